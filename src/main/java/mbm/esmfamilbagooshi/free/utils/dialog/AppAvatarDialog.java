/*
 * Shows a picker dialog of 48 avatar images, boy_0 to boy_22 and girl_0 to girl_24, and reports
 * the tapped one to a single registered callback. The constructor builds the Dialog and attaches a
 * click handler to every image at once. showAvatars later displays that same Dialog. Each handler
 * passes the avatar's name string and its drawable resource ID to the callback, then dismisses the
 * dialog. A caller constructs the object, registers a callback with addListener before the user
 * can tap, and then calls showAvatars, possibly more than once.
 */
package mbm.esmfamilbagooshi.free.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import mbm.esmfamilbagooshi.free.R;

/**
 * Holds one Dialog for the object's whole life and nothing rebuilds it after dismissal, so the
 * same views and handlers serve every later showAvatars call.
 */
public class AppAvatarDialog {

    private Context context;
    private Dialog dialog;
    /**
     * Single callback slot that every handler reads at tap time, so a callback set after
     * construction is still seen; setting a new one replaces the old one.
     */
    private listener mListener;
    /**
     * Must be called before the first tap, because the handlers call mListener without a null
     * check and a tap with no callback set throws NullPointerException.
     */
    public void addListener(listener l){
        this.mListener = l;
    }
    /**
     * All building happens here rather than in showAvatars, so the view lookups and the 48 handler
     * registrations run once per instance.
     */
    public AppAvatarDialog(Context context) {
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own drawing visible, without
        // the default dialog background.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.new_signup_images);
        // Back or an outside tap dismisses the dialog without calling the callback, so the caller
        // gets no notice that nothing was chosen.
        dialog.setCancelable(true);
        // Every lookup assumes new_signup_images contains that ID; a missing one returns null, and
        // the setOnClickListener call on it below then throws and fails the constructor.
        final ImageView boy_0 = dialog.findViewById(R.id.boy_0);
        final ImageView boy_1 = dialog.findViewById(R.id.boy_1);
        final ImageView boy_2 = dialog.findViewById(R.id.boy_2);
        final ImageView boy_3 = dialog.findViewById(R.id.boy_3);
        final ImageView boy_4 = dialog.findViewById(R.id.boy_4);
        final ImageView boy_5 = dialog.findViewById(R.id.boy_5);
        final ImageView boy_6 = dialog.findViewById(R.id.boy_6);
        final ImageView boy_7 = dialog.findViewById(R.id.boy_7);
        final ImageView boy_8 = dialog.findViewById(R.id.boy_8);
        final ImageView boy_9 = dialog.findViewById(R.id.boy_9);
        final ImageView boy_10 = dialog.findViewById(R.id.boy_10);
        final ImageView boy_11 = dialog.findViewById(R.id.boy_11);
        final ImageView boy_12 = dialog.findViewById(R.id.boy_12);
        final ImageView boy_13 = dialog.findViewById(R.id.boy_13);
        final ImageView boy_14 = dialog.findViewById(R.id.boy_14);
        final ImageView boy_15 = dialog.findViewById(R.id.boy_15);
        final ImageView boy_16 = dialog.findViewById(R.id.boy_16);
        final ImageView boy_17 = dialog.findViewById(R.id.boy_17);
        final ImageView boy_18 = dialog.findViewById(R.id.boy_18);
        final ImageView boy_19 = dialog.findViewById(R.id.boy_19);
        final ImageView boy_20 = dialog.findViewById(R.id.boy_20);
        final ImageView boy_21 = dialog.findViewById(R.id.boy_21);
        final ImageView boy_22 = dialog.findViewById(R.id.boy_22);
        // Girls run from girl_0 to girl_24, two more than the boys, who end at boy_22.
        final ImageView girl_0 = dialog.findViewById(R.id.girl_0);
        final ImageView girl_1 = dialog.findViewById(R.id.girl_1);
        final ImageView girl_2 = dialog.findViewById(R.id.girl_2);
        final ImageView girl_3 = dialog.findViewById(R.id.girl_3);
        final ImageView girl_4 = dialog.findViewById(R.id.girl_4);
        final ImageView girl_5 = dialog.findViewById(R.id.girl_5);
        final ImageView girl_6 = dialog.findViewById(R.id.girl_6);
        final ImageView girl_7 = dialog.findViewById(R.id.girl_7);
        final ImageView girl_8 = dialog.findViewById(R.id.girl_8);
        final ImageView girl_9 = dialog.findViewById(R.id.girl_9);
        final ImageView girl_10 = dialog.findViewById(R.id.girl_10);
        final ImageView girl_11 = dialog.findViewById(R.id.girl_11);
        final ImageView girl_12 = dialog.findViewById(R.id.girl_12);
        final ImageView girl_13 = dialog.findViewById(R.id.girl_13);
        final ImageView girl_14 = dialog.findViewById(R.id.girl_14);
        final ImageView girl_15 = dialog.findViewById(R.id.girl_15);
        final ImageView girl_16 = dialog.findViewById(R.id.girl_16);
        final ImageView girl_17 = dialog.findViewById(R.id.girl_17);
        final ImageView girl_18 = dialog.findViewById(R.id.girl_18);
        final ImageView girl_19 = dialog.findViewById(R.id.girl_19);
        final ImageView girl_20 = dialog.findViewById(R.id.girl_20);
        final ImageView girl_21 = dialog.findViewById(R.id.girl_21);
        final ImageView girl_22 = dialog.findViewById(R.id.girl_22);
        final ImageView girl_23 = dialog.findViewById(R.id.girl_23);
        final ImageView girl_24 = dialog.findViewById(R.id.girl_24);
        // Each handler below repeats this pattern: the string passed equals the view and drawable
        // name, so a caller can store the string and still know the image. Adding an avatar needs
        // a view ID in the layout, a drawable of the same name and one more block here.
        boy_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a tap on boy_0 the callback receives ("boy_0", R.drawable.boy_0); the int is
                // a generated resource ID that can change when resources change, while the string
                // stays the same.
                mListener.onSelectAvatar("boy_0",R.drawable.boy_0);
                // Dismissal follows the callback, so the dialog is still showing while the
                // callback runs, and an exception thrown there skips the dismissal.
                cancel();
            }
        });
        boy_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("boy_1",R.drawable.boy_1);
                cancel();
            }
        });
        boy_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("boy_2",R.drawable.boy_2);
                cancel();
            }
        });
        boy_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("boy_3",R.drawable.boy_3);
                cancel();
            }
        });
        boy_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("boy_4",R.drawable.boy_4);
                cancel();
            }
        });
        boy_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("boy_5",R.drawable.boy_5);
                cancel();
            }
        });
        boy_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("boy_6",R.drawable.boy_6);
                cancel();
            }
        });
        boy_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("boy_7",R.drawable.boy_7);
                cancel();
            }
        });
        boy_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("boy_8",R.drawable.boy_8);
                cancel();
            }
        });
        boy_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("boy_9",R.drawable.boy_9);
                cancel();
            }
        });
        boy_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing checks at run time that the string and the resource ID name the same
                // image, so the two literals in each block must be kept in step by hand.
                mListener.onSelectAvatar("boy_10",R.drawable.boy_10);
                cancel();
            }
        });
        boy_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("boy_11",R.drawable.boy_11);
                cancel();
            }
        });
        boy_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("boy_12",R.drawable.boy_12);
                cancel();
            }
        });
        boy_13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("boy_13",R.drawable.boy_13);
                cancel();
            }
        });
        boy_14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("boy_14",R.drawable.boy_14);
                cancel();
            }
        });
        boy_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("boy_15",R.drawable.boy_15);
                cancel();
            }
        });
        boy_16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("boy_16",R.drawable.boy_16);
                cancel();
            }
        });
        boy_17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("boy_17",R.drawable.boy_17);
                cancel();
            }
        });
        boy_18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("boy_18",R.drawable.boy_18);
                cancel();
            }
        });
        boy_19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("boy_19",R.drawable.boy_19);
                cancel();
            }
        });
        boy_20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("boy_20",R.drawable.boy_20);
                cancel();
            }
        });
        boy_21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("boy_21",R.drawable.boy_21);
                cancel();
            }
        });
        // This is the last boy handler, and no lookup or handler exists past boy_22, so a higher
        // boy_ view in the layout would not react to taps.
        boy_22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("boy_22",R.drawable.boy_22);
                cancel();
            }
        });
        // Girl handlers keep the same call-then-dismiss order; the callback can tell boys from
        // girls only by the string prefix or by which resource ID arrives.
        girl_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("girl_0",R.drawable.girl_0);
                cancel();
            }
        });
        girl_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("girl_1",R.drawable.girl_1);
                cancel();
            }
        });
        girl_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("girl_2",R.drawable.girl_2);
                cancel();
            }
        });
        girl_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("girl_3",R.drawable.girl_3);
                cancel();
            }
        });
        girl_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("girl_4",R.drawable.girl_4);
                cancel();
            }
        });
        girl_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("girl_5",R.drawable.girl_5);
                cancel();
            }
        });
        girl_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("girl_6",R.drawable.girl_6);
                cancel();
            }
        });
        girl_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("girl_7",R.drawable.girl_7);
                cancel();
            }
        });
        girl_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("girl_8",R.drawable.girl_8);
                cancel();
            }
        });
        girl_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("girl_9",R.drawable.girl_9);
                cancel();
            }
        });
        girl_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("girl_10",R.drawable.girl_10);
                cancel();
            }
        });
        girl_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("girl_11",R.drawable.girl_11);
                cancel();
            }
        });
        girl_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("girl_12",R.drawable.girl_12);
                cancel();
            }
        });
        girl_13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("girl_13",R.drawable.girl_13);
                cancel();
            }
        });
        girl_14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("girl_14",R.drawable.girl_14);
                cancel();
            }
        });
        girl_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("girl_15",R.drawable.girl_15);
                cancel();
            }
        });
        girl_16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("girl_16",R.drawable.girl_16);
                cancel();
            }
        });
        girl_17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("girl_17",R.drawable.girl_17);
                cancel();
            }
        });
        girl_18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("girl_18",R.drawable.girl_18);
                cancel();
            }
        });
        girl_19.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("girl_19",R.drawable.girl_19);
                cancel();
            }
        });
        girl_20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("girl_20",R.drawable.girl_20);
                cancel();
            }
        });
        girl_21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("girl_21",R.drawable.girl_21);
                cancel();
            }
        });
        girl_22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("girl_22",R.drawable.girl_22);
                cancel();
            }
        });
        girl_23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("girl_23",R.drawable.girl_23);
                cancel();
            }
        });
        // This is the last of the 48 handlers, and the method registers nothing else, so other
        // views in the layout get no click handling from this class.
        girl_24.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectAvatar("girl_24",R.drawable.girl_24);
                cancel();
            }
        });

    }

    /**
     * Shows the Dialog built in the constructor. After a tap or cancel has dismissed it, calling
     * this again shows the same views and handlers, with no earlier choice marked.
     */
    public void showAvatars(){
        dialog.show();
    }

    /**
     * Every avatar handler also ends here. dismiss removes the window, and showAvatars can display
     * it again afterwards.
     */
    public void cancel() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    /**
     * Callback contract: both arguments describe the same avatar, the name as text and the
     * drawable as a resource ID. It is called once per tap, on the UI thread that delivers the
     * click.
     */
    public interface listener{
        void onSelectAvatar(String avatarName,int avatarResId);
    }
}
