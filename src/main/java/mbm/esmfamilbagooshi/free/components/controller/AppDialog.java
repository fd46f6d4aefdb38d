/*
 * Builds the app's modal dialogs on the Context given to with(). Each show method creates a fresh
 * Dialog, applies the same untitled, transparent-background and DialogTheme-animated setup, fills
 * one layout resource, wires its buttons and shows it. Most button handlers run the caller's
 * listener first and then dismiss, so the listener sees the dialog still open. No cancel listener
 * is set anywhere, so closing by back or outside touch calls no callback. getDialogLoading and
 * showAdDialog return the Dialog unshown, and the caller must show and dismiss it. Nothing is kept
 * between calls except the Context.
 */
package mbm.esmfamilbagooshi.free.components.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.util.List;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.adapter.WordleLoserAdapter;
import mbm.esmfamilbagooshi.free.components.animation.AnimationUtils;
import mbm.esmfamilbagooshi.free.components.animation.AppAnimation;
import mbm.esmfamilbagooshi.free.data.model.WordleMessageModel;
import mbm.esmfamilbagooshi.free.data.model.WordleStatusModel;

public class AppDialog {

    /**
     * Set once by with(). Each method builds its Dialog on it, and showAdDialog also loads the
     * image and starts the link Activity through it.
     */
    private Context context;

    private AppDialog(Context context) {
        this.context = context;
    }

    /**
     * Cancelable by default; it passes true to the three-argument form.
     */
    public void showPositiveNegativeDialog(String text , View.OnClickListener listener){
        showPositiveNegativeDialog(text , true , listener);
    }

    /**
     * The yes button runs listener and then dismisses. The no button closes the dialog without any
     * callback, and so do back and outside touch when isCancelable is true.
     */
    public void showPositiveNegativeDialog(String text , boolean isCancelable , View.OnClickListener listener){

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_positive_negative);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.setCancelable(isCancelable);

