/*
 * Links the wordle page to the wordle repository: status and pickWordle each send a solo or a
 * group request depending on isGroup, and handle both kinds of reply the same way. Status requests
 * show the view's center spinner, and pick requests show its loading dialog. Each callback hides
 * that indicator first. It then either parses the JSON reply into a WordleStatusModel or a
 * WordleModel and passes it to the view, or shows the error message. Pick requests also send a
 * not-enough-coins reply to a separate view dialog.
 */
package mbm.esmfamilbagooshi.free.views.wordle.wordle;

import com.google.gson.JsonObject;

import mbm.esmfamilbagooshi.free.components.Presenter;
import mbm.esmfamilbagooshi.free.data.DataListener;
import mbm.esmfamilbagooshi.free.data.UserRepository;
import mbm.esmfamilbagooshi.free.data.Utils;
import mbm.esmfamilbagooshi.free.data.WordleRepository;
import mbm.esmfamilbagooshi.free.data.model.WordleModel;
import mbm.esmfamilbagooshi.free.data.model.WordleStatusModel;
import mbm.esmfamilbagooshi.free.data.network.UserRepositoryImpl;
import mbm.esmfamilbagooshi.free.data.network.WordleRepositoryImpl;

public class WordlePagePresenter extends Presenter<WordlePagePresenter.View> {

    private final UserRepository userRepository;
    private final WordleRepository wordleRepository;

    public WordlePagePresenter() {
        this.userRepository = new UserRepositoryImpl();
        this.wordleRepository = new WordleRepositoryImpl();
    }

    /**
     * With isGroup set, the request goes to groupStatusWordle; otherwise statusWordle is called
     * with the same handling.
     */
    public void status(String wordleId, boolean isGroup) {
        if (isGroup)
            groupGameWordleStatus(wordleId);
        else {
            getView().showCenterLoading();
            wordleRepository.statusWordle(wordleId, new DataListener<JsonObject>() {
                @Override
                public void onResponse(JsonObject data) {
                    getView().hideCenterLoading();
                    // The JsonObject is turned back into a string and parsed by Utils.parseJson
                    // into the status model that the view's onStatus receives.
                    getView().onStatus(Utils.parseJson(data.toString(), WordleStatusModel.class));
                }

                @Override
                public void onError(String message) {
                    getView().hideCenterLoading();
                    getView().showMessage(message);
                }
            });
        }
    }

    private void groupGameWordleStatus(String wordleId) {
        getView().showCenterLoading();
        wordleRepository.groupStatusWordle(wordleId, new DataListener<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                getView().hideCenterLoading();
                getView().onStatus(Utils.parseJson(data.toString(), WordleStatusModel.class));
            }

            @Override
            public void onError(String message) {
                getView().hideCenterLoading();
                getView().showMessage(message);
            }
        });
    }

    /**
     * Package-private and called from the activity's confirm dialog, with the same solo or group
     * split as status.
     */
    void pickWordle(String wordleId, boolean isGroup) {
        if (isGroup)
            pickGroupWordle(wordleId);
        else {
            getView().showLoading();
            wordleRepository.pickWordle(wordleId, new DataListener<JsonObject>() {
                @Override
                public void onResponse(JsonObject data) {
                    getView().hideLoading();
                    getView().onStartWordle(Utils.parseJson(data.toString(), WordleModel.class));
                }

                @Override
                public void onNotEnoughCoin(String message) {
                    getView().hideLoading();
                    getView().showNotEnoughCoinDialog(message);
                }

                @Override
                public void onError(String message) {
                    getView().hideLoading();
                    getView().showMessage(message);

                }
            });
        }
    }

    private void pickGroupWordle(String wordleId) {
        getView().showLoading();
        wordleRepository.pickGroupWordle(wordleId, new DataListener<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                getView().hideLoading();
                getView().onStartWordle(Utils.parseJson(data.toString(), WordleModel.class));
            }

            @Override
            public void onNotEnoughCoin(String message) {
                getView().hideLoading();
                getView().showNotEnoughCoinDialog(message);
            }

            @Override
            public void onError(String message) {
                getView().hideLoading();
                getView().showMessage(message);

            }
        });
    }

    /**
     * The page's callbacks beyond Presenter.View, which provides showLoading, hideLoading and
     * showMessage, since the activity overrides those too.
     */
    public interface View extends Presenter.View {
        void showCenterLoading();
        void hideCenterLoading();
        void onStatus(WordleStatusModel model);
        void onStartWordle(WordleModel model);
        void showNotEnoughCoinDialog(String message);
    }
}
