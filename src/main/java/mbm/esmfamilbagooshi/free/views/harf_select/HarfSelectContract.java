/*
 * Pairs the letter screen with its presenter: the presenter runs the countdown and takes picks,
 * and the view reacts.
 */
package mbm.esmfamilbagooshi.free.views.harf_select;

import android.widget.Button;

public interface HarfSelectContract {
    interface View {


        void showMessage(String msg);

        void onSelected();
    }

    interface Presenter {
        void startTimer(Button timer);
        void select(String harf);
    }
}
