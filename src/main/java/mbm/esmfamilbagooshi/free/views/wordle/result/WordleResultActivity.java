/*
 * Shows the outcome of a played wordle, with the user's header, staged animations and a return
 * card back to the wordle splash screen. Callers choose the mode through openResult or
 * openGroupWordleResult, which store the model and the isReal flag in static fields before
 * starting the screen, and every other method reads those fields. onCreate fills in the result and
 * starts the animations, and onStart rebuilds the header each time the screen becomes visible.
 * Leaving by the return card or by the back button both go through returnToMain.
 */
package mbm.esmfamilbagooshi.free.views.wordle.result;

import android.app.Activity;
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
import mbm.esmfamilbagooshi.free.components.controller.AppRipple;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.data.model.UserModel;
import mbm.esmfamilbagooshi.free.data.model.WordleModel;
import mbm.esmfamilbagooshi.free.views.wordle.edit_profile.EditProfileActivity;
import mbm.esmfamilbagooshi.free.views.wordle.wordle_splash.WordleSplashActivity;

public class WordleResultActivity extends AppCompatActivity {

    /**
     * Set only by the static open methods. It is null when the screen is recreated after the
     * process was killed; onCreate then leaves, and the other methods read it without a null check.
     */
    private static WordleModel WORDLE_MODEL;
    /**
     * True only after openGroupWordleResult. It decides whether the winner id or the model's
     * status picks win or loss.
     */
    private static boolean isReal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wordle_result);
        // The result went with the killed process: the screen is left as its return card leaves it.
        if (WORDLE_MODEL == null) {
            returnToMain();
            return;
        }
        initView();
        initResult();
        initStartAnimations();
    }

    private void initStartAnimations() {
        // A status of "finished" picks the gem views and anything else picks the fail views. Both
        // branches then reveal the shared title, toolbar and return card.
        if (WORDLE_MODEL.getStatus().equals("finished")) {
            AnimationUtils.rotation(findViewById(R.id.imageViewShine));
            // Start with trophy
            AnimationUtils.getShowScaleAnimator(findViewById(R.id.imageViewGem), 900, 300).start();
            // Start with Result
            AnimationUtils.getShowScaleAnimator(findViewById(R.id.textViewWinGem), 300, 1500).start();
            AnimationUtils.getShowScaleAnimator(findViewById(R.id.cardViewResult), 300, 1800).start();
        } else {
            AnimationUtils.rotation(findViewById(R.id.imageViewShine2));
            // Start with trophy
            AnimationUtils.getShowScaleAnimator(findViewById(R.id.imageViewFail), 900, 300).start();
            // Start with Result
            AnimationUtils.getShowScaleAnimator(findViewById(R.id.cardViewStatus), 300, 1500).start();
        }
        // Show Toolbar Animation
        AppAnimation.startShowGemAnimation(findViewById(R.id.relativeLayout), 1700);
        // Start with Title
        AnimationUtils.getShowRightToLeftWithFadeAnimator(findViewById(R.id.textViewTitleResult), 300, 1600).start();
        AnimationUtils.getShowScaleAnimator(findViewById(R.id.textViewTitle), 300, 1000).start();
        AnimationUtils.getShowScaleAnimator(findViewById(R.id.cardViewTitle), 300, 1200).start();
        // Start with return
        AnimationUtils.getShowLeftToRightWithFadeAnimator(findViewById(R.id.cardViewReturn), -100, 500, 2000).start();
    }

    private void initResult() {
        TextView textViewTitle = findViewById(R.id.textViewTitle);
        textViewTitle.setText(WORDLE_MODEL.getTitle());
        TextView textViewWord = findViewById(R.id.textViewWord);
        textViewWord.setText(WORDLE_MODEL.getWord());
        LinearLayoutCompat layoutWin = findViewById(R.id.layoutWin);
        LinearLayoutCompat layoutLose = findViewById(R.id.layoutLose);
        // Both layouts are hidden first, so the branches below make exactly one of them visible.
        layoutWin.setVisibility(View.GONE);
        layoutLose.setVisibility(View.GONE);

        TextView textViewWinGem = findViewById(R.id.textViewWinGem);
        // Shows the award coins. In a real win, increaseGem overwrites this with getAward().
        textViewWinGem.setText(String.valueOf(WORDLE_MODEL.getAwardCoins()));
        if (isReal) {
            // Real mode counts a win only when the model's winner equals the stored user's id. A
            // null winner counts as a loss, and the loss text names getWinnerName().
            if (WORDLE_MODEL.getWinner() != null &&
                    WORDLE_MODEL.getWinner().equals(AppStorage.getInstance().getUserModel().getId())) {
                // This is real and you are a winner
                ((TextView) findViewById(R.id.textViewWinnerText)).setText("شما برنده شدید\n" +
                        "برای دریافت جایزه کد «" + WORDLE_MODEL.getWinCode() + "» را به اینستاگرام بازی ارسال کنید");
                layoutWin.setVisibility(View.VISIBLE);
                increaseGem();
            } else {
                ((TextView) findViewById(R.id.textViewStatus)).setText("شما باختید\n" +
                        "کاربر «" + WORDLE_MODEL.getWinnerName() + "» زود تر از همه کلمه رو حدس زد");
                layoutLose.setVisibility(View.VISIBLE);
            }
        } else {
            // In practice mode the status alone decides, and only "finished" counts as a win.
            if (WORDLE_MODEL.getStatus().equals("finished")) {
                layoutWin.setVisibility(View.VISIBLE);
                increaseGem();
            } else {
                layoutLose.setVisibility(View.VISIBLE);
            }
        }
    }

    private void increaseGem() {
        // A real win only sets the award text. Other wins start the gem animation 2000 ms later,
        // passing the win label, the header gem counter, the toolbar layout and the award coin
        // count.
        if (isReal) {
            ((TextView) findViewById(R.id.textViewWinGem)).setText(WORDLE_MODEL.getAward());
        } else {
            new Handler().postDelayed(() -> {
                AppAnimation.startIncreaseUserResultGemAnimation(findViewById(R.id.textViewWinGem)
                        , findViewById(R.id.textViewGem)
                        , findViewById(R.id.relativeLayout), WORDLE_MODEL.getAwardCoins());
            }, 2000);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The header is rebuilt here rather than in onCreate, so it is refreshed every time the
        // screen becomes visible again.
        initUserView();
    }

    @Override
    public void onBackPressed() {
        returnToMain();
    }

    private void initUserView() {
        UserModel userModel = AppStorage.getInstance().getUserModel();
        TextView textViewUsername = findViewById(R.id.textViewUsername);
        TextView textViewGem = findViewById(R.id.textViewGem);
        TextView textViewLevel = findViewById(R.id.textViewLevel);

        textViewUsername.setText(userModel.getUsername());
        // On first usage the header shows the stored coins minus the award. For example, 120 coins
        // with an award of 20 shows 100.
        textViewGem.setText(String.valueOf(userModel.getCoins() + (AppStorage.getInstance().isFirstUsage() ? -WORDLE_MODEL.getAwardCoins() : 0)));
        textViewLevel.setText(getString(R.string.level) + userModel.getLevel());

        ImageView imageViewProfile = findViewById(R.id.imageViewProfile);
        // getIdentifier returns 0 when no drawable has the stored profile image name.
        imageViewProfile.setImageDrawable(AppCompatResources.getDrawable(this, getResources().getIdentifier(userModel.getProfileImage(), "drawable", getPackageName())));
        imageViewProfile.setOnClickListener(v -> {
            ActivityRouter.from(this).to(EditProfileActivity.class);
        });
    }


    private void initView() {
        CardView cardViewReturn = findViewById(R.id.cardViewReturn);
        cardViewReturn.setOnClickListener(v -> {
            returnToMain();
        });
        AppRipple.setViewRipple(cardViewReturn);
    }

    private void returnToMain() {
        // First usage is marked done before the screen routes to the splash screen with offAll.
        if (AppStorage.getInstance().isFirstUsage()) {
            AppStorage.getInstance().firstUsageDone();
        }
        ActivityRouter.from(this).offAll(WordleSplashActivity.class);
    }


    public static void openResult(Activity activity, WordleModel wordleModel) {
        // The model and flag are stored before routing, so onCreate of the new screen reads them.
        WORDLE_MODEL = wordleModel;
        isReal = false;
        ActivityRouter.from(activity).to(WordleResultActivity.class);
    }

    public static void openGroupWordleResult(Activity activity, WordleModel wordleModel) {
        // Same as openResult, but isReal is true, so the winner id decides win or loss.
        WORDLE_MODEL = wordleModel;
        isReal = true;
        ActivityRouter.from(activity).to(WordleResultActivity.class);
    }
}
