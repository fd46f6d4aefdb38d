/*
 * Runs the word-writing round of a game: the constructor builds helpers and, offline outside
 * Bluetooth mode when it is not this player's turn, schedules a stop after a random delay. Online,
 * getStatus polls the server through mHandler and mRunnable, and each answer either reschedules
 * the poll or ends the round. The timer, the status poll, manageStop and the offline delay all end
 * in stopOffline, which hands the player's words to ClassicGameController at most once and then
 * tells the view via onStoping. The help dialogs charge coins from the user held in AppStorage.
 * onDestroy stops timerController, so it expects startTimer to have run first.
 */
package mbm.esmfamilbagooshi.free.views.writing;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.components.controller.AppDialog;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.components.controller.ClassicGameController;
import mbm.esmfamilbagooshi.free.components.controller.UserController;
import mbm.esmfamilbagooshi.free.data.AppApiIntractor;
import mbm.esmfamilbagooshi.free.utils.AppDebug;
import mbm.esmfamilbagooshi.free.utils.AppSharedPreferences;
import mbm.esmfamilbagooshi.free.utils.Config;
import mbm.esmfamilbagooshi.free.utils.GameConfig;
import mbm.esmfamilbagooshi.free.utils.TimerController;
import mbm.esmfamilbagooshi.free.utils.Utils;
import mbm.esmfamilbagooshi.free.utils.dialog.AppLoading;
import mbm.esmfamilbagooshi.free.utils.dialog.AppShowMessageDialog;
import mbm.esmfamilbagooshi.free.utils.error_handler.ErrorHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WritingPresenter implements WritingContract.Presenter {

    private WritingContract.View mView;
    private Context mContext;
    private AppApiIntractor appApiIntractor;
    private Handler mHandler;
    private Runnable mRunnable;
    private AppShowMessageDialog appShowMessageDialog;
    private AppSharedPreferences appSharedPreferences;
    /**
     * Set when the timer ends and in onDestroy; the timer listener, the delayed offline stop and
     * both poll callbacks check it so nothing acts once the round or screen is over.
     */
    private boolean isStop = false;

    private AppLoading appLoading;
    /**
     * Guards stopOffline so setUserWrite runs at most once per presenter, whichever of the timer,
     * poll status 3, manageStop or the offline delay comes first.
     */
    private boolean stopOffline = false;
    private TimerController timerController;

    public WritingPresenter(Context mContext, WritingContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
        init();
        offlineHarifNobatConfig();
    }

    // In offline mode, when it is the opponent's turn, stop writing after a random delay
    private void offlineHarifNobatConfig() {
        if (ClassicGameController.getInstance().isBluetoothMode()){
            return;
        }
        if (!GameConfig.isOnlineMode() && !GameConfig.isMyNobat()) {
            // This Handler is separate from mHandler, so onDestroy's removeCallbacks does not
            // cancel it; the isStop check inside the Runnable is what stops it from acting after
            // the screen is destroyed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isStop)
                        manageStop();
                }
            }, Utils.getOfflineRandomTime(GameConfig.GAME_TYPE));
        }
    }

    private void init() {
        appLoading = new AppLoading(mContext);
        appApiIntractor = new AppApiIntractor();
        appShowMessageDialog = new AppShowMessageDialog(mContext);
        appSharedPreferences = new AppSharedPreferences(mContext);
        // mHandler only ever carries mRunnable, so a single removeCallbacks in onDestroy cancels
        // any pending poll.
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                getStatus();
            }
        };
    }

    private void reConnect() {
        // Schedules the next poll rather than calling getStatus now, so retries are spaced by
        // CONNECT_DELAY_TIME.
        mHandler.postDelayed(mRunnable, Config.CONNECT_DELAY_TIME);
    }

    @Override
    public void startTimer(Button timerView) {
        // The listener sets isStop before calling stop, so poll answers and the offline delay that
        // arrive later do nothing; the starting value 240 is passed straight to TimerController.
        timerController = new TimerController(timerView, 240, new TimerController.TimerListener() {
            @Override
            public void onTimerEnded() {
                if (!isStop) {
                    isStop = true;
                    stop();
                }
            }
        });
        timerController.startTimer();
    }
    @Override
    public void getStatus() {
        if (!GameConfig.isOnlineMode()) {
            return;
        }
        AppDebug.log("start status");
        appApiIntractor.getGamingStatus(new AppSharedPreferences(mContext).getToken()
                , GameConfig.GAME_ID, GameConfig.MY_USERNAME).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                AppDebug.log("success status");
                // Polling goes on only through reConnect, so it stops on a 401, on status 0 and on
                // status 2, and otherwise repeats every CONNECT_DELAY_TIME until onDestroy removes
                // mRunnable and sets isStop; an answer that arrives after that is ignored.
                if (isStop) return;
                if (response.isSuccessful()) {
                    JsonObject jsonObject = response.body().getAsJsonObject("result");
                    // Any value other than 0 to 3 from getGameStatusInWriting matches no case, so
                    // nothing is done and no further poll is scheduled.
                    switch (GameConfig.getGameStatusInWriting(jsonObject.get("gameStatus").getAsString())) {
                        case 0:
                            // The message text is built from the raw gameStatus and the user1
                            // field; no poll follows.
                            new AppShowMessageDialog(mContext).
                                    showGameDestroyMessage(GameConfig.getGameGoneText(
                                            jsonObject.get("gameStatus").getAsString(), jsonObject.get("user1").getAsString()));
                            break;
                        case 1:
                            reConnect();
                            break;
                        case 2:
                            // Moves the view on directly, without submitting this player's words
                            // through stopOffline.
                            appLoading.cancelLoading();
                            mView.onStoping();
                            break;
                        case 3:
                            // Status 3 submits this player's words, which ends the round on this
                            // screen, so the poll scheduled here is the last: its answer is ignored.
                            stop();
                            reConnect();
                            break;
                    }
                } else if (response.code() == 401) {
                    // An unauthorized answer goes to ErrorHandler and ends polling.
                    ErrorHandler.checkResponseCode(mContext, response.code());
                } else {
                    // The retry is scheduled before the error body's "message" field is read, so
                    // polling goes on even if that read fails.
                    reConnect();
                    mView.showMessage(Utils.getJsonObjectFromErrorBody(response.errorBody()).get("message").getAsString());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                AppDebug.log("failed status");
                if (isStop) return;
                // Network failures show the reconnect message and retry after the usual delay.
                mView.showMessage(mContext.getString(R.string.error_connet_reconnect));
                reConnect();
            }
        });
    }

    @Override
    public void manageStop() {
        // Both branches end in stopOffline, since stop only delegates to it.
        if (GameConfig.isOnlineMode())
            stop();
        else
            stopOffline();
    }

    @Override
    public void stop() {
        stopOffline();
    }

    @Override
    public void stopOffline() {
        if (!stopOffline) {
            stopOffline = true;
            // The view's words go to the controller; onStoping runs only when the controller's
            // listener answers.
            ClassicGameController.getInstance().setUserWrite(mView.getUserWriting(), new ClassicGameController.ControllerListener() {
                @Override
                public void onResponse() {
                    mView.onStoping();
                }
            });
        }
    }

    @Override
    public void getHelpCopy(final String item, String label, final EditText editText, final View v) {
        appShowMessageDialog.showCopyHelp(label, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With enough coins the view copies the item, the item is recorded as copied and
                // COPY_SEKE coins are deducted; the dialog is cancelled on both branches.
                if (AppStorage.getInstance().getUserController().getCoin() >= GameConfig.COPY_SEKE) {
                    mView.onCopy(item, editText, v);
                    setCopy(item);
                    updateUserCoin(GameConfig.COPY_SEKE);
                    appShowMessageDialog.cancel();
                } else
                    AppDialog.with(mContext).showAlertDialog("سکه هات کمه!\nتوی منوی اصلی میتونی سکه بخری یا سکه مجانی بگیری");
                appShowMessageDialog.cancel();
            }
        });
    }

    /**
     * Deducts without a lower bound and writes the user back into AppStorage, so callers check the
     * balance first; for example 10 coins with cost 3 leaves 7.
     */
    private void updateUserCoin(int coin) {
        UserController userController = AppStorage.getInstance().getUserController();
        userController.setCoin(userController.getCoin() - coin);
        AppStorage.getInstance().setUserController(userController);
    }

    @Override
    public void getHelpName(final String item, String label, final EditText editText, final View v) {
        appShowMessageDialog.showNameHelp(label, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the balance is checked here; HELP_SEKE is charged in getHelp, and only once
                // a word is found.
                if (AppStorage.getInstance().getUserController().getCoin() >= GameConfig.HELP_SEKE) {


                    getHelp(item, editText, v);
                } else
                    AppDialog.with(mContext).showAlertDialog("سکه هات کمه!\nتوی منوی اصلی میتونی سکه بخری یا سکه مجانی بگیری");
                appShowMessageDialog.cancel();
            }
        });
    }

    private void setCopy(String item) {
        ClassicGameController.getInstance().setCopyItem(item);
    }


    private void getHelp(String item, EditText editText, View v) {


        String value = ClassicGameController.getInstance().getHelpValue(item);
        // Whitespace-only help counts as no word for this letter: the item stays visible and no
        // coins are taken.
        if (value.trim().isEmpty())
            AppDialog.with(mContext).showAlertDialog("کلمه ای با این حرف وجود نداره انگار!");
        else {
            // INVISIBLE keeps the row's space in the layout while hiding it, so a used help item
            // cannot be used again.
            hideItem(v);
            mView.onHelp(item, editText, v, value);
            updateUserCoin(GameConfig.HELP_SEKE);
        }

    }



    @Override
    public void onDestroy() {
        // Removing mRunnable stops the next scheduled poll; isStop makes a poll already in flight
        // ignore its answer.
        mHandler.removeCallbacks(mRunnable);
        isStop = true;
        timerController.stopTimer();
    }


    private void showItemLoading(View v) {
        // Expects v's parent to be a LinearLayout with at least three children: child 0 is shown
        // while children 1 and 2 are hidden; hideItemLoading reverses the swap.
        LinearLayout linearLayout = (LinearLayout) v.getParent();
        linearLayout.getChildAt(1).setVisibility(View.GONE);
        linearLayout.getChildAt(2).setVisibility(View.GONE);
        linearLayout.getChildAt(0).setVisibility(View.VISIBLE);
    }

    private void hideItemLoading(View v) {
        LinearLayout linearLayout = (LinearLayout) v.getParent();
        linearLayout.getChildAt(1).setVisibility(View.VISIBLE);
        linearLayout.getChildAt(2).setVisibility(View.VISIBLE);
        linearLayout.getChildAt(0).setVisibility(View.GONE);
    }

    private void hideItem(View v) {
        LinearLayout linearLayout = (LinearLayout) v.getParent();
        linearLayout.setVisibility(View.INVISIBLE);
    }
}
