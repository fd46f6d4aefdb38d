/*
 * Home screen of the wordle section, showing the user's profile and gems, up to two newest wordles
 * and an optional group challenge with a countdown. onCreate builds views and click routes, then
 * MainPresenter fetches regular and then group wordles, calling onGroupWordle before onNewWordles.
 * The group wordle and the isReal flag are static, and onStart uses them to restart the countdown
 * that onStop halts. Shop and free-gem controllers both report gained gems through increaseGem,
 * and lifecycle calls and activity results are forwarded to them.
 */
package mbm.esmfamilbagooshi.free.views.wordle.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.adapter.WordleAdapter;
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
import mbm.esmfamilbagooshi.free.utils.TimerController;
import mbm.esmfamilbagooshi.free.views.wordle.all_challenges.WordleAllChallengesListActivity;
import mbm.esmfamilbagooshi.free.views.wordle.create_wordle.CreateWordleActivity;
import mbm.esmfamilbagooshi.free.views.wordle.edit_profile.EditProfileActivity;
import mbm.esmfamilbagooshi.free.views.wordle.leader_board.LeaderboardActivity;
import mbm.esmfamilbagooshi.free.views.wordle.my_challenges.WordleMyChallengesListActivity;
import mbm.esmfamilbagooshi.free.views.wordle.my_wordles.MyWordleListActivity;
import mbm.esmfamilbagooshi.free.views.wordle.wordle.WordlePageActivity;
import mbm.esmfamilbagooshi.free.views.wordle.wordle_list.WordleListActivity;

public class MainActivity extends AppCompatActivity implements MainPresenter.View, WordleAdapter.WordleAdapterListener {

