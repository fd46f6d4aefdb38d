/*
 * Lists finished wordle challenges one page at a time. The activity builds a paginated adapter,
 * creates the presenter and asks it for page 1. Each page the presenter returns through onWordles
 * goes to the adapter, and the adapter's next-page callback asks the presenter for the following
 * page. The presenter drives loading and error display through the View methods. Tapping an item
 * opens it in WordlePageActivity as a real-award game.
 */
package mbm.esmfamilbagooshi.free.views.wordle.all_challenges;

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

public class WordleAllChallengesListActivity extends AppCompatActivity implements WordleAllChallengesListPresenter.View {
    private WordleAllChallengesListPresenter presenter;
    private WordleGroupAdapter wordleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wordle_all_challenges);
        // initAdapter runs before initPresenter so the recycler view and its listeners exist
        // before the first page can arrive.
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
        wordleAdapter.setListener(wordle -> {
            WordlePageActivity.openRealAwardGame(this, wordle);
        });
        wordleAdapter.setOnPaginationListener(new PaginatedAdapter.OnPaginationListener() {
            @Override
            public void onCurrentPage(int page) {
            }

            @Override
            public void onNextPage(int page) {
                // The presenter field is read when this callback fires, not when it is registered,
                // so it being unset during initAdapter does no harm.
                presenter.getWordles(page);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void initPresenter() {
        presenter = new WordleAllChallengesListPresenter();
        // The view must be attached first, because getWordles(1) calls getView().showLoading() at
        // once.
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
        // Each page's rows are handed to submitItems as they arrive; a later page passes only its
        // own rows.
        wordleAdapter.submitItems(wordles);
    }
}
