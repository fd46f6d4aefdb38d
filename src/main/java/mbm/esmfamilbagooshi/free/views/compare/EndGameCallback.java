/*
 * Handles the reply to an end-game request for a ComparePresenter. On success it cancels the
 * loading dialog and moves the view to the end screen. A 401 code goes to ErrorHandler. Other HTTP
 * errors and network failures show a message and call presenter.endGame, which also ends at the
 * view's onEndGame. It reads the presenter's package-private fields, so it must stay in this
 * package.
 */
package mbm.esmfamilbagooshi.free.views.compare;

import com.google.gson.JsonObject;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.utils.Utils;
import mbm.esmfamilbagooshi.free.utils.error_handler.ErrorHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class EndGameCallback implements Callback<JsonObject> {

    final ComparePresenter presenter;

    EndGameCallback(ComparePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful()) {
            presenter.appLoading.cancelLoading();
            presenter.mView.onEndGame();
        } else {
            if (response.code() == 401) {
                ErrorHandler.checkResponseCode(presenter.mContext, response.code());
            } else {
                // Ends the game first and then shows the server's "message" field, which the error
                // body must contain.
                presenter.endGame();
                JsonObject error = Utils.getJsonObjectFromErrorBody(response.errorBody());
                presenter.mView.showMessage(error.get("message").getAsString());
            }
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        presenter.mView.showMessage(presenter.mContext.getResources().getString(R.string.error_connet_reconnect));
        // A network failure is not retried here; the game ends after the reconnect message is
        // shown.
        presenter.endGame();
    }
}
