/*
 * Shows messages in one Dialog that the constructor builds once from the waiting3 layout. Every
 * show method sets the shared message view and single button, then calls show. The same Dialog is
 * reused, so the cancelable flag, button label and listener left by one call stay until a later
 * call changes them. The coin-help variants build HTML so the quoted item appears in white.
 */
package mbm.esmfamilbagooshi.free.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.utils.GameConfig;
import mbm.esmfamilbagooshi.free.utils.Utils;

public class AppShowMessageDialog {

    private Dialog dialog;

    private TextView messageTextView;
    private Button button;


    private Context context;


    public AppShowMessageDialog(Context context) {
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog(context);
        // The title feature must be requested before setContentView, because Android accepts
        // window features only before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.waiting3);
        // Only the three-argument showMessage changes this default, and its value then stays for
        // later calls on this instance.
        dialog.setCancelable(true);
        messageTextView = dialog.findViewById(R.id.textView13);
        button = dialog.findViewById(R.id.button79);
    }


    public void showMessage(String message) {
        messageTextView.setText(message);
        button.setText("باشه");

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        dialog.show();
    }

    /**
     * The button label is not set here, so it shows the layout's text or whatever an earlier call
     * set. Whether the dialog closes is left to the caller's listener.
     */
    public void showMessage(String message, boolean isCancelable, View.OnClickListener onClickListener) {
        messageTextView.setText(message);

        dialog.setCancelable(isCancelable);

        button.setOnClickListener(onClickListener);

        dialog.show();
    }


    public void showUpgarateMessage(View.OnClickListener onClickListener) {

        messageTextView.setText(context.getString(R.string.upgrate_text));

        button.setText(context.getString(R.string.upgrate_text_button));

        button.setOnClickListener(onClickListener);

        dialog.show();
    }


    public void showGameDestroyMessage(String message) {
        messageTextView.setText(message);

        button.setText(context.getString(R.string.gaming_btn_end));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        dialog.show();
    }

    public void showCopyHelp(String message, View.OnClickListener onClickListener) {
        // Only the prefix with the coin cost goes through Utils.toFarsiDigit, so digits inside
        // message stay as given. Html.fromHtml then turns the font tag into a coloured span.
        String text = Utils.toFarsiDigit("میخوای در ازای " + GameConfig.COPY_SEKE + " سکه ")
                + "<font color='#FFFFFF'>" + message + "</font>" + " را از روی دست حریف کپی کنم برات؟";

        messageTextView.setText(Html.fromHtml(text));

        button.setText("کپی کن!");

        button.setOnClickListener(onClickListener);

        dialog.show();
    }

    public void showNameHelp(String message, View.OnClickListener onClickListener) {
        String text = Utils.toFarsiDigit("میخوای در ازای " + GameConfig.HELP_SEKE + " سکه ")
                + "<font color='#FFFFFF'>" + message + "</font>" + " را برات بنویسم؟";

        messageTextView.setText(Html.fromHtml(text));

        button.setText("بنویس برام!");

        button.setOnClickListener(onClickListener);

        dialog.show();
    }


    public void cancel() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
