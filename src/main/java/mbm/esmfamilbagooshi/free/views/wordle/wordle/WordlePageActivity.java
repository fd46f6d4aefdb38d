/*
 * Shows the details page of one wordle, either a solo game or a real-award group game, picked by
 * the static isReal flag that the static open methods set together with WORDLE_MODEL before the
 * activity starts. Each onStart asks the presenter for the status of WORDLE_MODEL's id, and
 * onStatus stores the result and fills the layout, choosing which cards to show from the status
 * string and from the creator, winner and stored user ids. Starting a game goes through a confirm
 * dialog to presenter.pickWordle; onStartWordle then charges the entry coins and opens the game
 * screen. Group games show a countdown to their start time, and the shop and free-gem controllers
 * report gained gems to increaseGem.
 */
package mbm.esmfamilbagooshi.free.views.wordle.wordle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.components.ActivityRouter;
import mbm.esmfamilbagooshi.free.components.animation.AnimationUtils;
import mbm.esmfamilbagooshi.free.components.animation.AppAnimation;
import mbm.esmfamilbagooshi.free.components.controller.AppDialog;
import mbm.esmfamilbagooshi.free.components.controller.AppRipple;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.components.controller.FreeGemController;
import mbm.esmfamilbagooshi.free.components.controller.ShopController;
import mbm.esmfamilbagooshi.free.data.model.UserModel;
import mbm.esmfamilbagooshi.free.data.model.WordleModel;
import mbm.esmfamilbagooshi.free.data.model.WordleStatusModel;
import mbm.esmfamilbagooshi.free.utils.TimerController;
import mbm.esmfamilbagooshi.free.utils.Utils;
import mbm.esmfamilbagooshi.free.views.wordle.wordle_game.WordleGameActivity;

public class WordlePageActivity extends AppCompatActivity implements WordlePagePresenter.View {

    /**
     * Hidden by initView and made visible only when the first status arrives in onStatus.
     */
    private LinearLayoutCompat wordleRoot;

