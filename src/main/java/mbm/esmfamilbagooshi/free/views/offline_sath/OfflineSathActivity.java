/*
 * Shows the offline level choice for a new game. onCreate first calls
 * ClassicGameController.setupNewGame. Each of the three buttons then passes a fixed number to the
 * presenter. The presenter sets that number as the level on the shared controller. When the
 * controller answers, the presenter calls onStarted, and this screen opens the letter-selection
 * screen.
 */
package mbm.esmfamilbagooshi.free.views.offline_sath;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.components.controller.AppRipple;
import mbm.esmfamilbagooshi.free.components.controller.ClassicGameController;
import mbm.esmfamilbagooshi.free.utils.AppSnackBar;
import mbm.esmfamilbagooshi.free.utils.Utils;
import mbm.esmfamilbagooshi.free.views.harf_select.HarfSelectActivity;

public class OfflineSathActivity extends AppCompatActivity implements OfflineSathContract.View {

    private LinearLayout mainRoot;
    private ImageView back;
    private View btn1, btn2, btn3;


    private AppSnackBar appSnackBar;
    private OfflineSathPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs only after setContentView, so the findViewById lookups can find the
        // layout's views.
        setContentView(R.layout.ai_sath);
        ClassicGameController.setupNewGame(this);

        // The views must be found before ripple, snackbar and listeners are attached, because all
        // of those use these fields.
        initView();
        AppRipple.setViewRipple(btn1, btn2, btn3);
        appSnackBar = new AppSnackBar(this, mainRoot);
        mPresenter = new OfflineSathPresenter(this, this);
        buttonClicks();
    }

    private void buttonClicks() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The numbers count down across the buttons: btn1 sends 4, btn2 sends 3 and btn3 sends 2.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSath(4);
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSath(3);
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSath(2);
            }
        });
    }

    private void selectSath(int sath) {

        mPresenter.setOfflineSath(sath);

    }


    private void initView() {
        back = findViewById(R.id.sath_back);
        btn1 = findViewById(R.id.sath_one);
        btn2 = findViewById(R.id.sath_two);
        btn3 = findViewById(R.id.sath_three);
        mainRoot = findViewById(R.id.layout_main);

    }

    @Override
    public void showMessage(String message) {
        appSnackBar.show(message);
    }

    @Override
    public void onStarted() {
        // Opens HarfSelectActivity through Utils.startActivityWithClearStack once the presenter
        // reports that the controller accepted the level.
        Utils.startActivityWithClearStack(this, HarfSelectActivity.class);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that its inflation interceptors apply to this
        // screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
