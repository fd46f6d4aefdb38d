/*
 * Wraps one title-less Dialog that shows the waiting1 layout as a loading indicator; it is built
 * once in the constructor and reused by every show.
 */
package mbm.esmfamilbagooshi.free.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;

import mbm.esmfamilbagooshi.free.R;

public class AppLoading {
    private Context context;
    private Dialog dialog;
    private LinearLayout loadingPatent;


    public AppLoading(Context context) {
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.waiting1);
        loadingPatent = dialog.findViewById(R.id.linearLayout);
        // Back or an outside tap can close the indicator before the caller's work ends.
        dialog.setCancelable(true);

    }
    public void cancelHardLoading() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showLoading() {
        // Any exception from show is swallowed, so the call returns normally and no indicator
        // appears.
        try {
            dialog.show();
        }catch (Exception e) {

        }

    }

    /**
     * hide only makes the window invisible, unlike cancelHardLoading's dismiss, which removes it;
     * both allow a later showLoading.
     */
    public void cancelLoading() {
        if (dialog != null) {
            dialog.hide();
        }
    }
}
