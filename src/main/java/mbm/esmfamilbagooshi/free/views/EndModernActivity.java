/*
 * Shows a result screen whose image, title, gift text and next label appear through AnimationUtils
 * calls whose second arguments rise 200, 600, 800 and 1000 in top-to-bottom order. Tapping next
 * only finishes the activity, so the player returns to the screen that started it.
 */
package mbm.esmfamilbagooshi.free.views;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.components.animation.AnimationUtils;
import mbm.esmfamilbagooshi.free.components.controller.AppRipple;

public class EndModernActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_end_modern);

        AnimationUtils.getShowScaleAnimator(findViewById(R.id.imageViewWin), 600, 200).start();
        AnimationUtils.getShowFadeAnimator(findViewById(R.id.textViewWinTitle), 300, 600).start();
        AnimationUtils.getShowFadeAnimator(findViewById(R.id.textViewGift), 300, 800).start();
        AnimationUtils.getShowLeftToRightWithFadeAnimator(findViewById(R.id.textViewNext), 400, 1000).start();

        findViewById(R.id.textViewNext).setOnClickListener(v -> finish());

        AppRipple.setViewRipple(findViewById(R.id.textViewNext));
    }
}
