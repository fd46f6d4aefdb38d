/*
 * Fetches one page of wordles for a sort key and turns the returned JSON array into a list of
 * WordleModel for the view. Errors hide loading and are shown as a message.
 */
package mbm.esmfamilbagooshi.free.views.wordle.wordle_list;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import mbm.esmfamilbagooshi.free.components.Presenter;
import mbm.esmfamilbagooshi.free.data.DataListener;
import mbm.esmfamilbagooshi.free.data.Utils;
import mbm.esmfamilbagooshi.free.data.WordleRepository;
import mbm.esmfamilbagooshi.free.data.model.WordleModel;
import mbm.esmfamilbagooshi.free.data.network.WordleRepositoryImpl;

public class WordleListPresenter extends Presenter<WordleListPresenter.View> {
  private final WordleRepository wordleRepository;

  public WordleListPresenter() {
    this.wordleRepository = new WordleRepositoryImpl();
  }

  /**
   * Only page 1 shows the centre loading, so later pages load quietly; hideLoading still runs on
   * every response, which for page 2 or later has no visible effect.
   */
  void getWordles(String type, int page) {
    if (page == 1) {
      getView().showLoading();
    }
    wordleRepository.list(type, page, new DataListener<JsonArray>() {
      @Override
      public void onResponse(JsonArray response) {
        List<WordleModel> wordleModels = new ArrayList<>();
        // Each array element is parsed on its own; an empty array still yields an empty list that
        // is passed to onWordles.
        for (JsonElement element : response) {
          wordleModels.add(Utils.parseJson(element.toString(), WordleModel.class));
        }
        getView().hideLoading();
        getView().onWordles(wordleModels);
      }

      @Override
      public void onError(String errorMessage) {
        getView().hideLoading();
        getView().showMessage(errorMessage);
      }
    });
  }

  public interface View extends Presenter.View {
    void onWordles(List<WordleModel> models);
  }
}
