/*
 * Shows the end-of-game scores and lets the player watch a rewarded video for coins. onCreate
 * binds the views and then asks EndGamePresenter for the result, which calls onGetGameStatus back
 * synchronously to fill in both players' rates, this player's coins and videoCoin. Tapping the
 * video layout runs startGetAd, which requests an ad through TapsellPlus and, on success, hands it
 * to showAd. The adSeen flag is set across the ad's open, reward and close callbacks and decides
 * whether onDoneVideo credits videoCoin to the stored user. The end button and the back key both
 * just finish the activity.
 */
package mbm.esmfamilbagooshi.free.views.end_game;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.components.controller.AppDialog;
import mbm.esmfamilbagooshi.free.components.controller.AppRipple;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.components.controller.ClassicGameController;
import mbm.esmfamilbagooshi.free.components.controller.CoinController;
import mbm.esmfamilbagooshi.free.components.controller.UserController;
import mbm.esmfamilbagooshi.free.utils.AppSharedPreferences;
import mbm.esmfamilbagooshi.free.utils.AppSnackBar;
import mbm.esmfamilbagooshi.free.utils.GameConfig;
import mbm.esmfamilbagooshi.free.utils.Utils;

public class EndGameActivity extends AppCompatActivity implements EndGameContract.View {

    private View btnEnd;
    private EndGamePresenter mPresenter;
    private TextView myName, harifName, myRate, harifRate;
    private TextView myRateKol, harifRateKol;
    private ImageView myAvatar, harifAvatar;
    private ScrollView rootLayout;
    private Dialog dialogLoading;
    private AppSnackBar appSnackBar;
    /**
     * Reset by onOpened and set by onRewarded, so onClosed credits coins only when the ad just
     * shown granted its reward.
     */
    private boolean adSeen;

    /**
     * Coins credited per watched video, set in onGetGameStatus. It falls back to 2 when the value
     * is missing, cannot be parsed or is not positive.
     */
    private int videoCoin;

