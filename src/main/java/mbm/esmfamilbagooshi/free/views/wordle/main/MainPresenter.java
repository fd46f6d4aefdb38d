/*
 * Loads the home screen's wordles in two chained repository calls: the newest regular wordles by
 * date, then the newest group wordles. The center loading shown at the start stays up until the
 * second call answers. An error in either call hides it and shows the message. When a group wordle
 * exists it reaches the view first through onGroupWordle, and the regular list is cut to one so
 * the screen shows one regular and one group wordle.
 */
package mbm.esmfamilbagooshi.free.views.wordle.main;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import mbm.esmfamilbagooshi.free.components.Presenter;
import mbm.esmfamilbagooshi.free.data.DataListener;
import mbm.esmfamilbagooshi.free.data.UserRepository;
import mbm.esmfamilbagooshi.free.data.Utils;
import mbm.esmfamilbagooshi.free.data.WordleRepository;
import mbm.esmfamilbagooshi.free.data.model.WordleModel;
import mbm.esmfamilbagooshi.free.data.network.UserRepositoryImpl;
import mbm.esmfamilbagooshi.free.data.network.WordleRepositoryImpl;

public class MainPresenter extends Presenter<MainPresenter.View> {
    private final UserRepository userRepository = new UserRepositoryImpl();
    private final WordleRepository wordleRepository = new WordleRepositoryImpl();

    void getNewWordles() {
        getView().showCenterLoading();
        wordleRepository.list("date", 1, new DataListener<JsonArray>() {
            @Override
            public void onResponse(JsonArray data) {
                List<WordleModel> wordleModelArrayList = new ArrayList<>();
                // count reaches 2 after the second add, so at most two wordles are kept.
                int count = 0;
                for (JsonElement jsonElement : data) {
                    wordleModelArrayList.add(Utils.parseJson(jsonElement.toString(), WordleModel.class));
                    count++;
                    if (count > 1) break;
                }
                // The group request starts only after this one succeeds and carries the parsed
                // list along.
                getNewGroupWordles(wordleModelArrayList);
            }

            @Override
            public void onError(String message) {
                getView().hideCenterLoading();
                getView().showMessage(message);
            }
        });
    }

    void getNewGroupWordles(List<WordleModel> wordleModelArrayList) {
        wordleRepository.groupList("date", 1, new DataListener<JsonArray>() {
            @Override
            public void onResponse(JsonArray data) {
                getView().hideCenterLoading();
                if (!data.isEmpty()) {
                    // For example, two regular wordles and one group wordle leave one regular
                    // wordle, and an empty group result keeps both. The size check avoids removing
                    // from a list of zero or one.
                    if (wordleModelArrayList.size() > 1)
                        wordleModelArrayList.remove(1);
                    // Only the first group item is used.
                    getView().onGroupWordle(Utils.parseJson(data.get(0).toString(), WordleModel.class));
                }
                getView().onNewWordles(wordleModelArrayList);
            }

            @Override
            public void onError(String message) {
                getView().hideCenterLoading();
                getView().showMessage(message);
            }
        });
    }

    public interface View extends Presenter.View {

        void showCenterLoading();

        void hideCenterLoading();

        void onNewWordles(List<WordleModel> wordleModelArrayList);

        void onGroupWordle(WordleModel wordleModel);
    }
}
