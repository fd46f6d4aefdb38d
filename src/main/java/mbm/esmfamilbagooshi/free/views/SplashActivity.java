/*
 * Runs the startup screen. A logo fades in while initAd reads the cached ad JSON from AppStorage,
 * may show an ad dialog, and then hands the cached version JSON to initVersion. initVersion either
 * shows an update prompt or calls startMain, which opens MenuActivity and finishes the splash. A
 * null object, a missing key or a Gson parse error at either step skips that step instead of
 * stopping startup. Once the ad dialog has been dismissed, adSeen makes startMain open the menu at
 * once instead of after 2200 ms.
 */
package mbm.esmfamilbagooshi.free.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.components.controller.AppDialog;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.utils.Utils;
import mbm.esmfamilbagooshi.free.utils.dialog.AppPositiveNegativeDialog;

public class SplashActivity extends AppCompatActivity {

    private boolean adSeen = false;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        showLogo();

        initAd(AppStorage.getInstance().getAdJson());
    }


    public void showLogo() {

        // Hidden first so the logo does not show at full opacity during the 700 ms start delay. It
        // reaches full alpha at 700 + 1500 = 2200 ms, the same wait startMain uses when no ad was
        // dismissed.
        findViewById(R.id.logo).setAlpha(0f);

        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(findViewById(R.id.logo), "alpha", 0f, 1f);
        mAnimator.setStartDelay(700);
        mAnimator.setDuration(1500);
        mAnimator.start();

        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void initVersion(JsonObject versionJson) {
        try {
            if (versionJson == null) {
                startMain();
                return;
            }

            if (!versionJson.has("last_version")) {
                startMain();
                return;
            }

            // A prompt appears only when last_version is above this app's version code, for
            // example 12 against 10. An equal or lower number goes straight to startMain. The
            // dialog can be cancelled only when force_update is false.
            if (versionJson.get("last_version").getAsInt() > Utils.getAppVersionCode(this)) {
                new AppPositiveNegativeDialog(this)
                        .showMessage(versionJson.get("update_msg").getAsString(), !versionJson.get("force_update").getAsBoolean(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // Opens this package's page in the Bazaar app. If that app is
                                    // missing, startActivity throws and the alert asks the player
                                    // to install it. The splash stays open either way.
                                    intent.setData(Uri.parse("bazaar://details?id=" + getApplicationContext().getPackageName()));
                                    intent.setPackage("com.farsitel.bazaar");
                                    startActivity(intent);
                                } catch (Exception e) {
                                    AppDialog.with(SplashActivity.this).showAlertDialog("کافه بازار نصب نیست\n" +
                                            "برای بروزرسانی باید کافه بازار رو نصب کنی");
                                }
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With a forced update, declining closes the splash without
                                // reaching the menu.
                                if (versionJson.get("force_update").getAsBoolean())
                                    finish();
                                else {
                                    startMain();
                                }
                            }
                        });
            } else
                startMain();
        } catch (PackageManager.NameNotFoundException e) {
            // Raised while reading the app's own version code. The version check is then skipped.
            e.printStackTrace();
            startMain();
        } catch (JsonIOException | JsonSyntaxException e) {
            // JsonIOException and JsonSyntaxException are subclasses of JsonParseException, so the
            // next catch takes any other Gson parse failure. Every branch still reaches startMain.
            startMain();
        } catch (JsonParseException e) {
            startMain();
        }
    }

    private void initAd(JsonObject jsonObject) {
        try {
            if (jsonObject == null) {
                initVersion(AppStorage.getInstance().getVersionJson());

                return;
            }

            if (!jsonObject.has("tabliq_status")) {
                initVersion(AppStorage.getInstance().getVersionJson());

                return;
            }

            if (jsonObject.get("tabliq_status").getAsBoolean()) {
                // Startup continues only from the dismiss listener, so the splash waits as long as
                // the ad dialog stays open. Dismissal also sets adSeen, so startMain skips its
                // delay.
                Dialog dialog = AppDialog.with(SplashActivity.this).showAdDialog(jsonObject);
                dialog.show();

                dialog.setOnDismissListener(dialog1 -> {
                    adSeen = true;
                    initVersion(AppStorage.getInstance().getVersionJson());
                });
            } else
                initVersion(AppStorage.getInstance().getVersionJson());

        } catch (JsonIOException | JsonSyntaxException e) {
            initVersion(AppStorage.getInstance().getVersionJson());
        } catch (JsonParseException e) {
            initVersion(AppStorage.getInstance().getVersionJson());
        }
    }

    private void startMain() {
        if (adSeen) {
            startActivity(new Intent(SplashActivity.this, MenuActivity.class));
            finish();
        } else {
            // Without a dismissed ad, the menu opens 2200 ms after this call, when the logo fade
            // has just finished.
            handler.postDelayed(() -> {
                startActivity(new Intent(SplashActivity.this, MenuActivity.class));
                finish();
            }, 2200);
        }
    }

    @Override
    protected void onDestroy() {
        // A splash closed during the delay opens no menu.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
