/*
 * Runs the countdown for picking a letter and passes the chosen letter into game state. startTimer
 * must be called first, because select and onDestroy both stop the TimerController it creates. A
 * letter comes either from a tap or from GameConfig.getRandomHarfFromList when the countdown ends.
 * It is removed from GameConfig's list, the timer is stopped and the letter goes to
 * ClassicGameController, whose onResponse calls the view's onSelected.
 */
package mbm.esmfamilbagooshi.free.views.harf_select;

import android.content.Context;
import android.widget.Button;

import mbm.esmfamilbagooshi.free.components.controller.ClassicGameController;
import mbm.esmfamilbagooshi.free.data.AppApiIntractor;
import mbm.esmfamilbagooshi.free.utils.GameConfig;
import mbm.esmfamilbagooshi.free.utils.TimerController;
import mbm.esmfamilbagooshi.free.utils.dialog.AppLoading;

public class HarfSelectPresenter implements HarfSelectContract.Presenter {

    private Context mContext;
    private HarfSelectContract.View mView;
    private AppApiIntractor appApiIntractor;
    private AppLoading appLoading;
    private TimerController timerController;

    public HarfSelectPresenter(Context mContext, HarfSelectContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
        appApiIntractor = new AppApiIntractor();
        appLoading = new AppLoading(mContext);
        // Static write: each new presenter sets GameConfig.NOBAT to GameConfig.MY_USERNAME.
        GameConfig.NOBAT = GameConfig.MY_USERNAME;

    }

    @Override
    public void startTimer(Button timer) {
        // when time runs out, a random remaining letter is picked
        timerController = new TimerController(timer, 10, new TimerController.TimerListener() {
            @Override
            public void onTimerEnded() {
                select(GameConfig.getRandomHarfFromList());
            }
        });

        timerController.startTimer();
    }

    @Override
    public void select(String harf) {
        GameConfig.removeHarfFromList(harf);
        // Stopped before the controller call, so onTimerEnded cannot start a second select while
        // this one waits for onResponse.
        timerController.stopTimer();
        ClassicGameController.getInstance().setCurrentLetter(harf, new ClassicGameController.ControllerListener() {
            @Override
            public void onResponse() {
                mView.onSelected();
            }
        });
    }

    /**
     * Called from the activity's snack bar action and its onDestroy, so the countdown cannot fire
     * after the screen is gone.
     */
    public void onDestroy() {
        timerController.stopTimer();
    }

}