    /**
     * Set by the static open methods before the activity starts, or by onCreate from a shared
     * link in the launching intent's data.
     */
    private static WordleModel WORDLE_MODEL;
    /**
     * Latest status from the presenter. Being static, it is shared with the click listeners and
     * the timer callback, which read it when they fire, not when they are set up.
     */
    private static WordleStatusModel WORDLE_STATUS_MODEL;
    private WordlePagePresenter presenter;
    private Dialog dialogLoading;
    private ShopController shopController;
    private FreeGemController freeGemController;
    private TimerController timerController;
    /**
     * True for a real-award group game, which uses the group status and pick requests and shows
     * the countdown. False for solo games and for games opened from a shared link.
     */
    private static boolean isReal;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wordle_page);

        // The controllers made here are later used by onPause, onResume, onActivityResult and
        // onDestroy. The presenter must exist before onStart calls presenter.status.
        initView();
        initShop();
        initFreeCoin();
        initPresenter();
        initStartAnimations();


        // A shared link names a solo wordle: for "/abc123/", every slash is removed, giving
        // "abc123", and the page opens it as open does. Without intent data getData() returns
        // null, the exception is ignored, and the wordle passed to open is kept.
        try {
            String id = getIntent().getData().getPath().replaceAll("/", "");
            WORDLE_MODEL = new WordleModel();
            WORDLE_MODEL.setId(id);
            isReal = false;
        } catch (Exception ignored) {}
        // Neither a link nor a model: the wordle went with the killed process.
        if (WORDLE_MODEL == null)
            finish();

    }

    private void initStartAnimations() {
        AnimationUtils.getShowBottomToTopWithFadeAnimator(findViewById(R.id.cardViewRoot), 500, 350).start();
        AppAnimation.startShowUserInfoAnimation(
                findViewById(R.id.layoutProfileParent),
                findViewById(R.id.textViewUsername),
                findViewById(R.id.textViewLevel),
                900
        );
        AppAnimation.startShowGemAnimation(findViewById(R.id.layoutGemParent), 1000);
    }

    private void initFreeCoin() {
        freeGemController = new FreeGemController(this);
        freeGemController.setFreGemListener(this::increaseGem);
    }

    private void initShop() {
        shopController = new ShopController(this);
        shopController.setShopListener(this::increaseGem);
    }

    /**
     * Both the shop and the free-gem controllers call this with the number of gems gained. The
     * dialog is given the gem TextView, and its empty listener means nothing else runs when it is
     * closed.
     */
    private void increaseGem(int gem) {
        TextView gemView = findViewById(R.id.textViewGem);
        AppDialog.with(this).showAlertIncreaseGemDialog(gem, gemView, v -> {
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        initUserView();

        // This runs on every start, so coming back to the page reloads the status and runs
        // initWordleView again.
        presenter.status(WORDLE_MODEL.getId(), isReal);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The running countdown is stopped. For a group game initTimer then builds a new one from
        // the current clock, and it returns early if no status has arrived yet.
        if (timerController != null)
            timerController.stopTimer();

        if (isReal)
            initTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        freeGemController.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        freeGemController.onResume();
    }

    private void initUserView() {
        UserModel userModel = AppStorage.getInstance().getUserModel();

        TextView usernameView = findViewById(R.id.textViewUsername);
        TextView gemView = findViewById(R.id.textViewGem);
        TextView levelView = findViewById(R.id.textViewLevel);

        usernameView.setText(userModel.getUsername());
        gemView.setText(String.valueOf(userModel.getCoins()));
        // The level string resource and the level number are joined with no separator.
        levelView.setText(getString(R.string.level) + userModel.getLevel());

        ((ImageView) findViewById(R.id.imageViewProfile)).setImageDrawable(
                AppCompatResources.getDrawable(
                        this,
                        getResources().getIdentifier(userModel.getProfileImage(),
                                "drawable",
                                getPackageName())
                )
        );

    }

    private void initView() {
        wordleRoot = findViewById(R.id.layoutWordle);
        wordleRoot.setVisibility(View.GONE);

        // The timer stays hidden until initWordleView shows it for a group game.
        findViewById(R.id.textViewTimer).setVisibility(View.GONE);

    }


    private void initPresenter() {
        presenter = new WordlePagePresenter();
        presenter.setView(this);
    }

    //region state
    @Override
    public void showLoading() {
        // Each call makes a new dialog and replaces the field, so hideLoading dismisses only the
        // most recent one and must follow a showLoading call.
        dialogLoading = AppDialog.with(this).getDialogLoading();
        dialogLoading.show();
    }

    @Override
    public void hideLoading() {
        dialogLoading.dismiss();
    }

    @Override
    public void showCenterLoading() {
        findViewById(R.id.centerLoading).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCenterLoading() {
        findViewById(R.id.centerLoading).setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        AppDialog.with(this).showAlertDialog(message);
    }
    //endregion

    @Override
    public void onStatus(WordleStatusModel model) {
        // Stored before initWordleView runs, because that method and the listeners it sets read
        // the static field rather than the parameter.
        WORDLE_STATUS_MODEL = model;
        wordleRoot.setVisibility(View.VISIBLE);
        initWordleView();
    }

    @Override
    public void onStartWordle(WordleModel model) {
        AppAnimation.startDecreaseUserGemAnimation(
                findViewById(R.id.textViewGem),
                findViewById(R.id.layoutGemParent),
                model.getIncomingCoins()
        );

        // The default Handler posts to this thread's looper. After 3000 ms the stored user's coins
        // are lowered by the entry cost, for example 120 − 20 = 100 saved. The game screen is then
        // opened, the group version when isReal is set, and this page finishes.
        new Handler().postDelayed(() -> {
            UserModel userModel = AppStorage.getInstance().getUserModel();
            userModel.setCoins(userModel.getCoins() - model.getIncomingCoins());
            AppStorage.getInstance().setUserModel(userModel);

            if (isReal)
                WordleGameActivity.openGroupGame(this, model);
            else
                WordleGameActivity.openGame(this, model);
            finish();
        }, 3000);
    }

    @Override
    public void showNotEnoughCoinDialog(String message) {
        // Both choices lead to controllers whose listeners end in increaseGem.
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

    private void initWordleView() {
        TextView gemStartView = findViewById(R.id.textViewGemStart);
        TextView winGemView = findViewById(R.id.textViewWinGem);
        TextView lengthView = findViewById(R.id.textViewLength);
        TextView lengthTextView = findViewById(R.id.textViewLengthText);
        CardView startGameCard = findViewById(R.id.cardViewStartGame);
        TextView creatorView = findViewById(R.id.textViewCreator);
        ImageView creatorProfileView = findViewById(R.id.imageViewCreatorProfile);
        LinearLayoutCompat lettersLayout = findViewById(R.id.linearLayoutLetters);
        CardView shareCard = findViewById(R.id.cardViewShare);
        CardView statusCard = findViewById(R.id.cardViewStatus);
        CardView winnerCard = findViewById(R.id.cardViewWinner);
        TextView statusView = findViewById(R.id.textViewStatus);
        TextView titleView = findViewById(R.id.textViewTitle);
        TextView winnerTitleView = findViewById(R.id.textViewWinnerTitle);
        LinearLayoutCompat losersLayout = findViewById(R.id.layoutLosers);

        // Fills the page from WORDLE_STATUS_MODEL. This can run more than once, so every optional
        // card is hidden first and each branch shows only the cards that apply.
        AppRipple.setViewRipple(startGameCard, shareCard);

        titleView.setText(WORDLE_STATUS_MODEL.getTitle());

        creatorView.setText(WORDLE_STATUS_MODEL.getCreator().getUsername());
        lengthView.setText(String.valueOf(WORDLE_STATUS_MODEL.getLength()));

        lengthTextView.setText(
                "کلمه ی مخفی شده "+Utils.toFarsiDigit(WORDLE_STATUS_MODEL.getLength())+" حرفی است"
        );
        creatorProfileView.setImageDrawable(AppCompatResources.getDrawable(
                this,
                getResources().getIdentifier(
                        WORDLE_STATUS_MODEL.getCreator().getProfileImage(),
                        "drawable",
                        getPackageName()
                )
        ));

        // The award and the entry cost are shown in both modes. The real-only award text, entry
        // cost and capacity are filled only for group games.
        winGemView.setText(String.valueOf(WORDLE_STATUS_MODEL.getAwardCoins()));
        gemStartView.setText(String.valueOf(WORDLE_STATUS_MODEL.getIncomingCoins()));

        if (isReal) {
            ((TextView) findViewById(R.id.textViewWinAward)).setText(WORDLE_STATUS_MODEL.getAward());
            ((TextView) findViewById(R.id.textViewGemStartReal))
                    .setText(String.valueOf(WORDLE_STATUS_MODEL.getIncomingCoins()));
            ((TextView) findViewById(R.id.textViewCapacityReal))
                    .setText(WORDLE_STATUS_MODEL.getCapacity() + " نفر");
        }

        // keep only as many letter boxes as the hidden word has letters
        int childCounts = lettersLayout.getChildCount();
        // childCounts is read once before the loop. With 7 boxes and length 5, the box at index 0
        // is removed twice, leaving 5. When the method runs again, 5 − 5 gives no removals, and a
        // length larger than the box count removes nothing.
        for (int i = 0; i < childCounts - WORDLE_STATUS_MODEL.getLength(); i++)
            lettersLayout.removeViewAt(0);

        // A finished game reveals the word, putting character i into box i. This needs the word to
        // have at least as many characters as there are boxes. The font is set only on API 26 and
        // above, where Resources.getFont exists.
        if (WORDLE_STATUS_MODEL.getStatus().equals("finished")) {
            for (int i = 0; i < lettersLayout.getChildCount(); i++) {
                TextView letterView = (TextView) ((CardView) lettersLayout.getChildAt(i)).getChildAt(0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    letterView.setTypeface(getResources().getFont(R.font.ir_aban));
                letterView.setText(String.valueOf(WORDLE_STATUS_MODEL.getWord().charAt(i)));
            }
        }


        // The confirm dialog calls pickWordle with the id and mode read when it is confirmed.
        startGameCard.setOnClickListener(v ->
                AppDialog.with(this).showPositiveNegativeDialog(
                        "آیا میخواهید این بازی را شروع کنید؟",
                        dialogView -> presenter.pickWordle(WORDLE_STATUS_MODEL.getId(), isReal)
                )
        );

        shareCard.setOnClickListener(v -> {
            Utils.shareGame(this, WORDLE_STATUS_MODEL.getId());
        });

        shareCard.setVisibility(View.GONE);
        startGameCard.setVisibility(View.GONE);
        statusCard.setVisibility(View.GONE);
        winnerCard.setVisibility(View.GONE);
        winnerTitleView.setVisibility(View.GONE);
        losersLayout.setVisibility(View.GONE);

        // A group game never shows the start card here. The timer's finish callback shows it later
        // if the game has not finished.
        if (isReal) {
            startGameCard.setVisibility(View.GONE);
            findViewById(R.id.textViewTimer).setVisibility(View.VISIBLE);
            initTimer();

            if (WORDLE_STATUS_MODEL.getStatus().equals("finished")) {
                statusView.setText("بازی تمام شده است");
                ((TextView) findViewById(R.id.textViewWinnerUsername))
                        .setText(WORDLE_STATUS_MODEL.getWinner().getUsername());
                Utils.setImageView(
                        this,
                        findViewById(R.id.imageViewWinnerProfile),
                        WORDLE_STATUS_MODEL.getWinner().getProfileImage()
                );

                winnerTitleView.setVisibility(View.VISIBLE);
                winnerCard.setVisibility(View.VISIBLE);


                // Only when the winner's id matches the stored user's id is the status text
                // replaced with the message that contains the win code.
                if (WORDLE_STATUS_MODEL.getWinner().getId().equals(AppStorage.getInstance().getUserModel().getId())){
                    statusView.setText(
                           "برای دریافت جایزه کد «"+WORDLE_STATUS_MODEL.getWinCode()+"» " +
                                    "را به اینستاگرام بازی ارسال کنید"
                    );
                }
                statusCard.setVisibility(View.VISIBLE);
            }

        } else {
            // For an available solo game, its creator sees only the share card and any other user
            // sees only the start card.
            if (WORDLE_STATUS_MODEL.getStatus().equals("available")) {
                if (WORDLE_STATUS_MODEL.getCreator().getId().equals(AppStorage.getInstance().getUserModel().getId()))
                    shareCard.setVisibility(View.VISIBLE);
                else
                    startGameCard.setVisibility(View.VISIBLE);

            } else {
                // For any status other than available, running or finished, the status card is
                // shown with whatever text the status view already holds.
                if (WORDLE_STATUS_MODEL.getStatus().equals("running")) {
                    statusView.setText("کاربر " +
                            WORDLE_STATUS_MODEL.getPlayingUserId().getUsername() + " در حال بازی است");
                } else if (WORDLE_STATUS_MODEL.getStatus().equals("finished")) {

                    statusView.setText("بازی تمام شده است");
                    ((TextView) findViewById(R.id.textViewWinnerUsername))
                            .setText(WORDLE_STATUS_MODEL.getWinner().getUsername());

                    Utils.setImageView(
                            this,
                            findViewById(R.id.imageViewWinnerProfile),
                            WORDLE_STATUS_MODEL.getWinner().getProfileImage()
                    );

                    winnerTitleView.setVisibility(View.VISIBLE);
                    winnerCard.setVisibility(View.VISIBLE);
                }

                statusCard.setVisibility(View.VISIBLE);
            }

            // The loser count and the dialog that lists all losers are set up only for solo games.
            // The group branch below hides the losers layout in any case.
            if (!WORDLE_STATUS_MODEL.getLosers().isEmpty()) {
                ((TextView) findViewById(R.id.textViewLoserLength))
                        .setText(String.valueOf(WORDLE_STATUS_MODEL.getLosers().size()));

                TextView showAllView = findViewById(R.id.textViewShowAllLosers);

                showAllView.setOnClickListener(v -> AppDialog.with(this)
                        .showLoserDialog(WORDLE_STATUS_MODEL.getLosers()));

                AppRipple.setViewRipple(showAllView);

                losersLayout.setVisibility(View.VISIBLE);
            }
        }

        // Each mode hides the detail layouts that belong to the other mode.
        if (isReal) {
            losersLayout.setVisibility(View.GONE);
            findViewById(R.id.layoutGameDetail).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layoutRealIncoming).setVisibility(View.GONE);
            findViewById(R.id.layoutRealCapacity).setVisibility(View.GONE);
            findViewById(R.id.layoutRealDetail).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to the shop controller.
        shopController.activityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        shopController.destroy();
    }

    private void initTimer() {
        if (WORDLE_STATUS_MODEL == null)
            return;

        TextView timerView = findViewById(R.id.textViewTimer);
        // Seconds left until the start time, which is held in epoch seconds. For example, a start
        // time of 1000 and a clock of 940 gives 60.
        int second = (WORDLE_STATUS_MODEL.getTimeToStart() - (int) (System.currentTimeMillis() / 1000));
        // A countdown from an earlier status is stopped, so only one runs.
        if (timerController != null)
            timerController.stopTimer();
        // When the countdown ends, the timer is hidden and the start card is shown, unless the
        // status read at that moment is finished.
        timerController = new TimerController(timerView, second, true, () -> {
            timerView.setVisibility(View.GONE);
            if (!WORDLE_STATUS_MODEL.getStatus().equals("finished"))
                findViewById(R.id.cardViewStartGame).setVisibility(View.VISIBLE);
        });
        timerController.startTimer();
    }

    /**
     * The static fields must be set before the activity starts, since onCreate and onStart read
     * them.
     */
    public static void open(Activity activity, WordleModel wordleModel) {
        WORDLE_MODEL = wordleModel;
        isReal = false;
        ActivityRouter.from(activity).to(WordlePageActivity.class);
    }

    /**
     * Same as open, but marks the game as a real-award group game.
     */
    public static void openRealAwardGame(Activity activity, WordleModel wordleModel) {
        WORDLE_MODEL = wordleModel;
        isReal = true;
        ActivityRouter.from(activity).to(WordlePageActivity.class);
    }
}
