/*
 * Plays reward and spend effects by combining the AnimationUtils helpers. In these effects one
 * TextView counts an amount down to zero while the coin counter counts to its new total, and the
 * gem view pulses in scale. The coin totals are read from the AppStorage singleton or passed in by
 * the caller. The remaining methods stagger slide, fade and scale entrances for groups of views.
 */
package mbm.esmfamilbagooshi.free.components.animation;

import android.view.View;
import android.widget.TextView;

import mbm.esmfamilbagooshi.free.components.controller.AppStorage;

public class AppAnimation {

    /**
     * Assumes the stored coin total already includes amount: the counter runs from the total minus
     * amount up to the total over 1500 ms after a 1000 ms delay, while userGem counts from amount
     * down to 0 over 2000 ms.
     */
    public static void startIncreaseUserGemAnimation(final TextView userGem, final TextView coin, final View gem, int amount) {
        int gemDuration = 2000;
        AnimationUtils.changeTextInteger(userGem, amount, 0, gemDuration, 1000);
        AnimationUtils.changeTextInteger(coin, AppStorage.getInstance().getUserCoin() - amount, AppStorage.getInstance().getUserCoin(), gemDuration - 500, 1000);
        int startAnimaionDelay = 1000;
        int startScaleDelay = 300;
        // Six linear 300 ms scale steps start at 1000, 1300, 1600, 1900, 2200 and 2500 ms, so each
        // begins as the one before ends: 1 to 1.2, back to 1, down to 0.8, back to 1, up to 1.2
        // and back to 1, finishing at 2800 ms.
        AnimationUtils.startScaleAnimator(gem, 1f, 1.2f, startScaleDelay, startAnimaionDelay);
        AnimationUtils.startScaleAnimator(gem, 1.2f, 1f, startScaleDelay, startAnimaionDelay + startScaleDelay);
        AnimationUtils.startScaleAnimator(gem, 1f, 0.8f, startScaleDelay, startAnimaionDelay + 2 * startScaleDelay);
        AnimationUtils.startScaleAnimator(gem, 0.8f, 1f, startScaleDelay, startAnimaionDelay + 3 * startScaleDelay);
        AnimationUtils.startScaleAnimator(gem, 1f, 1.2f, startScaleDelay, startAnimaionDelay + 4 * startScaleDelay);
        AnimationUtils.startScaleAnimator(gem, 1.2f, 1f, startScaleDelay, startAnimaionDelay + 5 * startScaleDelay);

    }

    /**
     * Same as the four-argument version, except that the coin counter starts from the given
     * oldCoins and ends at oldCoins plus amount, without reading stored state.
     */
    public static void startIncreaseUserGemAnimation(final TextView userGem, final TextView coin, final View gem, int oldCoins, int amount) {
        int gemDuration = 2000;
        AnimationUtils.changeTextInteger(userGem, amount, 0, gemDuration, 1000);
        AnimationUtils.changeTextInteger(coin, oldCoins, oldCoins + amount, gemDuration - 500, 1000);
        int startAnimaionDelay = 1000;
        int startScaleDelay = 300;
        AnimationUtils.startScaleAnimator(gem, 1f, 1.2f, startScaleDelay, startAnimaionDelay);
        AnimationUtils.startScaleAnimator(gem, 1.2f, 1f, startScaleDelay, startAnimaionDelay + startScaleDelay);
        AnimationUtils.startScaleAnimator(gem, 1f, 0.8f, startScaleDelay, startAnimaionDelay + 2 * startScaleDelay);
        AnimationUtils.startScaleAnimator(gem, 0.8f, 1f, startScaleDelay, startAnimaionDelay + 3 * startScaleDelay);
        AnimationUtils.startScaleAnimator(gem, 1f, 1.2f, startScaleDelay, startAnimaionDelay + 4 * startScaleDelay);
        AnimationUtils.startScaleAnimator(gem, 1.2f, 1f, startScaleDelay, startAnimaionDelay + 5 * startScaleDelay);

    }