        // The shared positive/negative layout has an image slot, and every text dialog in this
        // class hides it.
        dialog.findViewById(R.id.img).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.waiting4_txt)).setText(text);
        dialog.findViewById(R.id.waiting4_btn_yes).setOnClickListener(v -> {
            listener.onClick(v);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.waiting4_btn_no).setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * A one-button notice: the yes button is hidden, and the relabeled no button only dismisses.
     */
    public void showAlertDialog(String text){

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_positive_negative);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        dialog.setCancelable(true);
        dialog.findViewById(R.id.img).setVisibility(View.GONE);
        dialog.findViewById(R.id.waiting4_btn_yes).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.waiting4_txt)).setText(text);
        ((Button) dialog.findViewById(R.id.waiting4_btn_no)).setText("خُب");

        dialog.findViewById(R.id.waiting4_btn_no).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * The dialog cannot be cancelled, so the user has to pick one of the two buttons. retryListener
     * is wired to the button with the no id and cancelListener to the one with the yes id, which is
     * the opposite of what the ids suggest.
     */
    public void showForceAlertDialog(String text , View.OnClickListener retryListener,View.OnClickListener cancelListener){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_positive_negative);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        dialog.setCancelable(false);

        dialog.findViewById(R.id.img).setVisibility(View.GONE);
        dialog.findViewById(R.id.waiting4_btn_yes).setVisibility(View.VISIBLE);
        ((TextView) dialog.findViewById(R.id.waiting4_txt)).setText(text);

        ((Button) dialog.findViewById(R.id.waiting4_btn_no)).setText("سعی مجدد");
        ((Button) dialog.findViewById(R.id.waiting4_btn_yes)).setText("لغو");

        dialog.findViewById(R.id.waiting4_btn_no).setOnClickListener(v -> {
            retryListener.onClick(v);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.waiting4_btn_yes).setOnClickListener(v -> {
            cancelListener.onClick(v);
            dialog.dismiss();
        });
        dialog.show();

    }

    /**
     * Uses the same one-button layout as the single-argument form, but here the button runs
     * listener before dismissing. Closing by back or outside touch skips listener.
     */
    public void showAlertDialog(String text , View.OnClickListener listener){

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_positive_negative);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        dialog.setCancelable(true);
        dialog.findViewById(R.id.img).setVisibility(View.GONE);
        dialog.findViewById(R.id.waiting4_btn_yes).setVisibility(View.GONE);
        ((TextView) dialog.findViewById(R.id.waiting4_txt)).setText(text);
        ((Button) dialog.findViewById(R.id.waiting4_btn_no)).setText("خُب");

        dialog.findViewById(R.id.waiting4_btn_no).setOnClickListener(v -> {
            listener.onClick(v);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Reports another player's result on a word. Status "lose" shows the win layout, spins the
     * shine, pops the gem and hands winCoin and the model's coins to the gem animation. Status
     * "win" hides the gem area and shows the lose layout instead. Any other status leaves both
     * layouts as the XML defines them, and only the word, the title and the continue card are set.
     */
    public void showAlertWordleMessageDialog(WordleMessageModel messageModel , int winCoin , View.OnClickListener listener){

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_wordle_message);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        // Not cancelable, so the continue card is the only way out, and listener always runs
        // before the dialog closes.
        dialog.setCancelable(false);

        LinearLayoutCompat layoutWin = dialog.findViewById(R.id.layoutWin);
        LinearLayoutCompat layoutLose = dialog.findViewById(R.id.layoutLose);
        TextView textGem = dialog.findViewById(R.id.textViewGem);
        TextView textWinGem = dialog.findViewById(R.id.textViewWinGem);
        TextView textWord = dialog.findViewById(R.id.textViewWord);
        TextView textStatus = dialog.findViewById(R.id.textViewStatus);
        TextView textStatusLose = dialog.findViewById(R.id.textViewStatusLose);
        TextView textTitle = dialog.findViewById(R.id.textViewTitle);
        TextView textTitleMessage = dialog.findViewById(R.id.textViewTitleMessage);

        textGem.setText(String.valueOf(winCoin));
        textWord.setText(messageModel.getWordle().getWord());
        textTitle.setText(messageModel.getWordle().getTitle());

        // equals is called on the returned status, so getStatus() must not return null here.
        if(messageModel.getStatus().equals("lose")){
            layoutWin.setVisibility(View.VISIBLE);
            layoutLose.setVisibility(View.GONE);

            textTitleMessage.setText("یه خبر خوب!");
            textStatus.setText(messageModel.getPlayer().getUsername() + " نتونست کلمه رو حدس بزنه");
            AnimationUtils.rotation(dialog.findViewById(R.id.imageViewShine));
            AnimationUtils.getShowScaleAnimator(dialog.findViewById(R.id.imageViewGem),900,300).start();
            AppAnimation.startIncreaseUserGemAnimation(textWinGem,textGem,dialog.findViewById(R.id.relativeLayout),winCoin,messageModel.getCoins());
        }

        else if(messageModel.getStatus().equals("win")){
            // The gem counter area belongs only to the reward case, so it is hidden when the other
            // player guessed the word.
            dialog.findViewById(R.id.relativeLayout).setVisibility(View.GONE);

            textTitleMessage.setText("یه خبر بد!");
            textStatusLose.setText(messageModel.getPlayer().getUsername() + " کلمه رو حدس زد!");
            layoutWin.setVisibility(View.GONE);
            layoutLose.setVisibility(View.VISIBLE);
            AnimationUtils.rotation(dialog.findViewById(R.id.imageViewShine2));
            AnimationUtils.getShowScaleAnimator(dialog.findViewById(R.id.imageViewFail),900,300).start();
        }

        CardView cardViewContinue = dialog.findViewById(R.id.cardViewContinue);
        AppRipple.setViewRipple(cardViewContinue);
        cardViewContinue.setOnClickListener(v -> {
            listener.onClick(v);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Variant with no second counter. It passes null, which the three-argument form checks before
     * animating a second view.
     */
    public void showAlertIncreaseGemDialog(int winCoin , View.OnClickListener listener){
        showAlertIncreaseGemDialog(winCoin , null , listener);
    }

    /**
     * Not cancelable; the continue card runs listener and then dismisses. Of the successive
     * setText calls on textGem, only the last one before the animation stays. That call subtracts
     * winCoin from the stored coin total, so a stored 120 with winCoin 20 shows 100, and winCoin
     * goes to the animation. The stored total is therefore expected to already include the reward.
     */
    public void showAlertIncreaseGemDialog(int winCoin , TextView secondTextView , View.OnClickListener listener){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_increase_coin);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        LinearLayoutCompat layoutWin = dialog.findViewById(R.id.layoutWin);
        TextView textGem = dialog.findViewById(R.id.textViewGem);
        TextView textTitleMessage = dialog.findViewById(R.id.textViewTitleMessage);
        TextView textWinGem = dialog.findViewById(R.id.textViewWinGem);

        textGem.setText(String.valueOf(winCoin));
        textGem.setText(String.valueOf(AppStorage.getInstance().getUserModel().getCoins()));
        AnimationUtils.rotation(dialog.findViewById(R.id.imageViewShine));
        AnimationUtils.getShowScaleAnimator(dialog.findViewById(R.id.imageViewGem),900,300).start();

        textGem.setText(String.valueOf(AppStorage.getInstance().getUserCoin() - winCoin));
        textWinGem.setText(String.valueOf(winCoin));
        AppAnimation.startIncreaseUserGemAnimation(textWinGem,textGem,dialog.findViewById(R.id.relativeLayout),winCoin);

        // When a caller passes its own counter view, that view gets the same gem animation, driven
        // from this dialog's views.
        if(secondTextView != null)
            AppAnimation.startIncreaseUserGemAnimation(textWinGem,secondTextView,dialog.findViewById(R.id.relativeLayout),winCoin);

        CardView cardViewContinue = dialog.findViewById(R.id.cardViewContinue);
        AppRipple.setViewRipple(cardViewContinue);
        cardViewContinue.setOnClickListener(v -> {
            listener.onClick(v);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * The level is shown with an LVL prefix, so 7 becomes LVL7. Not cancelable: the continue card
     * runs listener and then dismisses.
     */
    public void showAlertLevelUpDialog(int newLevel , View.OnClickListener listener){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_wordle_level_up);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.setCancelable(false);

        TextView textLevel = dialog.findViewById(R.id.textViewLevel);
        TextView textLevelText = dialog.findViewById(R.id.textViewLevelText);
        textLevel.setText("LVL"+newLevel);
        textLevelText.setText("سطح شما ارتقاء پیدا کرد");

        AnimationUtils.rotation(dialog.findViewById(R.id.imageViewShine));
        AnimationUtils.getShowScaleAnimator(dialog.findViewById(R.id.imageviewLevelUp),900,300).start();

        dialog.findViewById(R.id.cardViewContinue).setOnClickListener(v -> {
            listener.onClick(v);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Offers two ways to get coins, and each runs its callback and then dismisses. Because the
     * dialog is cancelable, back or outside touch closes it with neither callback.
     */
    public void showNotEnoughCoinDialog(String text ,NotEnoughCoinListener listener){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_not_enough_gem);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.setCancelable(true);

        ((TextView) dialog.findViewById(R.id.textViewMessage)).setText(text);

        dialog.findViewById(R.id.layoutShop).setOnClickListener(v -> {
            listener.onShop();
            dialog.dismiss();
        });

        dialog.findViewById(R.id.layoutFreeGem).setOnClickListener(v -> {
            listener.onFreeCoin();
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Lets the user pick a gem amount in steps of 5 within the range. Confirming passes the amount
     * itself, not the picker index, to listener, and cancelling passes nothing. For non-negative
     * from, the range must contain at least one multiple of 5, so that valueCount is at least 1.
     */
    public void showGemSelectDialog(int from , int max , GemSelectListener listener){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_select_gem);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.setCancelable(true);

        NumberPicker numberPicker = dialog.findViewById(R.id.numberPicker);
        // One slot for each multiple of 5 from `from` to `max`. For example, from 10 and max 50
        // gives 10, 15, ..., 50, which is 9 values in 9 slots.
        int valueCount = (max / 5) - ((from + 4) / 5) + 1;
        // When from is not a multiple of 5, the formula rounds it up. For example, from 12 and max
        // 30 gives 6 - 3 + 1 = 4 slots, for 15, 20, 25 and 30.
        String [] displayedValues = new String[valueCount];

        // multiples of 5 between from and max
        for(int i=from,j=0;i<=max;i++){
            if(i % 5 == 0){
                displayedValues[j] = String.valueOf(i);
                j++;
            }
        }

        // The picker value is an index into displayedValues, not the gem amount itself. The index
        // is mapped back through displayedValues on confirm.
        numberPicker.setMaxValue(valueCount - 1);
        numberPicker.setMinValue(0);
        numberPicker.setDisplayedValues(displayedValues);

        dialog.findViewById(R.id.button79).setOnClickListener(v -> {
            listener.onSelect(Integer.parseInt(displayedValues[numberPicker.getValue()]));
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * The choices come from WordleGameConfig.TITLE_CATEGORIES_CREATE_WORDLE. The picker index
     * selects the string passed to listener, and the array must be non-empty for the max value to
     * be valid.
     */
    public void showTitleSelectDialog(TitleSelectListener listener){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_select_title);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.setCancelable(true);

        NumberPicker numberPicker = dialog.findViewById(R.id.numberPicker);
        String [] displayedValues = WordleGameConfig.TITLE_CATEGORIES_CREATE_WORDLE;
        int valueCount = displayedValues.length;
        Log.d("TAG", "showTitleSelectDialog: "+displayedValues.length);

        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(valueCount - 1);
        numberPicker.setDisplayedValues(displayedValues);

        dialog.findViewById(R.id.button79).setOnClickListener(v -> {
            listener.onSelect(displayedValues[numberPicker.getValue()]);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Buy label N sends productId N to onPurchase, and the video row calls onTapsell. None of
     * these taps dismiss the dialog, so it stays open until the user cancels it or the caller
     * closes it.
     */
    public void showShopDialog(String doubleCoinPrice, String price1 , String price2 , String price3 , String price4 ,
                               String label1 , String label2 , String label3 , String label4 ,
                               String productId1 , String productId2 , String productId3 , String productId4
            , ItemClickListener listener){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_coin);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;

        dialog.setCancelable(true);

        ((TextView) dialog.findViewById(R.id.textViewMablagh1)).setText(price1);
        ((TextView) dialog.findViewById(R.id.textViewMablagh2)).setText(price2);
        ((TextView) dialog.findViewById(R.id.textViewMablagh3)).setText(price3);
        ((TextView) dialog.findViewById(R.id.textViewMablagh4)).setText(price4);
        ((TextView) dialog.findViewById(R.id.textViewDoubleCoin)).setText(doubleCoinPrice);

        ((TextView) dialog.findViewById(R.id.textViewBuy1)).setText(label1);
        ((TextView) dialog.findViewById(R.id.textViewBuy2)).setText(label2);
        ((TextView) dialog.findViewById(R.id.textViewBuy3)).setText(label3);
        ((TextView) dialog.findViewById(R.id.textViewBuy4)).setText(label4);

        dialog.findViewById(R.id.textViewBuy1).setOnClickListener(v -> {listener.onPurchase(productId1);});
        dialog.findViewById(R.id.textViewBuy2).setOnClickListener(v -> {listener.onPurchase(productId2);});
        dialog.findViewById(R.id.textViewBuy3).setOnClickListener(v -> {listener.onPurchase(productId3);});
        dialog.findViewById(R.id.textViewBuy4).setOnClickListener(v -> {listener.onPurchase(productId4);});

        dialog.findViewById(R.id.layoutShowVideo).setOnClickListener(v -> {
            listener.onTapsell();
        });

        AppRipple.setViewRipple(dialog.findViewById(R.id.textViewBuy1),
                dialog.findViewById(R.id.textViewBuy2),
                dialog.findViewById(R.id.textViewBuy3),
                dialog.findViewById(R.id.textViewBuy4),
                dialog.findViewById(R.id.layoutShowVideo)
                );

        dialog.show();
    }

    /**
     * Returned without show(). Since it is not cancelable, back cannot close it, and the caller
     * must dismiss it.
     */
    public Dialog getDialogLoading(){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_laoding);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Builds a full-screen promotion from three JSON keys that must all be present. tabliq_force
     * set to true makes the dialog non-cancelable, tabliq_image is loaded into the image view by
     * Picasso, and tabliq_link is opened with ACTION_VIEW when the image is tapped. The close view
     * dismisses the dialog even when it is forced. The dialog is returned unshown.
     */
    public Dialog showAdDialog(JsonObject object){
        final Dialog dialog = new Dialog(context , R.style.myFullscreenAlertDialogStyle );
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_ad);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.setCancelable(!object.get("tabliq_force").getAsBoolean());

        Picasso.with(context)
                .load(object.get("tabliq_image").getAsString())
                .into((ImageView) dialog.findViewById(R.id.img));

        dialog.findViewById(R.id.img)
                .setOnClickListener((v)-> {
                    // Opening the link leaves the dialog up.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(object.get("tabliq_link").getAsString())));
                });

        dialog.findViewById(R.id.close).setOnClickListener((v)-> dialog.dismiss());

        return dialog;
    }

    /**
     * Shows the given losers through a WordleLoserAdapter bound to the dialog's recycler view. The
     * dialog is cancelable and has no callbacks.
     */
    public void showLoserDialog(List<WordleStatusModel.Loser> loser){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_loser);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.setCancelable(true);

        WordleLoserAdapter adapter = new WordleLoserAdapter();
        adapter.setRecyclerView(dialog.findViewById(R.id.recyclerView));
        adapter.submitItems(loser);

        dialog.show();
    }

    /**
     * Callbacks for showShopDialog. onPurchase receives the product id tied to the tapped buy
     * label, and onTapsell is called for the video row.
     */
    public interface ItemClickListener {
        void onPurchase(String productId);
        void onTapsell();
    }

    public interface TitleSelectListener{
        void onSelect(String title);
    }

    public interface GemSelectListener{
        void onSelect(int gem);
    }

    public interface NotEnoughCoinListener{
        void onShop();
        void onFreeCoin();
    }

    /**
     * The only way to get an AppDialog. Each call makes a new instance that holds only the
     * Context, so a caller can make one per dialog.
     */
    public static AppDialog with(Context context){
        return new AppDialog(context);
    }
}
