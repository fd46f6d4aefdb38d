/*
 * Shows the user's own wordles as a paged list filtered by one of four tabs, and opens a wordle
 * when it is tapped. sortType is the state that the tabs and paging share. A tab tap stores the
 * new type, clears the list and asks for page 1, and every later page request reads sortType, so
 * each page is asked for with the current tab's type. The presenter answers through the View
 * methods. initAdapter runs before initPresenter, so the first answer has an adapter to fill.
 */
package mbm.esmfamilbagooshi.free.views.wordle.my_wordles;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.softrunapps.paginatedrecyclerview.PaginatedAdapter;

import java.util.List;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.adapter.WordleAdapter;
import mbm.esmfamilbagooshi.free.components.controller.AppDialog;
import mbm.esmfamilbagooshi.free.components.controller.AppRipple;
import mbm.esmfamilbagooshi.free.data.model.WordleModel;
import mbm.esmfamilbagooshi.free.views.wordle.wordle.WordlePageActivity;

public class MyWordleListActivity extends AppCompatActivity implements MyWordleListPresenter.View {

    private MyWordleListPresenter presenter;

    /**
     * Starts as "all", which is also the type of the first request in initPresenter.
     */
    private String sortType = "all";
    private WordleAdapter wordleAdapter;

    TextView textViewAll;
    TextView textViewAvailable;
    TextView textViewRunning;
    TextView textViewFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wordle_list);
        initView();
        initSort();
        initAdapter();
        initPresenter();

    }

    /**
     * Each of the four tabs passes its own fixed type string to updateList.
     */
    private void initSort() {
        textViewAll = findViewById(R.id.textViewAll);
        textViewAvailable = findViewById(R.id.textViewAvailable);
        textViewRunning = findViewById(R.id.textViewRunning);
        textViewFinished = findViewById(R.id.textViewFinished);
        textViewAll.setOnClickListener(v -> {
            updateList("all");
        });
        textViewAvailable.setOnClickListener(v -> {
            updateList("available");
        });
        textViewRunning.setOnClickListener(v -> {
            updateList("running");
        });
        textViewFinished.setOnClickListener(v -> {
            updateList("finished");
        });


        AppRipple.setViewRipple(textViewAll, textViewAvailable, textViewRunning, textViewFinished);
    }

    private void updateList(String type) {
        sortType = type;
        // The list is cleared before the request because onWordles only appends. Without this, the
        // new tab's page 1 would land below the old tab's items. The presenter drops answers to
        // older page-1 requests, so quick tab taps leave only the last tab's items.
        wordleAdapter.clear();
        presenter.getWordles(type,1);
        // The tapped tab gets one color and the other three get another. A type other than these
        // four strings would leave the colors unchanged. The first load does not pass through
        // here, so at start the tabs keep the colors the layout gives them.
        switch (type) {
            case "all":
                textViewAll.setTextColor(Color.parseColor("#8598FF"));
                textViewAvailable.setTextColor(Color.parseColor("#DFA1CA"));
                textViewRunning.setTextColor(Color.parseColor("#DFA1CA"));
                textViewFinished.setTextColor(Color.parseColor("#DFA1CA"));
                break;
            case "available":
                textViewAll.setTextColor(Color.parseColor("#DFA1CA"));
                textViewAvailable.setTextColor(Color.parseColor("#8598FF"));
                textViewRunning.setTextColor(Color.parseColor("#DFA1CA"));
                textViewFinished.setTextColor(Color.parseColor("#DFA1CA"));
                break;
            case "running":
                textViewAll.setTextColor(Color.parseColor("#DFA1CA"));
                textViewAvailable.setTextColor(Color.parseColor("#DFA1CA"));
                textViewRunning.setTextColor(Color.parseColor("#8598FF"));
                textViewFinished.setTextColor(Color.parseColor("#DFA1CA"));
                break;
            case "finished":
                textViewAll.setTextColor(Color.parseColor("#DFA1CA"));
                textViewAvailable.setTextColor(Color.parseColor("#DFA1CA"));
                textViewRunning.setTextColor(Color.parseColor("#DFA1CA"));
                textViewFinished.setTextColor(Color.parseColor("#8598FF"));
                break;
        }
    }

    private void initView() {
        ImageView imageViewBack = findViewById(R.id.imageViewBack);
        imageViewBack.setOnClickListener(v -> finish());

        AppRipple.setViewRipple(imageViewBack);
    }

    private void initAdapter() {
        wordleAdapter = new WordleAdapter();
        wordleAdapter.setDefaultRecyclerView(this, R.id.recyclerView);
        wordleAdapter.setListener(wordleModel -> {
            // Opens with WordlePageActivity.open, unlike the challenges list, which uses
            // openRealAwardGame.
            WordlePageActivity.open(this, wordleModel);
        });
        wordleAdapter.setOnPaginationListener(new PaginatedAdapter.OnPaginationListener() {
            @Override
            public void onCurrentPage(int page) {

            }

            @Override
            public void onNextPage(int page) {
                // sortType is read when the page is requested. For example, after a tap on
                // "running", page 2 is asked for as "running".
                presenter.getWordles(sortType, page);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    private void initPresenter() {
        presenter = new MyWordleListPresenter();
        presenter.setView(this);
        presenter.getWordles(sortType,1);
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
        // Appends the page to what the adapter already holds. Only updateList empties it first.
        wordleAdapter.submitItems(wordles);
    }
}
