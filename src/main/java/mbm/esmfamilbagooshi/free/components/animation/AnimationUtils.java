/*
 * Builds Android property animations that show, hide, emphasise or shake views, plus helpers that
 * start counting-text and scaling animations at once. Every get method returns an AnimatorSet that
 * has not been started, so the caller can start it or combine it with others. Several of them
 * first set the view's alpha or scale to its starting value, so the view stays in that state
 * during the start delay. Translations end at the view's translation as read when the animator is
 * built, so a view moved between building and starting goes back to the earlier position. The
 * rotation, changeTextInteger and startScaleAnimator methods start their animation themselves and
 * return nothing.
 */
package mbm.esmfamilbagooshi.free.components.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

public class AnimationUtils {

    /**
     * Uses a start translation of -2000 px, so the view slides in from far to the left of where it
     * rests.
     */
    public static AnimatorSet getShowLeftToRightWithFadeAnimator(View view, int duration, int startDelay) {
        return getShowLeftToRightWithFadeAnimator(view, -2000, duration, startDelay);
    }

    public static AnimatorSet getShowLeftToRightWithFadeAnimator(View view, int translateX, int duration, int startDelay) {
        // Set to transparent now, not when the animator starts, so the view stays hidden during
        // startDelay instead of showing at full opacity until the fade begins.
        view.setAlpha(0.0f);
        AnimatorSet showAnimation = new AnimatorSet();
        // The end value is the translation read here, so the view finishes where it was when the
        // animator was built; translateX is an absolute translation, not an offset from that
        // position.
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationX", translateX, view.getTranslationX());

        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        // On an AnimatorSet this duration is applied to each child, so the slide and the fade both
        // take the full duration.
        showAnimation.setDuration(duration);
        showAnimation.setStartDelay(startDelay);
        showAnimation.playTogether(translation, alpha);
        // OvershootInterpolator carries the slide past its end and back again, which gives a small
        // bounce where the view comes to rest.
        showAnimation.setInterpolator(new OvershootInterpolator());
        return showAnimation;
    }

    public static AnimatorSet getShowRightToLeftWithFadeAnimator(View view, int duration, int startDelay) {
        view.setAlpha(0.0f);
        AnimatorSet showAnimation = new AnimatorSet();
        // Starts at an absolute translation of 20 px, so a view resting at 0 drifts 20 px to the
        // left while it fades in.
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationX", 20, view.getTranslationX());

        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        showAnimation.setDuration(duration);
        showAnimation.setStartDelay(startDelay);
        showAnimation.playTogether(translation, alpha);
        showAnimation.setInterpolator(new OvershootInterpolator());
        return showAnimation;
    }

    public static AnimatorSet getHideLeftToRightWithFadeAnimator(View view, int duration, int startDelay) {
        AnimatorSet hideAnimator = new AnimatorSet();
        // Only translationX is animated, from the current position to 2000 px, and alpha is not
        // touched, so the view leaves by sliding off to the right rather than fading.
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationX", view.getTranslationX(), 2000);

        hideAnimator.setDuration(duration);
        hideAnimator.setStartDelay(startDelay);
        hideAnimator.playTogether(translation);
        // AnticipateOvershootInterpolator first pulls the view back slightly, then carries it past
        // the target and back.
        hideAnimator.setInterpolator(new AnticipateOvershootInterpolator());
        return hideAnimator;
    }

    public static AnimatorSet getShowBottomToTopWithFadeAnimator(View view, int duration, int startDelay) {
        view.setAlpha(0.0f);
        AnimatorSet showAnimation = new AnimatorSet();
        // A positive translationY moves a view down, so the view starts 500 px lower and rises to
        // its current translationY.
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationY", 500, view.getTranslationY());

        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        showAnimation.setDuration(duration);
        showAnimation.setStartDelay(startDelay);
        showAnimation.playTogether(translation, alpha);
        showAnimation.setInterpolator(new OvershootInterpolator());
        return showAnimation;
    }

