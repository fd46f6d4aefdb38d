/*
 * Waiting screen shown while the rival picks the round's letter. onCreate builds the presenter and
 * starts its status check. When the presenter reports the letter, the screen moves to the writing
 * screen. Each exit path shown (snackbar action, letter chosen, destruction) calls the presenter's
 * onDestroy so pending timers stop.
 */
package mbm.esmfamilbagooshi.free.views.wait_for_harif;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.utils.AppSnackBar;
import mbm.esmfamilbagooshi.free.utils.Utils;
import mbm.esmfamilbagooshi.free.views.writing.WritingActivity;

public class WaitForHarifActivity extends AppCompatActivity implements WaitForHarifContract.View {

    private RelativeLayout rootLayout;

    private AppSnackBar appSnackBar;

    private WaitForHarifPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_wait_for_harif);
        initView();
        appSnackBar = new AppSnackBar(this, rootLayout);
        mPresenter = new WaitForHarifPresenter(this, this);
        // Must follow presenter creation. Offline it returns at once, and the presenter's own
        // timer drives progress.
        mPresenter.getStatus();
    }

    private void initView() {
        rootLayout = findViewById(R.id.selgooshi_main_layout);
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; leaving happens only through the snackbar's action.
        showMessage(getString(R.string.gaming_alert_back));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void showMessage(String msg) {
        appSnackBar.show(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the presenter before finishing, so no queued poll or letter pick runs
                // after the user leaves.
                mPresenter.onDestroy();
                finish();
            }
        });
    }

    @Override
    public void onHarifSelectHarf() {
        // Stops the presenter before navigating. Calling onDestroy again from the lifecycle is
        // harmless, since it only removes callbacks and sets a flag.
        mPresenter.onDestroy();
        Utils.startActivityWithClearStack(this, WritingActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
