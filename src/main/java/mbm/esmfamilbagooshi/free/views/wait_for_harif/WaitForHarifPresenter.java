/*
 * Waits for the rival's letter in two modes. Online, getStatus asks the server for the game
 * status. It schedules another request after Config.GAME_DELAY_TIME while the game is still on or
 * after non-401 errors. Offline, the constructor replaces the shared runnable with one that picks
 * a random letter from GameConfig's list after five seconds. onDestroy cancels whichever runnable
 * is pending and sets a flag that turns late server answers into no-ops.
 */
package mbm.esmfamilbagooshi.free.views.wait_for_harif;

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
import mbm.esmfamilbagooshi.free.utils.dialog.AppShowMessageDialog;
import mbm.esmfamilbagooshi.free.utils.error_handler.ErrorHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WaitForHarifPresenter implements WaitForHarifContract.Presenter {

    private Context mContext;
    private WaitForHarifContract.View mView;

    private AppApiIntractor appApiIntractor;

    private Runnable mRunnable;
    private Handler mHandler;
    /**
     * Checked only in the network callbacks; removing the runnable in onDestroy stops the
     * handler-driven paths.
     */
    private boolean isDestroyed = false;

    public WaitForHarifPresenter(Context context, WaitForHarifContract.View view) {
        this.mContext = context;
        this.mView = view;
        // init must run first, because initOfflineMode uses mHandler and overwrites the mRunnable
        // set here.
        init();

        // The turn goes to the rival, who picks the letter on this screen.
        GameConfig.NOBAT = GameConfig.HARIF_USERNAME;

        initOfflineMode();
    }

    private void initOfflineMode() {

        if (!GameConfig.isOnlineMode()){


            // Offline, this replaces the polling runnable, so the handler's single pending task is
            // the letter pick.
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    select(GameConfig.getRandomHarfFromList());
                }
            };
            mHandler.postDelayed(mRunnable, 5000);
        }

    }

    public void select(String randomHarf) {

        // The letter leaves GameConfig's list before reaching the controller. The view is told
        // only when the controller's listener fires.
        GameConfig.removeHarfFromList(randomHarf);

        ClassicGameController.getInstance().setCurrentLetter(randomHarf, new ClassicGameController.ControllerListener() {
            @Override
            public void onResponse() {
                mView.onHarifSelectHarf();
            }
        });
    }

    @Override
    public void getStatus() {

        // Offline mode sends no request; the delayed letter pick from the constructor moves the
        // game on.
        if (!GameConfig.isOnlineMode())return;


        appApiIntractor.getGamingStatus(new AppSharedPreferences(mContext).getToken(), GameConfig.GAME_ID, GameConfig.MY_USERNAME)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // An answer that arrives after onDestroy neither polls again nor navigates.
                        if (isDestroyed) return;
                        if (response.isSuccessful()) {
                            // Assumes a non-null body holding a result object with gameStatus. A
                            // missing field throws inside the callback.
                            JsonObject result = response.body().getAsJsonObject("result");
                            // 0: game destroyed, 1: still playing, 2: rival selected the letter
                            switch (GameConfig.getGameStatusInWaitForHarif(result.get("gameStatus").getAsString())) {
                                // Only this status schedules another poll. Any value other than 0,
                                // 1 or 2 matches no case, so polling stops.
                                case 1:
                                    reConnect();
                                    break;
                                case 0:
                                    // A destroyed game ends polling here, since no reConnect
                                    // follows.
                                    new AppShowMessageDialog(mContext).showGameDestroyMessage(GameConfig.getGameGoneText(result.get("gameStatus").getAsString(), result.get("user1").getAsString()));
                                    break;
                                case 2:
                                    mView.onHarifSelectHarf();
                                    // Stores the server's letter and drops it from the local list
                                    // so both sides share the same remaining letters.
                                    GameConfig.GAME_HARF = result.get("harf").getAsString();
                                    GameConfig.removeHarfFromList(GameConfig.GAME_HARF);
                                    break;
                            }
                        } else {
                            // A 401 goes to ErrorHandler without a retry; other codes retry and
                            // show the error body's message field.
                            if (response.code() == 401) {
                                ErrorHandler.checkResponseCode(mContext, response.code());
                            } else {
                                reConnect();
                                mView.showMessage(Utils.getJsonObjectFromErrorBody(response.errorBody()).get("message").getAsString());
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (isDestroyed) return;
                        // On network failure the user is told and a retry is queued. Polling
                        // therefore repeats every GAME_DELAY_TIME until a final status or
                        // onDestroy.
                        mView.showMessage(mContext.getString(R.string.error_connet_reconnect));
                        reConnect();

                    }
                });
    }

    @Override
    public void onDestroy() {
        // Cancels a poll scheduled by reConnect, or offline the rival's pending letter; a status
        // request still in flight is ignored when it answers.
        mHandler.removeCallbacks(mRunnable);
        isDestroyed = true;
    }

    private void init() {

        appApiIntractor = new AppApiIntractor();

        // The no-argument Handler binds to the current thread's Looper. Built from onCreate, it
        // runs its tasks on the main thread.
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                getStatus();
            }
        };
    }

    private void reConnect() {
        // Each answer queues at most one reConnect, and only one request is in flight at a time,
        // so a single poll chain exists.
        mHandler.postDelayed(mRunnable, Config.GAME_DELAY_TIME);
    }

}
