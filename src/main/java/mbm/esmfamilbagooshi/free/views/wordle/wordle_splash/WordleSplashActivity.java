/*
 * Startup screen for the Wordle section. A user who is not logged in goes straight to
 * LoginActivity; otherwise WordleSplashPresenter runs its loading chain. The chain ends in one of
 * three routes: resume a running game, start the help game on first usage, or go to MainActivity.
 * Any failure in the chain is shown in a forced dialog that either restarts this screen or closes
 * it.
 */
package mbm.esmfamilbagooshi.free.views.wordle.wordle_splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.components.ActivityRouter;
import mbm.esmfamilbagooshi.free.components.controller.AppDialog;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.data.model.WordleModel;
import mbm.esmfamilbagooshi.free.views.wordle.login.LoginActivity;
import mbm.esmfamilbagooshi.free.views.wordle.main.MainActivity;
import mbm.esmfamilbagooshi.free.views.wordle.wordle_game.WordleGameActivity;

public class WordleSplashActivity extends AppCompatActivity implements WordleSplashPresenter.View {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wordle_splash);
    if (AppStorage.getInstance().isUserLogin()) {
      initPresenter();
    } else {
      startActivity(new Intent(this, LoginActivity.class));
      finish();
    }
  }

  private void initPresenter() {
    // The presenter gets the activity as well as the view because it shows its achievement and
    // level-up dialogs with it.
    WordleSplashPresenter presenter = new WordleSplashPresenter(this);
    presenter.setView(this);
    presenter.config();
  }

  @Override
  public void showLoading() {
    findViewById(R.id.centerLoading).setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLoading() {
    findViewById(R.id.centerLoading).setVisibility(View.GONE);
  }

  @Override
  public void showMessage(String message) {
    // The first action relaunches this activity, which runs the whole chain again from config; the
    // second just closes the screen.
    AppDialog.with(this).showForceAlertDialog(message, v -> {
      startActivity(new Intent(this, WordleSplashActivity.class));
      finish();
    }, v -> finish());
  }

  @Override
  public void done() {
    // Reached only after every message and level-up dialog has been dismissed; first usage opens
    // the help game instead of the main screen.
    if (AppStorage.getInstance().isFirstUsage()) {
      WordleGameActivity.openHelpGame(this);
      finish();
    } else {
      ActivityRouter.from(this).off(MainActivity.class);
    }
  }

  @Override
  public void onRunningGameAvailable(WordleModel model) {
    WordleGameActivity.openGame(this, model);
    finish();
  }
}
