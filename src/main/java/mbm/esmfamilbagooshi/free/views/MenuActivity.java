/*
 * Runs the main menu: it starts staggered entrance animations and two counter-rotating sun images,
 * and routes each entry to its screen. It also opens a coin shop where coins come from a
 * Cafebazaar purchase or a Tapsell rewarded video. Both coin paths end in updateUser, which stores
 * the UserController in AppStorage and rewrites the coin label. onStart refreshes that label
 * whenever the menu becomes visible again.
 */
package mbm.esmfamilbagooshi.free.views;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.softrunapp.cafebazaarbilling.CafebazaarBilling;
import com.softrunapp.cafebazaarbilling.CafebazaarBillingListener;
import com.softrunapp.cafebazaarbilling.util.Inventory;
import com.softrunapp.cafebazaarbilling.util.Purchase;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.components.animation.AnimationUtils;
import mbm.esmfamilbagooshi.free.components.controller.AppDialog;
import mbm.esmfamilbagooshi.free.components.controller.AppRipple;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.components.controller.CoinController;
import mbm.esmfamilbagooshi.free.components.controller.LevelsCreator;
import mbm.esmfamilbagooshi.free.components.controller.UserController;
import mbm.esmfamilbagooshi.free.utils.Utils;
import mbm.esmfamilbagooshi.free.views.level.LevelActivity;
import mbm.esmfamilbagooshi.free.views.offline_sath.OfflineSathActivity;
import mbm.esmfamilbagooshi.free.views.wordle.wordle_splash.WordleSplashActivity;

public class MenuActivity extends AppCompatActivity {



    /**
     * Built in initCafebazaar during onCreate. onDestroy and onActivityResult forward to it, so it
     * must exist before either runs.
     */
    private CafebazaarBilling cafebazaarBilling;

