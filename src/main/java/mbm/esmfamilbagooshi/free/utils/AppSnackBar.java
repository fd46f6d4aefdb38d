/*
 * Shows messages anchored to a given view. One form is a long snackbar with the app's snack colors
 * and small centered text; the other is a fixed confirmation question shown through AppDialog.
 */
package mbm.esmfamilbagooshi.free.utils;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.components.controller.AppDialog;

public class AppSnackBar {
    private View view;
    private Context context;

    public AppSnackBar(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public void show(String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(context.getResources().getColor(R.color.snackBackgroundColor));
        // Reaches into the Material snackbar layout by its text view id to restyle text that the
        // Snackbar API does not expose.
        TextView textView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextSize(12);
        // setTextAlignment exists only from API 17, so older devices rely on the gravity set
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        textView.setTextColor(context.getResources().getColor(R.color.snackTextColor));
        snackbar.show();
    }


    /**
     * Despite sharing the name show, this overload opens a dialog rather than a snackbar, and
     * passes the click that AppDialog reports on to the caller's listener.
     */
    public void show(final View.OnClickListener onClickListener) {
        AppDialog.with(context).showPositiveNegativeDialog("میخوای از بازی خارج بشی؟", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(view);
            }
        });
    }
}
