/*
 * Screen where the user picks an avatar and a name, prefilled from the stored user model, and
 * submits them through EditProfilePresenter. onCreate runs in a fixed order: the presenter and
 * views must exist before initValues fills them. The click lambda reads appAvatarDialog only when
 * tapped, so creating the dialog last still works. The stored model and the avatar dialog's
 * listener both set the profile field, which is what gets sent on submit. After a successful edit
 * the presenter calls onEdit, which picks the next screen and closes this one.
 */
package mbm.esmfamilbagooshi.free.views.wordle.edit_profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.components.controller.AppDialog;
import mbm.esmfamilbagooshi.free.components.controller.AppRipple;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.data.model.UserModel;
import mbm.esmfamilbagooshi.free.utils.dialog.AppAvatarDialog;
import mbm.esmfamilbagooshi.free.views.wordle.main.MainActivity;
import mbm.esmfamilbagooshi.free.views.wordle.wordle_game.WordleGameActivity;

public class EditProfileActivity extends AppCompatActivity implements EditProfilePresenter.View {

    private static final String TAG = "LoginActivity";
    /**
     * Intent extra key; only whether it is present is checked, never its boolean value.
     */
    private static final String OPEN_FROM_FIRST_LOGIN = "fromFirstLogin";

    private EditProfilePresenter presenter;

    private Dialog dialogLoading;

    private ImageView imageViewProfile;
    private EditText editTextName;
    private TextView textViewEdit, textViewTitle;
    private AppAvatarDialog appAvatarDialog;
    private String profile, username;

    /**
     * Opens the screen in first-login mode. That mode changes the title and button text and, after
     * a successful edit, can lead on to MainActivity.
     */
    public static void openFromFirstLogin(Context context) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        intent.putExtra(OPEN_FROM_FIRST_LOGIN, true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_profile);

        initPresenter();
        initView();
        initValues();
        initViewTexts();
        initViewAction();
        initAvatarDialog();
    }

    private void initAvatarDialog() {
        appAvatarDialog = new AppAvatarDialog(this);
        // Choosing an avatar updates both the name sent on submit and the preview; avatarSrc is
        // used as a drawable resource id.
        appAvatarDialog.addListener((avatarName, avatarSrc) -> {
            profile = avatarName;
            imageViewProfile.setImageDrawable(AppCompatResources.getDrawable(EditProfileActivity.this, avatarSrc));
        });
    }

    private void initValues() {
        UserModel userModel = AppStorage.getInstance().getUserModel();
        username = userModel.getUsername();
        profile = userModel.getProfileImage();

        // A stored username equal to "not-set" is treated as no name, so the field starts empty.
        if (username.equals("not-set"))
            username = "";

        // Falls back to a fixed avatar name when the stored one is blank.
        if (profile.trim().isEmpty())
            profile = "girl_3";

        // The avatar name is resolved to a drawable id by name at runtime. If no drawable has that
        // name, loading it throws; the exception is swallowed and the layout's own image stays.
        try {
            imageViewProfile.setImageDrawable(AppCompatResources.getDrawable(EditProfileActivity.this, getResources().getIdentifier(profile, "drawable", getPackageName())));
        } catch (Exception ignored) {
        }

        editTextName.setText(username);
    }

    private void initViewTexts() {
        if (getIntent().hasExtra(OPEN_FROM_FIRST_LOGIN)) {
            textViewTitle.setText("یک عکس و یک اسم برای \nخودت انتخاب کن");
            textViewEdit.setText("ادامه");
        }
    }

    private void initViewAction() {
        imageViewProfile.setOnClickListener(v -> appAvatarDialog.showAvatars());
        // The name is read at click time, while profile holds whichever avatar was last loaded or
        // chosen.
        textViewEdit.setOnClickListener(v -> presenter.edit(editTextName.getText().toString(), profile));
    }

    private void initView() {
        textViewTitle = findViewById(R.id.textViewTitle);
        textViewEdit = findViewById(R.id.textViewContinue);
        imageViewProfile = findViewById(R.id.imageViewProfile);
        editTextName = findViewById(R.id.editTextName);
        AppRipple.setViewRipple(textViewEdit);
    }

    private void initPresenter() {
        presenter = new EditProfilePresenter();
        presenter.setView(this);
    }

    @Override
    public void showLoading() {
        // A new loading dialog is built on each call and kept in dialogLoading, so hideLoading
        // dismisses only the latest one.
        dialogLoading = AppDialog.with(EditProfileActivity.this).getDialogLoading();
        dialogLoading.show();
    }

    @Override
    public void hideLoading() {
        dialogLoading.dismiss();
    }

    @Override
    public void showMessage(String error) {
        AppDialog.with(this).showAlertDialog(error);
    }

    @Override
    public void onEdit() {
        // First usage takes precedence and opens the help game even in first-login mode. Otherwise
        // first-login mode goes to MainActivity, and a normal edit simply returns to the previous
        // screen.
        if (AppStorage.getInstance().isFirstUsage())
            WordleGameActivity.openHelpGame(this);
        else if (getIntent().hasExtra(OPEN_FROM_FIRST_LOGIN))
            startActivity(new Intent(this, MainActivity.class));
        finish();
    }

}
