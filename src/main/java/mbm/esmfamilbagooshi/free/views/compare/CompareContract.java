/*
 * Names the calls between the compare screen and its presenter, in both directions, so that each
 * side depends only on this contract.
 */
package mbm.esmfamilbagooshi.free.views.compare;

import com.google.gson.JsonObject;

public interface CompareContract {
    interface View {
        void showMessage(String message);

        void onGetHarifResult(JsonObject result);

        void onEndGame();

        void onContinueGame();
    }

    interface Presenter {
        void getStatus();

        void endGame();

        void continueGame();

        void onDestroy();
    }
}