    /**
     * Replaced on each purchase or ad request. Billing and ad callbacks read the field when they
     * fire, so they show or dismiss the most recently created dialog.
     */
    Dialog dialogLoading;
    /**
     * Set false when an ad opens and true only in onRewarded, so onClosed can tell whether the
     * reward was earned.
     */
    private boolean adSeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu);

        initFirebase();

        AnimationUtils.getShowScaleAnimator(findViewById(R.id.imageViewWin), 600, 200).start();
        AnimationUtils.getShowFadeAnimator(findViewById(R.id.textViewWinTitle), 300, 600).start();
        AnimationUtils.getShowLeftToRightWithFadeAnimator(findViewById(R.id.textViewContinue), 400, 900).start();
        AnimationUtils.getShowLeftToRightWithFadeAnimator(findViewById(R.id.textViewModern), 400, 1200).start();
        AnimationUtils.getShowLeftToRightWithFadeAnimator(findViewById(R.id.textViewClassic), 400, 1500).start();


        // With the extra entry shown, the coin layout animates after it at 2300. When the entry is
        // hidden, the coin layout takes the 1800 slot, so the sequence keeps no gap.
        if (AppStorage.getInstance().isShowWordle())
        {
            AnimationUtils.getShowLeftToRightWithFadeAnimator(findViewById(R.id.textViewClassicBluetooth), 400, 1800).start();

            AnimatorSet set=AnimationUtils.getShowLeftToRightWithFadeAnimator(findViewById(R.id.layoutCoin), 400, 2300);
            set.setInterpolator(new LinearInterpolator());
            set.start();

        }
        else {
            findViewById(R.id.textViewClassicBluetooth).setVisibility(View.GONE);

            AnimatorSet set=AnimationUtils.getShowLeftToRightWithFadeAnimator(findViewById(R.id.layoutCoin), 400, 1800);
            set.setInterpolator(new LinearInterpolator());
            set.start();
        }

        // Each cycle turns the image from 0 to 180 degrees in 7000 ms and restarts at 0. With 30
        // repeats that makes 31 cycles, about 217 seconds of motion, after which it stops.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(findViewById(R.id.sun2),"rotation",0f,180f);

        rotation.setDuration(7000);
        rotation.setRepeatCount(30);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.start();

        // Same timing in the opposite direction, 0 to -180, so the two layers turn against each
        // other.
        ObjectAnimator rotation2 = ObjectAnimator.ofFloat(findViewById(R.id.sun1),"rotation",0f,-180f);


        rotation2.setDuration(7000);
        rotation2.setRepeatCount(30);
        rotation2.setInterpolator(new LinearInterpolator());
        rotation2.start();


        findViewById(R.id.textViewContinue).setOnClickListener(v -> {
            // Resumes play at the level LevelsCreator reports as the last one not yet won.
            GameActivity.open(MenuActivity.this, LevelsCreator.getInstance().getLastUnWinLevel());
        });

        findViewById(R.id.textViewModern).setOnClickListener(v -> {
            startActivity(new Intent(MenuActivity.this, LevelActivity.class));
        });

        findViewById(R.id.textViewClassic).setOnClickListener(v -> {
            startActivity(new Intent(MenuActivity.this, OfflineSathActivity.class));
        });

        findViewById(R.id.textViewClassicBluetooth).setOnClickListener(v -> {
            startActivity(new Intent(MenuActivity.this,  WordleSplashActivity.class));
        });

        findViewById(R.id.layoutCoin).setOnClickListener(v -> {
            showShopDialog();
        });

        AppRipple.setViewRipple(findViewById(R.id.textViewContinue),
                findViewById(R.id.textViewModern),
                findViewById(R.id.textViewClassic),
                findViewById(R.id.textViewClassicBluetooth),
                findViewById(R.id.layoutCoin));

        initCafebazaar();
    }

    @Override
    protected void onStart() {
        // Runs on every return to the menu, so coins changed in other screens appear without
        // recreating the activity. Appending an empty string turns the value into text.
        super.onStart();

        ((TextView) findViewById(R.id.textViewCoin)).setText(AppStorage.getInstance().getUserController().getCoin() + "");

    }

    private void showShopDialog() {
        CoinController.showShopDialog(this, new AppDialog.ItemClickListener() {
            @Override
            public void onPurchase(String item) {
                purchase(item);
            }

            @Override
            public void onTapsell() {
                startGetAd();
            }
        });
    }

    private void purchase(String item) {
        // The new loading dialog is not shown here. onStartConnectingToBazaar shows it, and the
        // consume, cancel or failure callbacks dismiss it.
        dialogLoading = AppDialog.with(this).getDialogLoading();
        cafebazaarBilling.purchase(item);
    }

    private void initCafebazaar() {
        dialogLoading = AppDialog.with(this).getDialogLoading();
        // For a sale the callbacks run as purchase finished, then consume, then consume finished,
        // which closes the loading dialog.
        cafebazaarBilling = new CafebazaarBilling.Builder(this)
                .setRsaKey("YOUR_BAZAAR_RSA_KEY")
                .setBillingListener(new CafebazaarBillingListener() {
                    @Override
                    public void onStartConnectingToBazaar() {
                        dialogLoading.show();
                    }

                    @Override
                    public void onConnectedToBazaar() {

                    }

                    @Override
                    public void onQueryInventoryFinished(Inventory inventory) {

                    }

                    @Override
                    public void onIabPurchaseFinished(Purchase purchase) {
                        // Consuming the purchase lets the same coin pack be bought again. Coins
                        // are credited straight after, without waiting for onConsumeFinished.
                        cafebazaarBilling.consumePurchase(purchase);

                        updateCafebazaarPay(purchase);
                    }

                    @Override
                    public void onConsumeFinished() {
                        dialogLoading.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialogLoading.dismiss();
                    }

                    @Override
                    public void onFailed(String message) {
                        dialogLoading.dismiss();

                        showMessage(message);
                    }
                }).build();
    }


    private void showMessage(String message) {
        AppDialog.with(this).showAlertDialog(message);
    }

    private void updateCafebazaarPay(Purchase purchase) {
        CoinController coinController = new CoinController();
        UserController userController = AppStorage.getInstance().getUserController();

        // The new total comes from updateUserCoinBazaar applied to the old count and the purchase.
        // The message then reports getBazaarCoin for the same purchase, passed through
        // Utils.toFarsiDigit.
        userController.setCoin(coinController.updateUserCoinBazaar(userController.getCoin(), purchase));

        showMessage("هوراااا!!!\n" + Utils.toFarsiDigit(coinController.getBazaarCoin(purchase)) + " سکه به سکه هات اضافه شد");

        updateUser(userController);
    }


    private void updateUser(UserController user) {
        AppStorage.getInstance().setUserController(user);

        ((TextView) findViewById(R.id.textViewCoin)).setText(user.getCoin() + "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the billing connection set up in initCafebazaar.
        cafebazaarBilling.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing sees the result before the default handling, so the purchase flow it launched
        // can complete.
        cafebazaarBilling.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void startGetAd() {
        // This is the overload's only caller and it passes false, so isShowDouble is false for
        // every ad this screen shows.
        startGetAd(false);
    }

    private void startGetAd(boolean isShowDouble) {
        dialogLoading = AppDialog.with(this).getDialogLoading();
        dialogLoading.show();

        // Loading stays visible until the request answers. response closes it before showing the
        // ad, and error goes through onErrorAd, which also closes it.
        TapsellPlus.requestRewardedVideoAd(this, "YOUR_TAPSELL_ZONE_ID", new AdRequestCallback() {
            @Override
            public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                super.response(tapsellPlusAdModel);

                dialogLoading.dismiss();

                showAd(tapsellPlusAdModel.getResponseId(), isShowDouble);
            }

            @Override
            public void error(String message) {
                onErrorAd(message);
            }
        });
    }

    private void showAd(String responseId, boolean isShowDouble) {

        TapsellPlus.showRewardedVideoAd(this, responseId, new AdShowListener() {
            @Override
            public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onOpened(tapsellPlusAdModel);

                // Reset on every open, so a reward from an earlier video cannot credit this one.
                adSeen = false;
            }

            @Override
            public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onClosed(tapsellPlusAdModel);

                // coins are granted only if the video was watched to the end
                if (adSeen)
                    onDoneVideo(tapsellPlusAdModel.getResponseId(), isShowDouble);
                else
                    showMessage("برای دریافت سکه باید ویدیو رو تا انتها ببینید");
            }

            @Override
            public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onRewarded(tapsellPlusAdModel);

                adSeen = true;
            }

            @Override
            public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                super.onError(tapsellPlusErrorModel);

                // The loading dialog was already dismissed when the ad response arrived, so only
                // the error text is shown.
                showMessage(tapsellPlusErrorModel.getErrorMessage());
            }
        });
    }

    private void onErrorAd(String message) {
        dialogLoading.dismiss();

        showMessage(message);
    }

    private void onDoneVideo(String responseId, boolean isDouble) {
        CoinController coinController = new CoinController();
        UserController userController = AppStorage.getInstance().getUserController();

        // updateUserCoinTapsell computes the new total from the current coins and the double flag.
        // getLevelCoin with the same flag gives the amount announced 800 ms later through a
        // Handler on this thread.
        userController.setCoin(coinController.updateUserCoinTapsell(userController.getCoin(), isDouble));

        new Handler().postDelayed(() -> showMessage("هوراااا!!!\n" + Utils.toFarsiDigit(coinController.getLevelCoin(isDouble)) + " سکه به سکه هات اضافه شد"), 800);

        ((TextView) findViewById(R.id.textViewCoin)).setText(coinController.getWinCoinLevelDouble(false));

        // Saves the user in AppStorage and writes the stored total into textViewCoin, replacing
        // the text set just above.
        updateUser(userController);
    }

    private void initFirebase() {
        FirebaseApp.initializeApp(this);
        // Since Android 13 push notifications show only once the player allows them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);


        try {
            // A failed topic subscription is swallowed so the menu setup still finishes.
            FirebaseMessaging.getInstance().subscribeToTopic("offline_esmfamil");
        } catch (Exception ignored) {
        }
    }


}
