/*
 * Screen where the user builds a wordle challenge. Letters typed on the on-screen keyboard are
 * appended both to textViewEdit and as tiles in wordleRoot, and the user picks a title and a
 * starting gem amount through dialogs. The create button then sends the word, gems and title to
 * CreateWordlePresenter. The presenter answers through the View methods: a loading dialog, alerts,
 * a sliding in-app message, a not-enough-coin dialog leading to the shop or free gems, a
 * daily-limit dialog that can resend the request, or onCreate, which opens the new game.
 * ShopController and FreeGemController both refresh the gem count via increaseGem.
 */
package mbm.esmfamilbagooshi.free.views.wordle.create_wordle;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.adapter.WordleAdapter;
import mbm.esmfamilbagooshi.free.components.AppKeyboardController;
import mbm.esmfamilbagooshi.free.components.animation.AppAnimation;
import mbm.esmfamilbagooshi.free.components.controller.AppDialog;
import mbm.esmfamilbagooshi.free.components.controller.AppHelpDialog;
import mbm.esmfamilbagooshi.free.components.controller.AppRipple;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.components.controller.FreeGemController;
import mbm.esmfamilbagooshi.free.components.controller.ShopController;
import mbm.esmfamilbagooshi.free.components.controller.WordleGameConfig;
import mbm.esmfamilbagooshi.free.data.model.UserModel;
import mbm.esmfamilbagooshi.free.data.model.WordleModel;
import mbm.esmfamilbagooshi.free.utils.Utils;
import mbm.esmfamilbagooshi.free.views.wordle.wordle.WordlePageActivity;

public class CreateWordleActivity extends AppCompatActivity implements CreateWordlePresenter.View {
    /**
     * Gate checked in onLetterSelected; letters typed while this is false are dropped.
     */
    private boolean canWrite = true;
    private AppKeyboardController keyboardController = new AppKeyboardController();
    private LinearLayout wordleRoot;
    private TextView textViewWord;
    private CardView cardViewMessage;
    private CreateWordlePresenter presenter;
    private Dialog dialogLoading;
    private WordleAdapter wordleAdapter;
    /**
     * The chosen title stays empty until the user picks one in the title dialog, and it is sent to
     * the presenter as is.
     */
    private String title = "";

