/*
 * Shows the help screens for the word game, one layout per method, on the Context given to with(),
 * with the same untitled, transparent and DialogTheme-animated setup. showHelpCreateWordle is
 * cancelable and has no callback. The four showHelpGameWordle variants are not cancelable and
 * close only through their continue card, which runs the caller's listener and then dismisses. A
 * caller can therefore open the next help page from that listener.
 */
package mbm.esmfamilbagooshi.free.components.controller;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import mbm.esmfamilbagooshi.free.R;

public class AppHelpDialog {

    private Context context;

    private AppHelpDialog(Context context) {
        this.context = context;

    }

    /**
     * No view is wired, so only back or outside touch closes this page.
     */
    public void showHelpCreateWordle(){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_help_create);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.setCancelable(true);

        dialog.show();
    }

    /**
     * Not cancelable, so leaving always goes through cardViewContinue, and listener runs before
     * the dismiss.
     */
    public void showHelpGameWordle(View.OnClickListener listener){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_help_wordle);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.setCancelable(false);

        dialog.findViewById(R.id.cardViewContinue)
                .setOnClickListener(v -> {
                    listener.onClick(v);
                    dialog.dismiss();
                });

        dialog.show();
    }
    /**
     * Same flow as showHelpGameWordle, on the dialog_help_wordle_0 layout.
     */
    public void showHelpGameWordle0(View.OnClickListener listener){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_help_wordle_0);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.setCancelable(false);

        dialog.findViewById(R.id.cardViewContinue)
                .setOnClickListener(v -> {
                    listener.onClick(v);
                    dialog.dismiss();
                });

        dialog.show();
    }
    /**
     * Same flow, on the dialog_help_wordle_1 layout.
     */
    public void showHelpGameWordle1(View.OnClickListener listener){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_help_wordle_1);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.setCancelable(false);

        dialog.findViewById(R.id.cardViewContinue)
                .setOnClickListener(v -> {
                    listener.onClick(v);
                    dialog.dismiss();
                });

        dialog.show();
    }
    /**
     * Same flow, on the dialog_help_wordle_2 layout.
     */
    public void showHelpGameWordle2(View.OnClickListener listener){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_help_wordle_2);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.setCancelable(false);

        dialog.findViewById(R.id.cardViewContinue)
                .setOnClickListener(v -> {
                    listener.onClick(v);
                    dialog.dismiss();
                });

        dialog.show();
    }
    /**
     * Each call makes a new instance that holds only the Context.
     */
    public static AppHelpDialog with(Context context){
        return new AppHelpDialog(context);
    }
}
