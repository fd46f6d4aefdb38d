package mbm.esmfamilbagooshi.free.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down once a second on its view (Persian digits) and calls the listener once at zero. The
 * plain form shows the seconds left ("۲۴۰"); the clock form shows hours, minutes and seconds
 * ("۰۲:۰۵:۰۹"). A start at zero or below ends at once. stopTimer may be called at any time, also
 * from the listener.
 */
public class TimerController {

    private final TextView view;
    private final boolean clock;
    private final TimerListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int remainingSeconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            if (remainingSeconds <= 0) {
                remainingSeconds = 0;
                showTime();
                listener.onTimerEnded();
            } else {
                showTime();
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TimerController(TextView view, int seconds, TimerListener listener) {
        this(view, seconds, false, listener);
    }

    public TimerController(TextView view, int seconds, boolean clock, TimerListener listener) {
        this.view = view;
        this.remainingSeconds = seconds;
        this.clock = clock;
        this.listener = listener;
    }

    /**
     * Shows the time left and counts on from it; the end is reported from the main looper.
     */
    public void startTimer() {
        handler.removeCallbacks(tick);
        if (remainingSeconds <= 0) {
            remainingSeconds = 0;
            showTime();
            // tick takes the count below zero and reports the end
            handler.post(tick);
        } else {
            showTime();
            handler.postDelayed(tick, 1000);
        }
    }

    public void stopTimer() {
        handler.removeCallbacks(tick);
    }

    private void showTime() {
        String text;
        if (clock) {
            text = String.format(Locale.US, "%02d:%02d:%02d",
                    remainingSeconds / 3600, remainingSeconds % 3600 / 60, remainingSeconds % 60);
        } else {
            text = String.valueOf(remainingSeconds);
        }
        view.setText(Utils.toFarsiDigit(text));
    }

    public interface TimerListener {
        void onTimerEnded();
    }
}
