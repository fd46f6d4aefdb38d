/*
 * Shows a paginated list of wordles, ordered by one of three sort tabs, and opens a wordle page
 * when an item is tapped. sortType is shared by the tab handlers and the pagination listener, so
 * every later page is fetched in the order the user picked. onCreate's order matters: initSort and
 * initAdapter must run before initPresenter, because the presenter's first load returns through
 * onWordles into wordleAdapter. A tab tap clears the adapter and fetches page 1 again with the new
 * key.
 */
package mbm.esmfamilbagooshi.free.views.wordle.wordle_list;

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

public class WordleListActivity extends AppCompatActivity implements WordleListPresenter.View {
  TextView textViewNewest;
  TextView textViewGemest;
  TextView textViewHardest;
  private WordleListPresenter presenter;
  private WordleAdapter wordleAdapter;
  /**
   * Starts as "date" to match the Newest tab, and initPresenter uses it for the first load.
   */
  private String sortType = "date";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wordle_list);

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
   * Stores the key first, so pagination requests after this use it, then clears the adapter so
   * results from the old order are not mixed with the new ones. The chosen tab gets the highlight
   * colour and the other two get the dimmed one; for example "coin" highlights only
   * textViewGemest.
   */
  private void updateList(String type) {
    sortType = type;
    wordleAdapter.clear();
    presenter.getWordles(type, 1);
    switch (type) {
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
    ImageView imageViewBack = findViewById(R.id.imageViewBack);
    imageViewBack.setOnClickListener(v -> finish());
    AppRipple.setViewRipple(imageViewBack);
  }

  private void initAdapter() {
    wordleAdapter = new WordleAdapter();
    // The adapter is bound to the layout's recycler view here, so setContentView must already have
    // run.
    wordleAdapter.setDefaultRecyclerView(this, R.id.recyclerView);
    wordleAdapter.setListener(model -> WordlePageActivity.open(this, model));

    wordleAdapter.setOnPaginationListener(new PaginatedAdapter.OnPaginationListener() {
      @Override
      public void onNextPage(int page) {
        presenter.getWordles(sortType, page);
      }

      @Override
      public void onCurrentPage(int page) {
      }

      @Override
      public void onFinish() {
      }
    });
  }

  private void initPresenter() {
    presenter = new WordleListPresenter();
    presenter.setView(this);
    // Requesting page 1 makes the presenter show the centre loading indicator.
    presenter.getWordles(sortType, 1);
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
  public void onWordles(List<WordleModel> models) {
    wordleAdapter.submitItems(models);
  }
}
