/*
 * Fetches one page of finished wordle groups from WordleRepositoryImpl, turns each JSON element
 * into a WordleModel and reports the list or the error message to its View. Loading is shown only
 * for the first page, and it is hidden on either outcome.
 */
package mbm.esmfamilbagooshi.free.views.wordle.all_challenges;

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

public class WordleAllChallengesListPresenter extends Presenter<WordleAllChallengesListPresenter.View> {
    private final WordleRepository wordleRepository;

    public WordleAllChallengesListPresenter() {
        this.wordleRepository = new WordleRepositoryImpl();
    }

    void getWordles(int pageIndex) {
        // Only the first page shows the center spinner; later pages load without it, though
        // hideLoading is still called when they return.
        if (pageIndex == 1) {
            getView().showLoading();
        }

        wordleRepository.finishedGroupList(pageIndex, new DataListener<JsonArray>() {
            @Override
            public void onResponse(JsonArray jsonArray) {
                List<WordleModel> data = new ArrayList<>();
                // Each element is serialized back to text and parsed into WordleModel; an empty
                // array yields an empty list, which is still delivered to onWordles.
                for (JsonElement jsonElement : jsonArray) {
                    data.add(Utils.parseJson(jsonElement.toString(), WordleModel.class));
                }
                getView().hideLoading();
                getView().onWordles(data);
            }

            @Override
            public void onError(String message) {
                getView().hideLoading();
                getView().showMessage(message);
            }
        });
    }

    public interface View extends Presenter.View {

        /**
         * Adds the page callback to the loading and message methods inherited from Presenter.View,
         * which the activity overrides.
         */
        void onWordles(List<WordleModel> data);
    }
}