    /**
     * Group wordle whose start time drives the countdown; being static it is shared across
     * instances, so each onCreate clears it until onGroupWordle sets it again.
     */
    private static WordleModel WORDLE_MODEL;
    /**
     * Set true once a group wordle arrives and, being static, stays true in later instances, where
     * onStart calls initTimer, which still returns early while WORDLE_MODEL is null.
     */
    private static boolean isReal;
    private MainPresenter presenter;
    private Dialog dialogLoading;
    private WordleAdapter wordleAdapter;
    private TimerController timerController;
    private FreeGemController freeGemController;
    private ShopController shopController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Cleared before the presenter runs so no countdown starts from an earlier instance's
        // group wordle until a fresh one arrives.
        WORDLE_MODEL = null;
        // initView registers click lambdas that use shopController, which initShop only creates
        // later; this works because the lambdas read the field when clicked, not when registered.
        initView();
        initGroupWordleView();
        initAdapter();
        // Starts the network fetch whose callbacks fill the list and the group view hidden by the
        // two calls above.
        initPresenter();
        initShop();
        initFreeGem();
        initStartAnimations();
    }

    private void initGroupWordleView() {
        View groupWordleLayout = findViewById(R.id.groupWordleLayout);
        groupWordleLayout.setVisibility(View.GONE);
    }

    private void initStartAnimations() {
        // Last arguments rise from 800 to 2700 so header, gem counter, bottom buttons, cards and
        // challenge buttons appear in sequence, with both challenge buttons sharing 2700.
        AppAnimation.startShowUserInfoAnimation(findViewById(R.id.layoutProfile), findViewById(R.id.textViewUsername), findViewById(R.id.textViewLevel), 800);
        AppAnimation.startShowGemAnimation(findViewById(R.id.layoutCoin), 900);

        AppAnimation.startShowBottomItems(findViewById(R.id.layoutLeaderboardImage), findViewById(R.id.textViewLeaderboard), 1800);
        AppAnimation.startShowBottomItems(findViewById(R.id.layoutshopImage), findViewById(R.id.textViewShop), 2000);
        AppAnimation.startShowBottomItems(findViewById(R.id.layoutFreeGemImage), findViewById(R.id.textViewFreeGem), 2200);
        AnimationUtils.getShowLeftToRightWithFadeAnimator(findViewById(R.id.cardViewMyWordle), -100, 300, 2000).start();
        AnimationUtils.getShowLeftToRightWithFadeAnimator(findViewById(R.id.cardViewNew), -100, 300, 2400).start();
        AppAnimation.startShowBottomItems(findViewById(R.id.layoutMyChallenge), findViewById(R.id.textViewMyChallenge), 2700);
        AppAnimation.startShowBottomItems(findViewById(R.id.layoutAllChallenge), findViewById(R.id.textViewAllChallenge), 2700);
    }

    private void initFreeGem() {
        freeGemController = new FreeGemController(this);
        // Free gems and shop purchases both pass the gained amount to increaseGem.
        freeGemController.setFreGemListener(this::increaseGem);

        RelativeLayout freeGemLl = findViewById(R.id.layoutFreeGem);
        freeGemLl.setOnClickListener(view -> freeGemController.show());

        AppRipple.setViewRipple(freeGemLl);
    }

    private void initShop() {
        shopController = new ShopController(this);
        shopController.setShopListener(this::increaseGem);
    }

    private void increaseGem(int gift) {
        TextView textView = findViewById(R.id.textViewGem);
        // The dialog gets the gem counter view along with the gift amount, and its click callback
        // is left empty.
        AppDialog.with(this).showAlertIncreaseGemDialog(gift, textView, view -> {
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshed on every start so profile edits and coin changes show when the user returns
        // here.
        initUserView();
        // Restarts the countdown halted in onStop once a group challenge has been seen.
        if (isReal)
            initTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The free-gem controller is paused and resumed together with the activity.
        freeGemController.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        freeGemController.onResume();
    }

    private void initUserView() {
        UserModel userModel = AppStorage.getInstance().getUserModel();
        TextView textViewUsername = findViewById(R.id.textViewUsername);
        TextView textViewGem = findViewById(R.id.textViewGem);
        TextView textViewLevel = findViewById(R.id.textViewLevel);

        textViewUsername.setText(userModel.getUsername());
        textViewGem.setText(String.valueOf(userModel.getCoins()));
        // Level text is the level string resource followed directly by the number.
        textViewLevel.setText(getString(R.string.level) + userModel.getLevel());

        ImageView imageViewProfile = findViewById(R.id.imageViewProfile);
        // The stored profile image name is looked up as a drawable resource of this package, so it
        // must match a drawable name.
        Drawable drawable = AppCompatResources.getDrawable(this, getResources().getIdentifier(userModel.getProfileImage(), "drawable", getPackageName()));
        imageViewProfile.setImageDrawable(drawable);
        imageViewProfile.setOnClickListener(view -> ActivityRouter.from(this).to(EditProfileActivity.class));

    }

    private void initAdapter() {
        wordleAdapter = new WordleAdapter();
        wordleAdapter.setDefaultRecyclerView(this, R.id.recyclerView);
        wordleAdapter.setListener(this);
    }

    private void initView() {
        // The list stays hidden until onNewWordles delivers data.
        hideWordleList();
        CardView cardViewMyWorlde = findViewById(R.id.cardViewMyWordle);
        CardView cardViewNewWorlde = findViewById(R.id.cardViewNew);
        TextView textViewShowAll = findViewById(R.id.textViewShowAll);
        textViewShowAll.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, WordleListActivity.class)));
        cardViewNewWorlde.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, CreateWordleActivity.class)));
        cardViewMyWorlde.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, MyWordleListActivity.class)));

        RelativeLayout layoutShop = findViewById(R.id.layoutShop);
        RelativeLayout layoutLeaderboard = findViewById(R.id.layoutLeaderboard);
        // Both the shop button and the gem counter open the shop.
        layoutShop.setOnClickListener(view -> shopController.openShop());
        RelativeLayout layoutCoin = findViewById(R.id.layoutCoin);
        layoutCoin.setOnClickListener(view -> shopController.openShop());
        layoutLeaderboard.setOnClickListener(v -> startActivity(new Intent(MainActivity.this, LeaderboardActivity.class)));

        AppRipple.setViewRipple(cardViewNewWorlde, cardViewMyWorlde, textViewShowAll, layoutShop, layoutLeaderboard);

        findViewById(R.id.layoutAllChallenge).setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, WordleAllChallengesListActivity.class));
        });
        findViewById(R.id.layoutMyChallenge).setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, WordleMyChallengesListActivity.class));
        });
    }

    private void initPresenter() {
        presenter = new MainPresenter();
        presenter.setView(this);
        // The center loading shown by this call is hidden by the presenter only after the second,
        // group request answers.
        presenter.getNewWordles();
    }

    @Override
    public void showLoading() {
        // A new dialog replaces the field each time, and hideLoading dismisses only that last one.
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
    public void showCenterLoading() {
        View centerLoading = findViewById(R.id.centerLoading);
        centerLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCenterLoading() {
        View centerLoading = findViewById(R.id.centerLoading);
        centerLoading.setVisibility(View.GONE);
    }

    @Override
    public void onNewWordles(List<WordleModel> wordleModelArrayList) {
        // Clearing first makes a repeated callback replace the items rather than append to them.
        wordleAdapter.clear();
        wordleAdapter.submitItems(wordleModelArrayList);
        showWordleList();
        new Handler().postDelayed(() -> {

        }, 1000);

        // Title and show-all link animate in after the list becomes visible, with start values
        // 1200 and 1700.
        AnimationUtils.getShowRightToLeftWithFadeAnimator(findViewById(R.id.textViewTitleList), 300, 1200).start();
        AnimationUtils.getShowLeftToRightWithFadeAnimator(findViewById(R.id.textViewShowAll), -100, 300, 1700).start();
    }

    @Override
    public void onGroupWordle(WordleModel wordleModel) {
        // Set before initTimer so later onStart calls also restart the countdown.
        isReal = true;
        View groupWordleLayout = findViewById(R.id.groupWordleLayout);
        groupWordleLayout.setVisibility(View.VISIBLE);
        AnimationUtils.getShowScaleAnimator(findViewById(R.id.groupWordleLayout), 800, 1000).start();
        TextView textViewStartGame = findViewById(R.id.textViewStartGame);
        // The button captures this wordle and opens it through openRealAwardGame, unlike the plain
        // open used by onSelectGame.
        textViewStartGame.setOnClickListener(view -> WordlePageActivity.openRealAwardGame(MainActivity.this, wordleModel));

        WORDLE_MODEL = wordleModel;
        initTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Null until a group wordle has started a timer.
        if (timerController != null)
            timerController.stopTimer();
    }

    private void initTimer() {
        // Without a group wordle there is nothing to count down.
        if (WORDLE_MODEL == null)
            return;
        TextView remainingTime = findViewById(R.id.textViewLength);
        DateFormat dateFormat = DateFormat.getDateInstance();
        // The formatter and the log lines below only write the current time in several forms to
        // the log and do not feed the timer.
        dateFormat.setTimeZone(TimeZone.getTimeZone("utc"));
        Log.e("TAG", dateFormat.format(new Date()));
        Log.e("TAG", "" + System.currentTimeMillis());
        Log.e("TAG", "" + Calendar.getInstance(TimeZone.getTimeZone("IRAN")).getTime());
        Log.e("TAG", "" + Calendar.getInstance().getTimeInMillis());
        Log.e("TAG", "initTimer: " + WORDLE_MODEL.getTimeToStart() + "   " + (int) (System.currentTimeMillis() / 1000L));
        // Seconds until the group challenge starts, as start time minus now in epoch seconds; for
        // example a start of 5000 and now 4400 give 600, and a start already passed gives a
        // negative value that is passed on unchanged.
        int timeToLastSeconds = WORDLE_MODEL.getTimeToStart() - (int) (System.currentTimeMillis() / 1000L);
        // Each call makes a new controller and replaces the field; when the countdown ends, the
        // callback overwrites the label with the fixed start message.
        timerController = new TimerController(remainingTime, timeToLastSeconds, true, () -> remainingTime.setText("چالش شروع شد!!!"));
        timerController.startTimer();
    }


    private void hideWordleList() {
        findViewById(R.id.textViewTitleList).setVisibility(View.GONE);
        findViewById(R.id.textViewShowAll).setVisibility(View.GONE);
        findViewById(R.id.recyclerView).setVisibility(View.GONE);
    }

    private void showWordleList() {
        findViewById(R.id.textViewTitleList).setVisibility(View.VISIBLE);
        findViewById(R.id.textViewShowAll).setVisibility(View.VISIBLE);
        findViewById(R.id.recyclerView).setVisibility(View.VISIBLE);
    }

    @Override
    public void onSelectGame(WordleModel wordleModel) {
        // Wordles picked from the regular list open through the plain open.
        WordlePageActivity.open(this, wordleModel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the shop controller with its codes unchanged.
        shopController.activityResult(requestCode, resultCode, data);
        Log.d("TAG", "onActivityResult: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shop controller when the activity is destroyed.
        shopController.destroy();
    }
}
