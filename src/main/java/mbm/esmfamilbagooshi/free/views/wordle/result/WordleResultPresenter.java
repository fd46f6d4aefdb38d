/*
 * Loads the newest wordles for a result screen by asking the wordle repository for page 1 with the
 * type "date", and hands at most two parsed models to its View. It uses its own center-loading
 * pair, which is shown before the request and hidden on both answer paths, and it reports errors
 * through showMessage.
 */
package mbm.esmfamilbagooshi.free.views.wordle.result;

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

public class WordleResultPresenter extends Presenter<WordleResultPresenter.View> {


    /**
     * Adds to the base View a callback for the new wordles and a separate center-loading pair.
     */
    public interface View extends Presenter.View {
        void onNewWordles(List<WordleModel> wordles);

        void showCenterLoading();

        void hideCenterLoading();
    }

    private final UserRepository userRepository;
    private final WordleRepository wordleRepository;

    public WordleResultPresenter() {
        userRepository = new UserRepositoryImpl();
        wordleRepository = new WordleRepositoryImpl();
    }

    /**
     * Always asks for page 1 and takes no page parameter, so every call fetches the same first
     * page.
     */
    void getNewWordles() {
        getView().showCenterLoading();
        wordleRepository.list("date", 1, new DataListener<JsonArray>() {
            @Override
            public void onResponse(JsonArray result) {
                // Json to GsonList
                List<WordleModel> wordles = new ArrayList<>();
                // Keeps at most two models: count reaches 2 after the second element and the loop
                // breaks. Ten results give 2, one gives 1, an empty array gives an empty list.
                int count = 0;
                for (JsonElement element : result) {
                    // Each element is turned back into text and parsed into a WordleModel before
                    // it is counted.
                    wordles.add(Utils.parseJson(element.toString(), WordleModel.class));
                    count += 1;
                    if (count > 1) {
                        break;
                    }
                }
                // List Ready
                getView().hideCenterLoading();
                getView().onNewWordles(wordles);
            }

            @Override
            public void onError(String error) {
                getView().hideCenterLoading();
                // The loading view is hidden before the error dialog, so the dialog does not sit
                // over a spinner.
                getView().showMessage(error);
            }
        });
    }

}
