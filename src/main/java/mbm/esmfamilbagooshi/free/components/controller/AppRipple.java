/*
 * Gives views press feedback by fading their alpha. setViewRipple makes each view clickable and
 * focusable and installs one shared, lazily created AppRipple as its touch listener. onTouch
 * returns false, so the view still handles the touch itself and its click listener still fires.
 */
package mbm.esmfamilbagooshi.free.components.controller;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;

public class AppRipple implements View.OnTouchListener{

    /**
     * One instance serves every view, because onTouch keeps no per-view state.
     */
    private static AppRipple instance;

    private AppRipple(){}

    public static void setViewRipple(View ... view){

        if(instance == null)
            instance = new AppRipple();
        instance.setViewRippleAnimation(view);
    }

    private void setViewRippleAnimation(View ... views){

        for (View view : views) {
            view.setClickable(true);
            view.setFocusable(true);
            // This replaces any touch listener the view already had.
            view.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // New animators are built on every event and start from the view's current alpha, so a
        // release during a fade restores from wherever the fade stopped.
        ObjectAnimator restoreAnimator = ObjectAnimator.ofFloat(v, "alpha", v.getAlpha(), 1f)
                .setDuration(300);
        ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(v, "alpha", v.getAlpha(), 0.4f)
                .setDuration(100);
        // Starting one cancels the view's fade that is still running.
        restoreAnimator.setAutoCancel(true);
        fadeAnimator.setAutoCancel(true);

        // fade on press, restore on release or cancel; a move keeps the fade
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            restoreAnimator.cancel();
            fadeAnimator.start();
        } else if (event.getAction() != MotionEvent.ACTION_MOVE) {
            fadeAnimator.cancel();
            restoreAnimator.start();
        }

        return false;
    }

}
