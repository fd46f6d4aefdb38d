/*
 * Fetches one page of the user's challenges from the user repository and hands the parsed models
 * to its View. Only page 1 shows the loading view, so later pages load without it at the end of
 * the list. Both the success path and the error path hide the loading view, even when it was never
 * shown.
 */
package mbm.esmfamilbagooshi.free.views.wordle.my_challenges;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import mbm.esmfamilbagooshi.free.components.Presenter;
import mbm.esmfamilbagooshi.free.data.DataListener;
import mbm.esmfamilbagooshi.free.data.UserRepository;
import mbm.esmfamilbagooshi.free.data.Utils;
import mbm.esmfamilbagooshi.free.data.model.WordleModel;
import mbm.esmfamilbagooshi.free.data.network.UserRepositoryImpl;

public class WordleMyChallengesListPresenter extends Presenter<WordleMyChallengesListPresenter.View> {

    public interface View extends Presenter.View {
        void onWordles(List<WordleModel> wordles);
    }

    private final UserRepository userRepository;

    public WordleMyChallengesListPresenter() {
        userRepository = new UserRepositoryImpl();
    }

    /**
     * The list activity calls this with page 1 first and with the adapter's page numbers after
     * that.
     */
    void getWordles(int page) {
        if (page == 1) {
            getView().showLoading();
        }
        userRepository.userChallenges(page, new DataListener<JsonArray>() {
            @Override
            public void onResponse(JsonArray result) {
                // Json to GsonList
                List<WordleModel> wordles = new ArrayList<>();
                // Each array element is turned back into text and parsed into a WordleModel. An
                // empty array gives an empty list, which is still passed to onWordles.
                for (JsonElement element : result) {
                    wordles.add(Utils.parseJson(element.toString(), WordleModel.class));
                }
                // List Ready
                getView().hideLoading();
                getView().onWordles(wordles);
            }

            @Override
            public void onError(String error) {
                getView().hideLoading();
                // The error text goes straight to the View's dialog, with no retry.
                getView().showMessage(error);
            }
        });
    }

}