    public static AnimatorSet getShowFadeAnimator(View view, int duration, int startDelay) {
        view.setAlpha(0.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(startDelay);
        // The duration and delay set on the set apply to this single alpha animator, which always
        // runs from 0 to 1.
        animatorSet.playTogether(getShowFadeObjectAnimator(view));
        return animatorSet;
    }

    public static AnimatorSet getHideFadeAnimator(View view, int duration, int startDelay) {
        AnimatorSet hideAnimator = new AnimatorSet();
        hideAnimator.setDuration(duration);
        hideAnimator.setStartDelay(startDelay);
        // Fades from the view's current alpha, so a half-faded view carries on from where it is
        // instead of jumping to full opacity.
        hideAnimator.playTogether(getHideFadeObjectAnimator(view));
        return hideAnimator;
    }

    public static AnimatorSet getShowScaleAnimator(View view, int duration, int startDelay) {
        // Collapsed to zero scale up front so the view stays invisible during startDelay; the
        // OvershootInterpolator then grows it a little past full size before it settles at 1.
        view.setScaleX(0);
        view.setScaleY(0);
        AnimatorSet showAnimator = new AnimatorSet();
        showAnimator.setDuration(duration);
        showAnimator.setStartDelay(startDelay);
        showAnimator.setInterpolator(new OvershootInterpolator());
        showAnimator.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 0, 1),
                ObjectAnimator.ofFloat(view, "scaleY", 0, 1)
        );
        return showAnimator;
    }

    public static AnimatorSet getHideScaleAnimator(View view, int duration, int startDelay) {
        AnimatorSet hideAnimator = new AnimatorSet();
        hideAnimator.setDuration(duration);
        hideAnimator.setStartDelay(startDelay);
        // Starts from the current scales rather than from 1, so a view that is already shrunk or
        // enlarged does not jump.
        hideAnimator.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), 0),
                ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), 0)
        );
        return hideAnimator;
    }

    /**
     * Always starts from 0, whatever the current alpha is, which matches the callers that set
     * alpha to 0 beforehand.
     */
    private static ObjectAnimator getShowFadeObjectAnimator(View view) {
        return ObjectAnimator.ofFloat(view, "alpha", 0, 1);
    }

    private static ObjectAnimator getHideFadeObjectAnimator(View view) {
        return ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0);
    }

    /**
     * Enlarges the view to 120% at once and shrinks it back to normal size over duration with a
     * bounce, as a quick emphasis.
     */
    public static AnimatorSet getSelectAnimator(View view, int duration) {
        view.setScaleX(1.2f);
        view.setScaleY(1.2f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(0);
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1f)
        );

        return animatorSet;
    }

    public interface AnimationListener {
        public void onMiddle();
    }

    /**
     * Flips the view about its horizontal axis: rotationX goes from 0 to 90 so the view is
     * edge-on, then from 90 back to 0. Each child gets the full duration and the two run in turn,
     * so the whole flip lasts twice duration, e.g. 300 gives 600 ms.
     */
    public static AnimatorSet getCheckAnimator(View view, int duration, int startDelay, final AnimationListener animationListener) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(startDelay);
        animatorSet.setInterpolator(new LinearInterpolator());
        ObjectAnimator upAnimator = ObjectAnimator.ofFloat(view, "rotationX", 0, 90);
        ObjectAnimator downAnimator = ObjectAnimator.ofFloat(view, "rotationX", 90, 0);
        animatorSet.playSequentially(
                upAnimator,
                downAnimator
        );

        // The callback fires at the end of the first half, when the view is edge-on and its face
        // cannot be seen, which is the moment to change its content. animationListener must not be
        // null, or calling onMiddle throws a NullPointerException.
        upAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animationListener.onMiddle();
            }
        });

        return animatorSet;
    }

    /**
     * Shakes the view sideways in nine steps that run one after another: 0 to 10, then back and
     * forth between 10 and -10, and finally back to 0. Each step gets the full duration, so
     * duration 50 makes the shake last 450 ms.
     */
    public static AnimatorSet getFalseAnimator(View view, int duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(0);
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.playSequentially(
                ObjectAnimator.ofFloat(view, "translationX", 0, 10),
                ObjectAnimator.ofFloat(view, "translationX", 10, -10),
                ObjectAnimator.ofFloat(view, "translationX", -10, 10),
                ObjectAnimator.ofFloat(view, "translationX", 10, -10),
                ObjectAnimator.ofFloat(view, "translationX", -10, 10),
                ObjectAnimator.ofFloat(view, "translationX", 10, -10),
                ObjectAnimator.ofFloat(view, "translationX", -10, 10),
                ObjectAnimator.ofFloat(view, "translationX", 10, -10),
                ObjectAnimator.ofFloat(view, "translationX", -10, 0)
        );

        return animatorSet;
    }

    public static void rotation(View view) {
        // Turns the view 180 degrees over 7 seconds. A repeatCount of 30 means 31 runs in all,
        // each restarting from 0, which is about 217 seconds altogether.
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "rotation", 0f, 180.0f);
        animation.setDuration(7000);                // duration in ms
        animation.setRepeatCount(30);               // -1 = infinite repeated
        animation.setInterpolator(new LinearInterpolator());
        animation.start();
    }


    public static void changeTextInteger(final TextView textView, int from, int to, int duration, int startDelay) {
        // ofInt yields whole numbers between from and to, and counts down when from is larger; on
        // each frame the current number is written to the TextView as text.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.setDuration(duration);
        valueAnimator.setStartDelay(startDelay);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                textView.setText(valueAnimator.getAnimatedValue().toString());
            }
        });
        valueAnimator.start();
    }

    /**
     * Starts right away. The linear interpolator keeps the change in scale even, so several of
     * these calls with staggered delays chain into a smooth sequence.
     */
    public static void startScaleAnimator(View view, float from, float to, int duration, int startDelay) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setStartDelay(startDelay);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(duration);
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", from, to),
                ObjectAnimator.ofFloat(view, "scaleY", from, to)
        );
        animatorSet.start();
    }

}
