/*
 * Shows the user's challenges as a paged list and opens a challenge in the real-award game when it
 * is tapped. onCreate builds the back button, then the adapter, then the presenter, which asks for
 * page 1 at once. The adapter's pagination callback asks the presenter for later pages. The
 * presenter answers through the View methods, which append to the adapter or toggle the center
 * loading view.
 */
package mbm.esmfamilbagooshi.free.views.wordle.my_challenges;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.softrunapps.paginatedrecyclerview.PaginatedAdapter;

import java.util.List;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.adapter.WordleGroupAdapter;
import mbm.esmfamilbagooshi.free.components.controller.AppDialog;
import mbm.esmfamilbagooshi.free.components.controller.AppRipple;
import mbm.esmfamilbagooshi.free.data.model.WordleModel;
import mbm.esmfamilbagooshi.free.views.wordle.wordle.WordlePageActivity;

public class WordleMyChallengesListActivity extends AppCompatActivity implements WordleMyChallengesListPresenter.View {

    private WordleGroupAdapter wordleAdapter;
    private WordleMyChallengesListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wordle_my_challenges);
        // The adapter must exist before initPresenter, because the presenter's first request
        // answers into onWordles, which appends to the adapter.
        initView();
        initAdapter();
        initPresenter();
    }


    private void initView() {
        ImageView imageViewBack = findViewById(R.id.imageViewBack);
        imageViewBack.setOnClickListener(v -> finish());
        AppRipple.setViewRipple(imageViewBack);
    }

    private void initAdapter() {
        wordleAdapter = new WordleGroupAdapter();
        wordleAdapter.setDefaultRecyclerView(this, R.id.recyclerView);
        wordleAdapter.setListener(wordleModel -> {
            // A tapped item opens through openRealAwardGame, not the plain open used by the
            // my-wordles list.
            WordlePageActivity.openRealAwardGame(this, wordleModel);
        });
        wordleAdapter.setOnPaginationListener(new PaginatedAdapter.OnPaginationListener() {
            @Override
            public void onCurrentPage(int page) {

            }

            @Override
            public void onNextPage(int page) {
                // presenter is assigned in initPresenter, after this listener is set. It is read
                // only when the adapter asks for a later page.
                presenter.getWordles(page);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    private void initPresenter() {
        presenter = new WordleMyChallengesListPresenter();
        presenter.setView(this);
        presenter.getWordles(1);
    }

    @Override
    public void showLoading() {
        findViewById(R.id.centerLoading).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        findViewById(R.id.centerLoading).setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        AppDialog.with(this).showAlertDialog(message);
    }

    @Override
    public void onWordles(List<WordleModel> wordles) {
        // Each page is appended in turn, and nothing in this screen clears the adapter, so the
        // list only grows.
        wordleAdapter.submitItems(wordles);
    }
}
