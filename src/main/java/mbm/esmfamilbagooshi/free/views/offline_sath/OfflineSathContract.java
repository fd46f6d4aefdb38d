/*
 * Pairs the level screen's callbacks with the single presenter call that sets the offline level.
 */
package mbm.esmfamilbagooshi.free.views.offline_sath;

public interface OfflineSathContract {

    interface View {
        void showMessage(String msg);
        void onStarted();
    }


    interface Presenter {
        void setOfflineSath(int sath);
    }
}
