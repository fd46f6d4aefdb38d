/*
 * Shows a paginated leaderboard of users, sortable three ways, plus a card for the current user.
 * sortType is shared by the tab clicks, which restart from page 1, and by the pagination listener,
 * which asks for later pages with the same key. Results arrive through LeaderboardPresenter:
 * onUsers appends rows to the adapter, and showCurrentUserRate fills and reveals the user card.
 * initAdapter runs before initPresenter because initPresenter requests page 1 right away, and
 * those rows go into the adapter.
 */
package mbm.esmfamilbagooshi.free.views.wordle.leader_board;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.softrunapps.paginatedrecyclerview.PaginatedAdapter;

import java.util.List;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.adapter.WordleLeaderboardAdapter;
import mbm.esmfamilbagooshi.free.components.controller.AppDialog;
import mbm.esmfamilbagooshi.free.components.controller.AppRipple;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.data.model.UserModel;
import mbm.esmfamilbagooshi.free.utils.Utils;

public class LeaderboardActivity extends AppCompatActivity implements LeaderboardPresenter.View {

    private LeaderboardPresenter presenter;

    private WordleLeaderboardAdapter wordleLeaderboardAdapter;

    private TextView textViewNewest, textViewGemest, textViewHardest;
    private CardView cardViewUser;

    /**
     * Sort key sent with each request; it starts as "date" and changes only through updateList.
     */
    private String sortType  = "date";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_wordle_leaderboard);

        initView();
        initSort();
        initAdapter();
        initPresenter();
    }

    private void initSort() {
        textViewNewest = findViewById(R.id.textViewNewest);
        textViewGemest = findViewById(R.id.textViewGemest);
        textViewHardest = findViewById(R.id.textViewHardest);

        textViewNewest.setOnClickListener(v -> updateList("date"));
        textViewGemest.setOnClickListener(v -> updateList("coin"));
        textViewHardest.setOnClickListener(v -> updateList("hard"));

        AppRipple.setViewRipple(textViewNewest, textViewGemest, textViewHardest);
    }

    /**
     * Clears the existing rows before requesting page 1, so results from two sort orders never
     * mix. It then gives the chosen tab one color and the other two another. For example, tapping
     * the coin tab sets sortType to "coin", so pages loaded later by scrolling also use "coin".
     */
    private void updateList(String sort) {
        sortType = sort;
        wordleLeaderboardAdapter.clear();
        presenter.getLeaderboard(sort, 1);
        switch (sort){
            case "date":
                textViewNewest.setTextColor(Color.parseColor("#8598FF"));
                textViewGemest.setTextColor(Color.parseColor("#DFA1CA"));
                textViewHardest.setTextColor(Color.parseColor("#DFA1CA"));
                break;
            case "coin":
                textViewNewest.setTextColor(Color.parseColor("#DFA1CA"));
                textViewGemest.setTextColor(Color.parseColor("#8598FF"));
                textViewHardest.setTextColor(Color.parseColor("#DFA1CA"));
                break;
            case "hard":
                textViewNewest.setTextColor(Color.parseColor("#DFA1CA"));
                textViewGemest.setTextColor(Color.parseColor("#DFA1CA"));
                textViewHardest.setTextColor(Color.parseColor("#8598FF"));
                break;
        }
    }

    private void initView() {
        cardViewUser = findViewById(R.id.cardViewUser);
        // Hidden until showCurrentUserRate has data for it.
        cardViewUser.setVisibility(android.view.View.GONE);

        ImageView imageViewBack = findViewById(R.id.imageViewBack);
        imageViewBack.setOnClickListener(v -> finish());

        AppRipple.setViewRipple(imageViewBack);
    }

    private void initAdapter() {
        wordleLeaderboardAdapter = new WordleLeaderboardAdapter();
        wordleLeaderboardAdapter.setDefaultRecyclerView(this, R.id.recyclerView);
        // Row taps are received but do nothing.
        wordleLeaderboardAdapter.setListener(model -> {

        });

        wordleLeaderboardAdapter.setOnPaginationListener(new PaginatedAdapter.OnPaginationListener() {
            @Override
            public void onCurrentPage(int page) {

            }

            @Override
            public void onNextPage(int nextPage) {
                // Uses the current sortType, so pages loaded after a sort change follow the new
                // order.
                presenter.getLeaderboard(sortType, nextPage);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void initPresenter() {
        presenter = new LeaderboardPresenter();
        presenter.setView(this);
        presenter.getLeaderboard(sortType,1);
    }

    @Override
    public void showLoading() {
        // The loading indicator is a layout view shown or hidden by visibility, so repeated calls
        // have no extra effect.
        findViewById(R.id.centerLoading).setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        findViewById(R.id.centerLoading).setVisibility(android.view.View.GONE);
    }

    @Override
    public void showMessage(String error) {
        AppDialog.with(this).showAlertDialog(error);
    }

    @Override
    public void onUsers(List<UserModel> userModelList) {
        wordleLeaderboardAdapter.submitItems(userModelList);
    }

    @Override
    public void showCurrentUserRate(boolean hasBadge, String badge) {
        TextView textViewUsername = findViewById(R.id.textViewUsername);
        TextView textViewLevel = findViewById(R.id.textViewLevel);
        ImageView imageViewProfile = findViewById(R.id.imageViewProfile);
        ImageView imageViewBadge = findViewById(R.id.imageViewBadge);

        UserModel userModel = AppStorage.getInstance().getUserModel();
        textViewUsername.setText(userModel.getUsername());
        textViewLevel.setText("LVL" + userModel.getLevel());
        Utils.setImageView(this, imageViewProfile, userModel.getProfileImage());
        if (hasBadge)
            Utils.setImageView(this, imageViewBadge, badge);
        else
            imageViewBadge.setColorFilter(Color.parseColor("#412F42"));

        cardViewUser.setVisibility(android.view.View.VISIBLE);
    }

}