    public static void startIncreaseUserResultGemAnimation(final TextView userGem, final TextView coin, final View gem, int amount) {
        int gemDuration = 2000;
        AnimationUtils.changeTextInteger(userGem, amount, 0, gemDuration, 1000);
        // On first usage the stored total is treated as already including amount. Otherwise the
        // counter runs from the stored total to the total plus amount, e.g. a stored 100 with
        // amount 20 counts from 100 to 120.
        if (AppStorage.getInstance().isFirstUsage()) {
            AnimationUtils.changeTextInteger(coin, AppStorage.getInstance().getUserCoin() - amount, AppStorage.getInstance().getUserCoin(), gemDuration - 500, 1000);
        } else {
            AnimationUtils.changeTextInteger(coin, AppStorage.getInstance().getUserCoin(), AppStorage.getInstance().getUserCoin() + amount, gemDuration - 500, 1000);
        }
        int startAnimaionDelay = 1000;
        int startScaleDelay = 300;
        AnimationUtils.startScaleAnimator(gem, 1f, 1.2f, startScaleDelay, startAnimaionDelay);
        AnimationUtils.startScaleAnimator(gem, 1.2f, 1f, startScaleDelay, startAnimaionDelay + startScaleDelay);
        AnimationUtils.startScaleAnimator(gem, 1f, 0.8f, startScaleDelay, startAnimaionDelay + 2 * startScaleDelay);
        AnimationUtils.startScaleAnimator(gem, 0.8f, 1f, startScaleDelay, startAnimaionDelay + 3 * startScaleDelay);
        AnimationUtils.startScaleAnimator(gem, 1f, 1.2f, startScaleDelay, startAnimaionDelay + 4 * startScaleDelay);
        AnimationUtils.startScaleAnimator(gem, 1.2f, 1f, startScaleDelay, startAnimaionDelay + 5 * startScaleDelay);

    }

    public static void startDecreaseUserGemAnimation(final TextView userGem, final View gem, int amount) {
        int gemDuration = 1500;
        int startDelay = 1000;
        // Counts the coin text down from the stored total by amount, e.g. 100 to 70 for amount 30,
        // over 1500 ms after a 1000 ms delay; the gem pulse below uses the same timing as the
        // increase effects.
        AnimationUtils.changeTextInteger(userGem, AppStorage.getInstance().getUserCoin(), AppStorage.getInstance().getUserCoin() - amount, gemDuration, startDelay);
        int startAnimaionDelay = 1000;
        int startScaleDelay = 300;
        AnimationUtils.startScaleAnimator(gem, 1f, 1.2f, startScaleDelay, startAnimaionDelay);
        AnimationUtils.startScaleAnimator(gem, 1.2f, 1f, startScaleDelay, startAnimaionDelay + startScaleDelay);
        AnimationUtils.startScaleAnimator(gem, 1f, 0.8f, startScaleDelay, startAnimaionDelay + 2 * startScaleDelay);
        AnimationUtils.startScaleAnimator(gem, 0.8f, 1f, startScaleDelay, startAnimaionDelay + 3 * startScaleDelay);
        AnimationUtils.startScaleAnimator(gem, 1f, 1.2f, startScaleDelay, startAnimaionDelay + 4 * startScaleDelay);
        AnimationUtils.startScaleAnimator(gem, 1.2f, 1f, startScaleDelay, startAnimaionDelay + 5 * startScaleDelay);

    }

    /**
     * userName slides in at startDelay over 500 ms, degree at startDelay plus 400 over 300 ms, and
     * level at startDelay plus 600 over 300 ms, so the three arrive one after another.
     */
    public static void startShowUserInfoAnimation(View userName, View degree, View level, int startDelay) {
        int duration = 500;
        int offset = 200;
        AnimationUtils.getShowRightToLeftWithFadeAnimator(userName, duration, startDelay).start();
        AnimationUtils.getShowRightToLeftWithFadeAnimator(degree, duration - 200, startDelay + 2 * offset).start();
        AnimationUtils.getShowRightToLeftWithFadeAnimator(level, duration - 200, startDelay + 3 * offset).start();
    }

    public static void startShowGemAnimation(View view, int startDelay) {
        int duration = 500;
        // Passes -30 as the starting translation, which gives a short slide in from the left
        // instead of the default -2000.
        AnimationUtils.getShowLeftToRightWithFadeAnimator(view, -30, duration, startDelay).start();
    }

    public static void startShowBottomItems(View logo, View centreText, int startDelay) {
        int animationFadeDuration = 400;
        // The logo scales up over 300 ms; the centre text starts 200 ms later and slides and fades
        // in over 400 ms.
        AnimationUtils.getShowScaleAnimator(logo, 300, startDelay).start();
        AnimationUtils.getShowRightToLeftWithFadeAnimator(centreText, animationFadeDuration, startDelay + 200).start();
    }
}
