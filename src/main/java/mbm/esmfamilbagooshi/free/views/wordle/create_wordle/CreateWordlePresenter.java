/*
 * Validates a request to create a Wordle game, sends it through the wordle repository when it
 * passes, and routes the result back to the attached view. The checks run in a fixed order (title,
 * word length, coin amount), and only the first one that fails shows an in-app message; nothing is
 * sent in that case. On success the stored user's coin balance is lowered before the view gets the
 * parsed game. Each failure callback hides the loading indicator and then shows its own dialog or
 * message.
 */
package mbm.esmfamilbagooshi.free.views.wordle.create_wordle;

import com.google.gson.JsonObject;

import mbm.esmfamilbagooshi.free.components.Presenter;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.components.controller.WordleGameConfig;
import mbm.esmfamilbagooshi.free.data.DataListener;
import mbm.esmfamilbagooshi.free.data.UserRepository;
import mbm.esmfamilbagooshi.free.data.WordleRepository;
import mbm.esmfamilbagooshi.free.data.model.UserModel;
import mbm.esmfamilbagooshi.free.data.model.WordleModel;
import mbm.esmfamilbagooshi.free.data.network.UserRepositoryImpl;
import mbm.esmfamilbagooshi.free.data.network.WordleRepositoryImpl;
import mbm.esmfamilbagooshi.free.utils.Utils;

public class CreateWordlePresenter extends Presenter<CreateWordlePresenter.View> {

    private final UserRepository userRepository = new UserRepositoryImpl();
    private final WordleRepository wordleRepository = new WordleRepositoryImpl();

    public interface View extends Presenter.View{

        void inAppMessage(String message);
        void onCreate(WordleModel wordle);

        void showTooManyRequestDialog(String message);

        void showNotEnoughCoinDialog(String message);

    }

    public CreateWordlePresenter() {
    }

    /**
     * A view must be attached, since every branch calls getView(), and title and word must be
     * non-null. For example, with a title set, a word shorter than CREATE_GAME_MIN_LETTER is
     * rejected before the coin amount is checked.
     */
    public void create(boolean forceGame, String word, int coin, String title) {

        if (title.isEmpty())
            getView().inAppMessage("هیچ دسته ای انتخاب نکرده اید");
        else if (word.length() < WordleGameConfig.CREATE_GAME_MIN_LETTER)
            getView().inAppMessage("طول کلمه نباید کمتر از "+ Utils.toFarsiDigit(WordleGameConfig.CREATE_GAME_MIN_LETTER)+" باشد");
        else if (coin < WordleGameConfig.CREATE_GAME_MIN_GEM)
            getView().inAppMessage("برای ساخت بازی الماس باید حداقل  "+ Utils.toFarsiDigit(WordleGameConfig.CREATE_GAME_MIN_GEM) + " باشد");
        else {
            // Loading is shown only after validation passes, so the rejection branches leave no
            // indicator to hide.
            getView().showLoading();

             wordleRepository.createWordle(forceGame, word, coin, title, new DataListener<JsonObject>() {
                @Override
                public void onResponse(JsonObject object) {

                    // The deduction is computed locally from the stored user model, not read from
                    // the response. It is then written back so later reads of AppStorage see the
                    // new balance.
                    UserModel userModel = AppStorage.getInstance().getUserModel();

                    // forced creation costs an extra fee on top of the game's coins
                    int createCost = coin;
                    // For example, with coin 30 a normal game deducts 30, while a forced game deducts
                    // 30 + CREATE_GAME_MAX_PER_DAY_COIN.
                    if (forceGame)
                        createCost += WordleGameConfig.CREATE_GAME_MAX_PER_DAY_COIN;

                    userModel.setCoins(userModel.getCoins() - createCost);
                    AppStorage.getInstance().setUserModel(userModel);

                    getView().hideLoading();
                    // The response JSON is turned into a WordleModel with the data-layer Utils,
                    // not the UI Utils imported above.
                    getView().onCreate(mbm.esmfamilbagooshi.free.data.Utils.parseJson(object.toString(), WordleModel.class));
                }

                @Override
                public void onTooManyRequest(String message) {
                    getView().hideLoading();
                    getView().showTooManyRequestDialog(message);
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
}