    private AppSharedPreferences appSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.end);

        initView();
        setUsers();

        appSharedPreferences = new AppSharedPreferences(this);

        mPresenter = new EndGamePresenter(this, this);
        // Must run before the double-coin label below is written, because the presenter's
        // synchronous callback is what sets videoCoin.
        mPresenter.getGameStatus();

        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToMain();
            }
        });

        AppRipple.setViewRipple(btnEnd, findViewById(R.id.layoutShowVideo));


        // Replaced by a fresh dialog on every ad request in startGetAd.
        dialogLoading = AppDialog.with(this).getDialogLoading();

        TextView textViewDoubleCoin = findViewById(R.id.textViewDoubleCoin);
        textViewDoubleCoin.setText(Utils.toFarsiDigit(videoCoin + " سکه میخوای؟"));

        findViewById(R.id.layoutShowVideo).setOnClickListener(view -> {
            startGetAd();
        });

    }

    private TextView positiveSeke;

    private void setUsers() {
        // In Bluetooth mode the player's own name label shows a fixed word instead.
        if (ClassicGameController.getInstance().isBluetoothMode()) myName.setText("حریف");

    }


    private void initView() {

        myRate = findViewById(R.id.textView3);
        harifRate = findViewById(R.id.textView5);
        myName = findViewById(R.id.write_me_name);
        positiveSeke = findViewById(R.id.test_seke);
        btnEnd = findViewById(R.id.end_stop_btn);


    }


    private void backToMain() {

        finish();


    }


    @Override
    public void onBackPressed() {

        backToMain();

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump can intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    public void onGetGameStatus(JsonObject jsonObject) {

        // GameConfig.isUser1 picks which half of the result belongs to this player. As user1, this
        // player's rate comes from user1rate and the opponent's from user2rate, and the reverse
        // applies as user2. These three reads sit outside the try, so the keys are expected to be
        // present.
        myRate.setText(Utils.toFarsiDigit(jsonObject.get(GameConfig.isUser1() ? "user1rate" : "user2rate").getAsString()));
        harifRate.setText(Utils.toFarsiDigit(jsonObject.get(GameConfig.isUser1() ? "user2rate" : "user1rate").getAsString()));
        positiveSeke.setText(Utils.toFarsiDigit(jsonObject.get(GameConfig.isUser1() ? "user1seke" : "user2seke").getAsString()));
        try {
            // This player's coins, as shown above; spaces are stripped before parsing, so a value
            // such as "5" gives 5 coins.
            videoCoin = Integer.parseInt(jsonObject.get(GameConfig.isUser1() ? "user1seke" : "user2seke").getAsString().replaceAll(" ","").replaceAll("'+'",""));
            // A parsed value of 0 or below, such as "0", still gives a reward of 2 coins. Any
            // exception from a missing key or non-numeric text lands in the catch, which sets the
            // same 2.
            if (videoCoin <= 0) videoCoin = 2;
        } catch (Exception e) {
            videoCoin = 2;
        }

    }


    private void startGetAd(){
        startGetAd(false);
    }

    private void startGetAd(boolean withToastContent){
        // A new loading dialog is made per request, so the dismiss calls in the callbacks close
        // the one just shown.
        dialogLoading = AppDialog.with(this).getDialogLoading();

        dialogLoading.show();

        TapsellPlus.requestRewardedVideoAd(this, "YOUR_TAPSELL_ZONE_ID", new AdRequestCallback() {
            @Override
            public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                super.response(tapsellPlusAdModel);

                // Dismissed before the ad is shown, so the loading dialog is gone by the time any
                // show error is reported.
                dialogLoading.dismiss();
                showAd(tapsellPlusAdModel.getResponseId(),withToastContent);
            }

            @Override
            public void error(String s) {
                // onErrorAd dismisses the loading dialog before reporting the message.
                onErrorAd(s);
            }
        });
    }

    private void showAd(String responseId, boolean withToastContent){
        TapsellPlus.showRewardedVideoAd(this, responseId, new AdShowListener() {
            @Override
            public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onOpened(tapsellPlusAdModel);
                // Cleared on every open so a reward flag left by an earlier ad cannot carry over.
                adSeen = false;
            }

            @Override
            public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onClosed(tapsellPlusAdModel);
                // Closing the ad before onRewarded fires gives no coins, only a message.
                if (adSeen){
                    onDoneVideo(tapsellPlusAdModel.getResponseId(),withToastContent);
                }else {
                    showMessage("برای دریافت سکه باید ویدیو رو تا انتها ببینید");
                }
            }

            @Override
            public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onRewarded(tapsellPlusAdModel);
                adSeen = true;
            }

            @Override
            public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                super.onError(tapsellPlusErrorModel);
                // No dialog needs dismissing here, since the loading dialog was already closed
                // when the ad response arrived.
                showMessage(tapsellPlusErrorModel.getErrorMessage());
            }
        });
    }

    private void onErrorAd(String errorMassage){
        dialogLoading.dismiss();
        showMessage(errorMassage);
    }

    private void onDoneVideo(String responseId, boolean withToastContent){
        new CoinController();
        UserController userController = AppStorage.getInstance().getUserController();
        // Adds the reward to the current total; for example, 150 coins plus a videoCoin of 2 gives
        // 152.
        userController.setCoin(userController.getCoin()+videoCoin);

        // The success alert is posted with an 800 ms delay through a Handler.
        new Handler().postDelayed(() -> showMessage("هوراااا!!!\n" + Utils.toFarsiDigit(videoCoin) + " سکه به سکه هات اضافه شد"), 800);

        // Writes the updated controller back through AppStorage so the new coin total is kept.
        AppStorage.getInstance(this).setUserController(userController);
    }

    @Override
    public void showMessage(String message) {

        // Every message, including ad errors and reward notices, appears as an alert dialog.
        AppDialog.with(this).showAlertDialog(message);

    }
}
