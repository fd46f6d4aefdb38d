/*
 * Drives one yes/no message dialog built from the waiting4 layout, which holds a text view, a
 * positive and a negative button, and an optional image. Each show method rewrites some of the
 * message, image visibility, cancelability, button labels and click listeners, then shows the
 * dialog. Anything a call leaves unset keeps the value from an earlier call. cancel dismisses the
 * dialog and is what the built-in negative handlers use.
 */
package mbm.esmfamilbagooshi.free.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.utils.AppSharedPreferences;

/**
 * One Dialog is reused for every message. Changes made by one show method, such as button text
 * and listeners, stay in place for the next call on the same instance.
 */
public class AppPositiveNegativeDialog {
    private Context context;
    private Dialog dialog;
    private TextView messageTextView;
    private Button positiveButton;
    private Button negativeButton;
    private ImageView imageView;
    public AppPositiveNegativeDialog(Context context) {
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.waiting4);
        messageTextView = dialog.findViewById(R.id.waiting4_txt);
        positiveButton = dialog.findViewById(R.id.waiting4_btn_yes);
        negativeButton = dialog.findViewById(R.id.waiting4_btn_no);
        imageView = dialog.findViewById(R.id.img);
        // Hidden by default. Only showNoCoinMessage makes it visible; the other messages hide it.
        imageView.setVisibility(View.GONE);

    }
    /**
     * Touches only the text and the image. Buttons, labels, listeners and cancelability come from
     * whatever an earlier call set, or from the layout on a fresh instance.
     */
    public void showMessage(String message){
        messageTextView.setText(message);
        imageView.setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Sets no button labels, so after showCommentMessage or showNoCoinMessage the old labels stay.
     * The given listeners are attached as they are and do not close the dialog unless they call
     * cancel themselves.
     */
    public void showMessage(String message,boolean isCancelable, View.OnClickListener onPositive,View.OnClickListener negativeListener){
        messageTextView.setText(message);
        imageView.setVisibility(View.GONE);
        // Makes the negative button visible again after showNoCoinMessage has hidden it.
        negativeButton.setVisibility(View.VISIBLE);
        dialog.setCancelable(isCancelable);
        positiveButton.setOnClickListener(onPositive);
        negativeButton.setOnClickListener(negativeListener);
        dialog.show();
    }
    public void showCommentMessage(){
        String message = "در صورت تمایل به ما امتیاز دهید و نظرتان را برایمان بنویسید";
        messageTextView.setText(message);
        imageView.setVisibility(View.GONE);
        negativeButton.setVisibility(View.VISIBLE);
        // Not cancelable, so back and outside taps do nothing and only the two buttons close the
        // dialog.
        dialog.setCancelable(false);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSharedPreferences sharedPreferences = new AppSharedPreferences(context);
                // The preference is recorded before the dialog is dismissed and the intent is
                // launched, so it is saved even when starting the activity fails and the empty
                // catch ignores the error.
                sharedPreferences.setComment();
                cancel();
                Intent intent = new Intent(Intent.ACTION_EDIT,
                        Uri.parse("http://cafebazaar.ir/app/mbm.esmfamilbagooshi.free/?l=fa"));
                try {
                    context.startActivity(intent);
                } catch (Exception e) {

                }


            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();

            }
        });
        positiveButton.setText("نظر می دهم");
        negativeButton.setText("بعدا");
        dialog.show();
    }
    public void showNoCoinMessage(String message,View.OnClickListener positiveListener){
        messageTextView.setText(message);
        // Cancelable here, and this setting stays in place for a later single-argument
        // showMessage.
        dialog.setCancelable(true);
        imageView.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(positiveListener);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // With the negative button hidden, only back or a tap outside closes the dialog without
        // the positive action.
        negativeButton.setVisibility(View.GONE);
        positiveButton.setText("افزایش سکه");
        // The label is set even though the button is hidden, so a later four-argument showMessage,
        // which makes the button visible again, shows this label.
        negativeButton.setText("لغو");
        dialog.show();


    }
    public void cancel() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
