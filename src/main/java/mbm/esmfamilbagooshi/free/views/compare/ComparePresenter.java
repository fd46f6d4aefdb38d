/*
 * Decides what happens after a round comparison for CompareActivity. getStatus reads the round
 * result from ClassicGameController and passes it to the view, and endGame goes straight to the
 * view's onEndGame. continueGame branches on the mode: offline play checks GameConfig.canContinue,
 * bluetooth play marks this side ready and waits for both flags, and online play asks the server
 * through AppApiIntractor.getContinue. The Handler holds delayed runnables that re-run getStatus
 * or continueGame, and onDestroy removes them.
 */
package mbm.esmfamilbagooshi.free.views.compare;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonObject;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.components.controller.ClassicGameController;
import mbm.esmfamilbagooshi.free.data.AppApiIntractor;
import mbm.esmfamilbagooshi.free.utils.AppSharedPreferences;
import mbm.esmfamilbagooshi.free.utils.Config;
import mbm.esmfamilbagooshi.free.utils.GameConfig;
import mbm.esmfamilbagooshi.free.utils.Utils;
import mbm.esmfamilbagooshi.free.utils.dialog.AppLoading;
import mbm.esmfamilbagooshi.free.utils.error_handler.ErrorHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComparePresenter implements CompareContract.Presenter {
    private AppApiIntractor appApiIntractor;

    /**
     * Package-private so EndGameCallback, in the same package, can reach the view, context and
     * loading dialog.
     */
    CompareContract.View mView;
    Context mContext;
    AppLoading appLoading;

    private boolean isResult = true;
    /**
     * Only read in continueGame: while true, online continue is refused with a message and no
     * request is sent.
     */
    private boolean endGaming = false;
    private Runnable mRunnable, mContinueRunnable;
    private Handler mHandler;
    private int counter = 0, turn = 0;
    /**
     * initBluetoothModeContinue moves on only when both are true; continueGame sets meCheck.
     */
    private boolean meCheck, harifCheck;

    /**
     * The context serves resources, the loading dialog and the shared preferences; init must
     * finish before any other method is called.
     */
    public ComparePresenter(Context context, CompareContract.View view) {
        this.mContext = context;
        this.mView = view;
        init();
    }

    // In bluetooth mode the game continues only once both players are ready.
    private void initBluetoothModeContinue() {
        if (meCheck && harifCheck) {
            appLoading.cancelHardLoading();
            mView.onContinueGame();
        }
    }

    private void init() {
        appLoading = new AppLoading(mContext);
        appApiIntractor = new AppApiIntractor();
        // The no-argument Handler binds to the creating thread's looper, the main thread here
        // because the activity builds this presenter in onCreate, so retries run on the UI thread.
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                getStatus();
            }
        };
        mContinueRunnable = new Runnable() {
            @Override
            public void run() {
                continueGame();
            }
        };
    }

    private void reConnect() {
        mHandler.postDelayed(mRunnable, Config.CONNECT_DELAY_TIME);
        counter++;
    }

    @Override
    public void getStatus() {
        // Synchronous and offline: the controller already holds the round result, so nothing is
        // sent over the network.
        mView.onGetHarifResult(ClassicGameController.getInstance().getRoundResult());
    }

    @Override
    public void endGame() {
        mView.onEndGame();
    }

    @Override
    public void continueGame() {
        if (!GameConfig.isOnlineMode()) {
            if (ClassicGameController.getInstance().isBluetoothMode()) {
                // The loading dialog stays up until initBluetoothModeContinue sees both flags set
                // and cancels it.
                appLoading.showLoading();
                meCheck = true;
                initBluetoothModeContinue();
            } else if (GameConfig.canContinue()) {
                mView.onContinueGame();
            } else {
                mView.showMessage(mContext.getResources().getString(R.string.end_horuf));
            }
        } else {
            if (endGaming) {
                mView.showMessage(mContext.getResources().getString(R.string.end_harif));
            } else {
                if (GameConfig.canContinue()) {
                    appLoading.showLoading();
                    // Sends the stored token, the game id and this player's username; the reply
                    // arrives on the Callback.
                    appApiIntractor.getContinue(new AppSharedPreferences(mContext).getToken(), GameConfig.GAME_ID, GameConfig.MY_USERNAME).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            if (response.isSuccessful()) {
                                appLoading.cancelHardLoading();
                                mView.onContinueGame();
                            } else {
                                if (response.code() == 401) {
                                    ErrorHandler.checkResponseCode(mContext, response.code());
                                } else {
                                    // Other HTTP errors end the game before the server's message
                                    // is shown, so the error body must contain a "message" field.
                                    endGame();
                                    JsonObject error = Utils.getJsonObjectFromErrorBody(response.errorBody());
                                    mView.showMessage(error.get("message").getAsString());
                                }

                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            mView.showMessage(mContext.getResources().getString(R.string.error_connet_reconnect));
                            // Retries after CONNECT_DELAY_TIME by re-running continueGame, which
                            // re-checks endGaming and canContinue before sending again; onDestroy
                            // removes a pending retry.
                            mHandler.postDelayed(mContinueRunnable, Config.CONNECT_DELAY_TIME);
                        }
                    });
                } else {
                    mView.showMessage(mContext.getResources().getString(R.string.end_horuf));
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        // Stops any pending getStatus or continue retry so nothing reaches the view after the
        // activity finishes.
        mHandler.removeCallbacks(mRunnable);
        mHandler.removeCallbacks(mContinueRunnable);
    }
}
