/*
 * Links the waiting screen's message and letter-chosen callbacks to the presenter's polling start
 * and stop.
 */
package mbm.esmfamilbagooshi.free.views.wait_for_harif;

public interface WaitForHarifContract {

    interface View {

        void showMessage(String msg);
        void onHarifSelectHarf();

    }


    interface Presenter {
        void getStatus();
        void onDestroy();
    }
}
