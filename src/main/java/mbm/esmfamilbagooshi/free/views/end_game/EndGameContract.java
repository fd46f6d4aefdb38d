/*
 * Pairs the end-game screen's view callbacks with the presenter call that feeds it the game
 * result.
 */
package mbm.esmfamilbagooshi.free.views.end_game;

import com.google.gson.JsonObject;

public interface EndGameContract {
    interface View {
        void showMessage(String message);
        void onGetGameStatus(JsonObject jsonObject);
    }

    interface Presenter {
        void getGameStatus();
    }
}
