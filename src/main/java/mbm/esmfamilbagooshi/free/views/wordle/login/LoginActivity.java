/*
 * Entry screen that signs the device in by its unique ID and routes to the next screen. onCreate
 * makes this activity the view of a LoginPresenter and calls initLogin. The presenter then calls
 * showLoading and hideLoading around the request. It ends with onLogin, onRegister or showMessage.
 * onLogin leads to the splash screen and onRegister to profile editing, and both finish this
 * activity so Back does not return here.
 */
package mbm.esmfamilbagooshi.free.views.wordle.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.components.controller.AppDialog;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.utils.Utils;
import mbm.esmfamilbagooshi.free.views.wordle.edit_profile.EditProfileActivity;
import mbm.esmfamilbagooshi.free.views.wordle.wordle_splash.WordleSplashActivity;

public class LoginActivity extends AppCompatActivity implements LoginPresenter.View {
    private static final String TAG = "LoginActivity";

    private LoginPresenter presenter;
    private Dialog dialogLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        presenter = new LoginPresenter();
        presenter.setView(this);
        initLogin();
    }

    private void initLogin() {
        // A stored login flag jumps straight to the splash screen, and the login request below is
        // still sent on that path.
        if (AppStorage.getInstance().isUserLogin())
            showMainWordleActivity();
        presenter.login(Utils.getUniqueID(this));
    }
    @Override
    public void showLoading() {
        // Each call builds a new dialog and overwrites the field, so hideLoading dismisses only
        // the latest one and needs showLoading to have run first.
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
    public void onLogin() {
        showMainWordleActivity();
    }

    @Override
    public void onRegister() {
        updateProfile();
    }

    private void updateProfile() {
        EditProfileActivity.openFromFirstLogin(this);
        finish();
    }

    private void showMainWordleActivity() {
        startActivity(new Intent(this, WordleSplashActivity.class));
        finish();
    }

}