    private ShopController shopController;
    private FreeGemController freeGemController;
    private TextView textViewTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_wordle);
        // Order matters: initView sets the view fields that later steps and callbacks use, and
        // initShop and initFreeCoin must run before any dialog can reach shopController or
        // freeGemController.
        initView();
        initShop();
        initFreeCoin();
        initPresenter();
        initKeyboard();
        initStartAnimations();
    }

    /**
     * The last argument of each animator call grows down the list, from 500 for the title to 3200
     * for the keyboard, then 3500 and 3600 for the profile and gem badges.
     */
    private void initStartAnimations() {
        mbm.esmfamilbagooshi.free.components.animation.AnimationUtils.getShowScaleAnimator(findViewById(R.id.textViewTitle), 400, 500).start();
        mbm.esmfamilbagooshi.free.components.animation.AnimationUtils.getShowScaleAnimator(findViewById(R.id.textView1), 400, 600).start();

        mbm.esmfamilbagooshi.free.components.animation.AnimationUtils.getShowRightToLeftWithFadeAnimator(findViewById(R.id.textViewTitle2), 400, 900).start();
        mbm.esmfamilbagooshi.free.components.animation.AnimationUtils.getShowScaleAnimator(findViewById(R.id.textViewCategoryTitle), 400, 1200).start();

        mbm.esmfamilbagooshi.free.components.animation.AnimationUtils.getShowLeftToRightWithFadeAnimator(findViewById(R.id.textViewSelectTitle), -40, 400, 1500).start();
        mbm.esmfamilbagooshi.free.components.animation.AnimationUtils.getShowScaleAnimator(findViewById(R.id.textViewWordTitle), 400, 1800).start();

        mbm.esmfamilbagooshi.free.components.animation.AnimationUtils.getShowRightToLeftWithFadeAnimator(findViewById(R.id.textViewEdit), 400, 2100).start();
        mbm.esmfamilbagooshi.free.components.animation.AnimationUtils.getShowScaleAnimator(findViewById(R.id.textViewGemTitle), 400, 2400).start();

        mbm.esmfamilbagooshi.free.components.animation.AnimationUtils.getShowRightToLeftWithFadeAnimator(findViewById(R.id.textViewSelectGem), 400, 2700).start();
        mbm.esmfamilbagooshi.free.components.animation.AnimationUtils.getShowLeftToRightWithFadeAnimator(findViewById(R.id.layoutGem), -40, 400, 3000).start();

        mbm.esmfamilbagooshi.free.components.animation.AnimationUtils.getShowBottomToTopWithFadeAnimator(findViewById(R.id.linearKeyboardParent), 500, 3200).start();

        AppAnimation.startShowUserInfoAnimation(
                findViewById(R.id.layoutProfileParent),
                findViewById(R.id.textViewUsername),
                findViewById(R.id.textViewLevel),
                3500
        );
        AppAnimation.startShowGemAnimation(findViewById(R.id.layoutGemParent), 3600);
    }

    private void initFreeCoin() {
        freeGemController = new FreeGemController(this);
        // Free gems and shop purchases share increaseGem, so both refresh the counter and show the
        // same dialog.
        freeGemController.setFreGemListener(coin -> increaseGem(coin));
    }

    private void initShop() {
        shopController = new ShopController(this);
        shopController.setShopListener(this::increaseGem);
    }

    /**
     * The counter is re-read from AppStorage, not computed from coin; coin is only the amount
     * shown in the dialog, whose click listener does nothing.
     */
    private void increaseGem(int coin) {
        TextView textViewGem = findViewById(R.id.textViewGem);
        textViewGem.setText(String.valueOf(AppStorage.getInstance().getUserModel().getCoins()));
        AppDialog.with(this).showAlertIncreaseGemDialog(coin, v -> {
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so name, coins, level and picture are
        // reloaded whenever the screen comes back to the front.
        initUserView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // freeGemController is told about pause here and about resume in onResume, so it follows
        // the activity's lifecycle.
        freeGemController.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        freeGemController.onResume();
    }

    private void initKeyboard() {
        keyboardController.setKeyboardListener(new AppKeyboardController.AppKeyboardListener() {
            @Override
            public void onLetterSelected(String letter) {
                if (canWrite) addLetter(letter);
            }

            @Override
            public void updateKeyboardItem(String state, CardView card) {
                // The state string picks the key color: "T" gets the first color, "E" the second,
                // and any other string the third.
                if (state.equals("T"))
                    card.setCardBackgroundColor(Color.parseColor("#4CAF50"));
                else if (state.equals("E"))
                    card.setCardBackgroundColor(Color.parseColor("#EAD737"));
                else
                    card.setCardBackgroundColor(Color.parseColor("#5C5C5C"));
            }
        });
        // Each call pairs a letter with the key card found by its id; 32 letters are registered in
        // all.
        keyboardController.addKeyboardLetterItem("ض", findViewById(R.id.cardZad));
        keyboardController.addKeyboardLetterItem("ص", findViewById(R.id.cardSad));
        keyboardController.addKeyboardLetterItem("ث", findViewById(R.id.cardSe));
        keyboardController.addKeyboardLetterItem("ق", findViewById(R.id.cardGhaf));
        keyboardController.addKeyboardLetterItem("ف", findViewById(R.id.cardFe));
        keyboardController.addKeyboardLetterItem("غ", findViewById(R.id.cardGheyn));
        keyboardController.addKeyboardLetterItem("ع", findViewById(R.id.cardEyn));
        keyboardController.addKeyboardLetterItem("ه", findViewById(R.id.cardHe2));
        keyboardController.addKeyboardLetterItem("خ", findViewById(R.id.cardKhe));
        keyboardController.addKeyboardLetterItem("ح", findViewById(R.id.cardHe));
        keyboardController.addKeyboardLetterItem("ج", findViewById(R.id.cardJim));
        keyboardController.addKeyboardLetterItem("ش", findViewById(R.id.cardShin));
        keyboardController.addKeyboardLetterItem("س", findViewById(R.id.cardSin));
        keyboardController.addKeyboardLetterItem("ی", findViewById(R.id.cardYe));
        keyboardController.addKeyboardLetterItem("ب", findViewById(R.id.cardBe));
        keyboardController.addKeyboardLetterItem("ل", findViewById(R.id.cardLam));
        keyboardController.addKeyboardLetterItem("ا", findViewById(R.id.cardAlef));
        keyboardController.addKeyboardLetterItem("ت", findViewById(R.id.cardTe));
        keyboardController.addKeyboardLetterItem("ن", findViewById(R.id.cardNon));
        keyboardController.addKeyboardLetterItem("م", findViewById(R.id.cardMim));
        keyboardController.addKeyboardLetterItem("ک", findViewById(R.id.cardKaf));
        keyboardController.addKeyboardLetterItem("گ", findViewById(R.id.cardGaf));
        keyboardController.addKeyboardLetterItem("ظ", findViewById(R.id.cardZa));
        keyboardController.addKeyboardLetterItem("ط", findViewById(R.id.cardTa));
        keyboardController.addKeyboardLetterItem("ز", findViewById(R.id.cardZe));
        keyboardController.addKeyboardLetterItem("ژ", findViewById(R.id.cardZhe));
        keyboardController.addKeyboardLetterItem("ر", findViewById(R.id.cardRe));
        keyboardController.addKeyboardLetterItem("ذ", findViewById(R.id.cardZal));
        keyboardController.addKeyboardLetterItem("د", findViewById(R.id.cardDal));
        keyboardController.addKeyboardLetterItem("پ", findViewById(R.id.cardPe));
        keyboardController.addKeyboardLetterItem("و", findViewById(R.id.cardVav));
        keyboardController.addKeyboardLetterItem("چ", findViewById(R.id.cardChe));
    }

    /**
     * Appends the letter to textViewWord and adds a matching tile to wordleRoot, so the n-th
     * letter and the n-th tile stay in step; removeLetter depends on this.
     */
    private void addLetter(String letter) {
        String word = String.valueOf(textViewWord.getText());
        // The limit is checked before adding. With a limit of 5, a word of length 4 still takes a
        // fifth letter, and a sixth is refused with the in-app message.
        if (word.length() >= WordleGameConfig.CREATE_GAME_MAX_LETTER) {
            showInAppMessage("کلمه ی مورد نظر شما نباید بیشتر از " + Utils.toFarsiDigit(WordleGameConfig.CREATE_GAME_MAX_LETTER) + " حرف باشد");
            return;
        }
        word += letter;
        textViewWord.setText(word);
        TextView textViewLetter = getTextView(letter);
        wordleRoot.addView(textViewLetter);
        // The new tile starts with the idle background from getTextView and is switched here to
        // the selected color and background before the select animation plays.
        textViewLetter.setTextColor(getResources().getColor(R.color.wordleSelect));
        textViewLetter.setText(letter);
        textViewLetter.setBackground(getResources().getDrawable(R.drawable.wordle_item_select));

        mbm.esmfamilbagooshi.free.components.animation.AnimationUtils.getSelectAnimator(textViewLetter, 100).start();
    }

    /**
     * Builds a square letter tile, 50 dp per side, with 2 dp margins on every side, centered text
     * and the idle background.
     */
    private TextView getTextView(String text) {
        TextView textView = new TextView(this);
        int size = getSizeOnDP(50);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(size, size);
        int margin = getSizeOnDP(2);
        params.setMargins(margin, margin, margin, margin);
        textView.setLayoutParams(params);
        textView.setBackground(getResources().getDrawable(R.drawable.wordle_item_idle));
        textView.setText(text);
        // getFont(int) exists only from API 26 (O); on older versions the tile keeps the default
        // typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textView.setTypeface(getResources().getFont(R.font.ir_aban));
        }
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(getSizeOnDP(8));
        return textView;
    }

    /**
     * Converts dp to pixels with the screen density and truncates the result: at density 2.75, 50
     * dp is 137.5 px and becomes 137.
     */
    private int getSizeOnDP(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void initUserView() {
        UserModel userModel = AppStorage.getInstance().getUserModel();

        TextView usernameTextView = findViewById(R.id.textViewUsername);
        TextView coinTextView = findViewById(R.id.textViewGem);
        TextView levelTextView = findViewById(R.id.textViewLevel);

        usernameTextView.setText(userModel.getUsername());
        coinTextView.setText(String.valueOf(userModel.getCoins()));
        // The level number is appended directly after the level string resource.
        levelTextView.setText(getString(R.string.level) + userModel.getLevel());

        ImageView profileImageView = findViewById(R.id.imageViewProfile);

        // The picture is looked up by resource name, so the stored profile image string must match
        // a drawable name in this package.
        profileImageView.setImageDrawable(AppCompatResources.getDrawable(
                this,
                getResources().getIdentifier(
                        userModel.getProfileImage(),
                        "drawable",
                        this.getPackageName())
        ));
    }

    private void initView() {
        wordleRoot = findViewById(R.id.linearLayoutWordleParent);
        textViewWord = findViewById(R.id.textViewEdit);

        textViewTitle = findViewById(R.id.textViewSelectTitle);
        // The dialog returns the chosen title, which is both shown on screen and kept in title for
        // create.
        textViewTitle.setOnClickListener(view -> AppDialog.with(this).showTitleSelectDialog(selectedTitle -> {
            textViewTitle.setText(selectedTitle);
            title = selectedTitle;
        }));
        cardViewMessage = findViewById(R.id.cardViewMessage);
        // Hidden at start so the visibility check in showInAppMessage lets the first message
        // through.
        cardViewMessage.setVisibility(View.GONE);

        CardView cardViewBackSpace = findViewById(R.id.cardBackspace);
        // The backspace card's first child must be its TextView for this cast to hold.
        TextView textViewBackSpace = (TextView) cardViewBackSpace.getChildAt(0);
        textViewBackSpace.setText("\uffe9");

        cardViewBackSpace.setOnClickListener(v -> removeLetter());

        TextView textViewSelectGem = findViewById(R.id.textViewSelectGem);
        TextView textViewStartGem = findViewById(R.id.textViewStartGem);
        textViewSelectGem.setOnClickListener(v -> {
            // Below CREATE_GAME_MIN_GEM coins, the user is sent to the not-enough-coin dialog.
            // Otherwise the gem dialog is passed that minimum and the current coin count, and the
            // chosen amount is written into textViewStartGem.
            if (AppStorage.getInstance().getUserModel().getCoins() < WordleGameConfig.CREATE_GAME_MIN_GEM) {
                showNotEnoughCoinDialog("شما الماس کافی ندارید\nحداقل الماس کافی برای ساخت بازی " + Utils.toFarsiDigit(WordleGameConfig.CREATE_GAME_MIN_GEM) + " می باشد");
            } else {
                AppDialog.with(this).showGemSelectDialog(
                        WordleGameConfig.CREATE_GAME_MIN_GEM,
                        AppStorage.getInstance().getUserModel().getCoins(),
                        gem -> textViewStartGem.setText(String.valueOf(gem)));
            }
        });

        // The start gem is read back from textViewStartGem's text and parsed as an int, so that
        // text must hold plain digits. The first argument is false here and true only when resent
        // from the daily-limit dialog.
        findViewById(R.id.buttonCreate)
                .setOnClickListener(v -> presenter.create(
                        false,
                        String.valueOf(textViewWord.getText()),
                        Integer.parseInt(String.valueOf(textViewStartGem.getText())),
                        title
                ));

        TextView textViewHelp = findViewById(R.id.textViewTitle2);
        textViewHelp.setOnClickListener(v -> AppHelpDialog.with(this).showHelpCreateWordle());

        AppRipple.setViewRipple(cardViewBackSpace, textViewSelectGem, textViewTitle, textViewHelp);
    }

    /**
     * Deletes the last character and the last-added tile together; on an empty word nothing
     * happens. For a three-letter word, the text keeps its first two letters and the child at
     * index 2 is removed.
     */
    private void removeLetter() {
        String word = String.valueOf(textViewWord.getText());
        if (word.isEmpty()) {
            return;
        }
        textViewWord.setText(word.substring(0, word.length() - 1));
        wordleRoot.removeViewAt(word.length() - 1);
    }

    private void initPresenter() {
        presenter = new CreateWordlePresenter();
        presenter.setView(this);
    }

    private void showInAppMessage(String message) {

        // While a message is showing, new messages are dropped rather than queued. The card is
        // hidden by hideMessage 2000 ms after it appears.
        if (cardViewMessage.getVisibility() == View.VISIBLE)
            return;

        TextView textViewMessage = (TextView) cardViewMessage.getChildAt(0);
        textViewMessage.setText(message);

        // The slide-up animation starts before the card is made visible, and hideMessage is posted
        // to run 2000 ms later.
        Animation animSlideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        cardViewMessage.startAnimation(animSlideUp);
        cardViewMessage.setVisibility(View.VISIBLE);
        handler.postDelayed(hideMessage, 2000);
    }

    @Override
    public void showLoading() {
        // A new loading dialog is created on each call and kept in dialogLoading so hideLoading
        // can dismiss it; hideLoading therefore needs a prior showLoading.
        dialogLoading = AppDialog.with(this).getDialogLoading();
        dialogLoading.show();
    }

    @Override
    public void hideLoading() {
        dialogLoading.dismiss();
    }

    @Override
    public void showMessage(String message) {
        AppDialog.with(this).showAlertDialog(message);
    }

    @Override
    public void onCreate(WordleModel wordle) {
        WordlePageActivity.open(this, wordle);
        // finish() removes the creation screen, so going back from the new game does not return to
        // it.
        finish();
    }

    @Override
    public void inAppMessage(String message) {
        showInAppMessage(message);
    }

    @Override
    public void showNotEnoughCoinDialog(String message) {
        // Both choices hand over to the controllers whose listeners, set in initShop and
        // initFreeCoin, call increaseGem.
        AppDialog.with(this).showNotEnoughCoinDialog(message, new AppDialog.NotEnoughCoinListener() {
            @Override
            public void onShop() {
                shopController.openShop();
            }

            @Override
            public void onFreeCoin() {
                freeGemController.show();
            }
        });
    }

    @Override
    public void showTooManyRequestDialog(String message) {
        // The presenter's message is replaced by text built from CREATE_GAME_MAX_PER_DAY and
        // CREATE_GAME_MAX_PER_DAY_COIN, with both numbers converted by Utils.toFarsiDigit.
        message = "سقف روزانه ساختن بازی برای هر کاربر " + Utils.toFarsiDigit(WordleGameConfig.CREATE_GAME_MAX_PER_DAY) + " بازی است\n" +
                "سقف ساختن بازی امروز شما تمام شده است\n" +
                "اما اگر بخواهید بازی بیشتری بسازید میتونید با پرداخت " + Utils.toFarsiDigit(WordleGameConfig.CREATE_GAME_MAX_PER_DAY_COIN) + " الماس اضافه بازی خودتون رو بسازید\n" +
                "میخواهید بازی رو بسازید؟";
        // On confirmation, the current word, start gem and title are read again and create is
        // called with true as the first argument; everything else matches the create button.
        AppDialog.with(this).showPositiveNegativeDialog(message, view -> {
            TextView textViewStartGem = findViewById(R.id.textViewStartGem);
            presenter.create(
                    true,
                    String.valueOf(textViewWord.getText()),
                    Integer.parseInt(String.valueOf(textViewStartGem.getText())),
                    title
            );

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to the shop controller as well.
        shopController.activityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shop controller is released together with the activity.
        shopController.destroy();
    }

    /**
     * The handler is created with the activity on the main thread, so hideMessage runs there and may
     * touch views.
     */
    Handler handler = new Handler();
    /**
     * Slides the message card down and sets it to GONE, which lets showInAppMessage accept the
     * next message.
     */
    Runnable hideMessage = new Runnable() {
        @Override
        public void run() {
            Animation animSlideDown = AnimationUtils.loadAnimation(CreateWordleActivity.this, R.anim.slide_down);
            cardViewMessage.startAnimation(animSlideDown);
            cardViewMessage.setVisibility(View.GONE);
        }
    };


}
