/*
 * Shows a grid of 25 level tiles labelled 26 to 50, each paired with a lock image, and opens the
 * game screen for a tile's level when it is tapped. onCreateView inflates the layout and then, in
 * order, looks up the views, writes the labels, and attaches ripple effects and click handlers.
 * onResume then works out which tiles are unlocked from LevelsCreator's last modern level each
 * time the fragment becomes visible. No array holds the slots: each of the 25 slots is a text
 * field and a lock field with the same numeric suffix, so every per-tile step is written out once
 * per slot.
 */
package mbm.esmfamilbagooshi.free.views.level.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.components.controller.AppRipple;
import mbm.esmfamilbagooshi.free.components.controller.LevelController;
import mbm.esmfamilbagooshi.free.components.controller.LevelsCreator;
import mbm.esmfamilbagooshi.free.utils.Utils;
import mbm.esmfamilbagooshi.free.views.GameActivity;

public class Level2Fragment extends Fragment {

    /**
     * Tile labels for slots 0 to 24, looked up as textViewLetterN. Slot i shows startLevel + i
     * and, when tapped, opens the level that LevelsCreator returns for 261 + i.
     */
    private TextView letterText0;
    private TextView letterText1;
    private TextView letterText2;
    private TextView letterText3;
    private TextView letterText4;
    private TextView letterText5;
    private TextView letterText6;
    private TextView letterText7;
    private TextView letterText8;
    private TextView letterText9;
    private TextView letterText10;
    private TextView letterText11;
    private TextView letterText12;
    private TextView letterText13;
    private TextView letterText14;
    private TextView letterText15;
    private TextView letterText16;
    private TextView letterText17;
    private TextView letterText18;
    private TextView letterText19;
    private TextView letterText20;
    private TextView letterText21;
    private TextView letterText22;
    private TextView letterText23;
    private TextView letterText24;
    /**
     * Lock images for the same slots, looked up as imageViewLockN. initLock hides a slot's lock in
     * the same step that shows its label.
     */
    private ImageView lockImage0;
    private ImageView lockImage1;
    private ImageView lockImage2;
    private ImageView lockImage3;
    private ImageView lockImage4;
    private ImageView lockImage5;
    private ImageView lockImage6;
    private ImageView lockImage7;
    private ImageView lockImage8;
    private ImageView lockImage9;
    private ImageView lockImage10;
    private ImageView lockImage11;
    private ImageView lockImage12;
    private ImageView lockImage13;
    private ImageView lockImage14;
    private ImageView lockImage15;
    private ImageView lockImage16;
    private ImageView lockImage17;
    private ImageView lockImage18;
    private ImageView lockImage19;
    private ImageView lockImage20;
    private ImageView lockImage21;
    private ImageView lockImage22;
    private ImageView lockImage23;
    private ImageView lockImage24;
    /**
     * First label number, read by setLevelValue and initLock. In initLock it cancels out of the
     * unlock test, and the click handlers use fixed numbers, so changing it only changes the label
     * text.
     */
    private static int startLevel = 26;

    public Level2Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_level2, container, false);
        // Must run before the next two calls, which dereference the view fields this call fills
        // in.
        initView(view);
        setLevelValue();
        setViewAction();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, for example on returning from GameActivity, so tiles reached since
        // the last visit are revealed without rebuilding the view. onResume comes after
        // onCreateView, so the view fields are already set here.
        initLock();
    }

    // Shows the number and hides the lock for every level already reached
    private void initLock() {
        // Example: a last modern level of 263 gives 263 + 25 = 288, and 288 - 260 = 28 below.
        // Tiles 0 to 2 pass their tests of 26, 27 and 28, so labels 26 to 28 appear.
        int real = LevelsCreator.getInstance().getLastModernLevel() + (startLevel - 1);
        // A last modern level of 235 or less leaves every tile unchanged. These branches only ever
        // reveal tiles and never lock one again.
        if (real > 260) {
            real -= 260;
            // Because startLevel appears on both sides, the test for slot i reduces to last modern
            // level >= 261 + i. This is the same number its click handler passes to getRealLevel.
            if (real >= startLevel - 1 + 1) {
                letterText0.setVisibility(View.VISIBLE);
                lockImage0.setVisibility(View.GONE);
            }
            if (real >= startLevel - 1 + 2) {
                letterText1.setVisibility(View.VISIBLE);
                lockImage1.setVisibility(View.GONE);
            }
            if (real >= startLevel - 1 + 3) {
                letterText2.setVisibility(View.VISIBLE);
                lockImage2.setVisibility(View.GONE);
            }
            if (real >= startLevel - 1 + 4) {
                letterText3.setVisibility(View.VISIBLE);
                lockImage3.setVisibility(View.GONE);
            }
            if (real >= startLevel - 1 + 5) {
                letterText4.setVisibility(View.VISIBLE);
                lockImage4.setVisibility(View.GONE);
            }
            if (real >= startLevel - 1 + 6) {
                letterText5.setVisibility(View.VISIBLE);
                lockImage5.setVisibility(View.GONE);
            }
            if (real >= startLevel - 1 + 7) {
                letterText6.setVisibility(View.VISIBLE);
                lockImage6.setVisibility(View.GONE);
            }
            if (real >= startLevel - 1 + 8) {
                letterText7.setVisibility(View.VISIBLE);
                lockImage7.setVisibility(View.GONE);
            }
            if (real >= startLevel - 1 + 9) {
                letterText8.setVisibility(View.VISIBLE);
                lockImage8.setVisibility(View.GONE);
            }
            if (real >= startLevel - 1 + 10) {
                letterText9.setVisibility(View.VISIBLE);
                lockImage9.setVisibility(View.GONE);
            }
            if (real >= startLevel - 1 + 11) {
                letterText10.setVisibility(View.VISIBLE);
                lockImage10.setVisibility(View.GONE);
            }
            if (real >= startLevel - 1 + 12) {
                letterText11.setVisibility(View.VISIBLE);
                lockImage11.setVisibility(View.GONE);
            }
            if (real >= startLevel - 1 + 13) {
                letterText12.setVisibility(View.VISIBLE);
                lockImage12.setVisibility(View.GONE);
            }
            if (real >= startLevel - 1 + 14) {
                letterText13.setVisibility(View.VISIBLE);
                lockImage13.setVisibility(View.GONE);
            }
            if (real >= startLevel - 1 + 15) {
                letterText14.setVisibility(View.VISIBLE);
                lockImage14.setVisibility(View.GONE);
            }
            if (real >= startLevel - 1 + 16) {
                letterText15.setVisibility(View.VISIBLE);
                lockImage15.setVisibility(View.GONE);
            }
            if (real >= startLevel - 1 + 17) {
                letterText16.setVisibility(View.VISIBLE);
                lockImage16.setVisibility(View.GONE);
            }
            if (real >= startLevel - 1 + 18) {
                letterText17.setVisibility(View.VISIBLE);
                lockImage17.setVisibility(View.GONE);
            }
            if (real >= startLevel - 1 + 19) {
                letterText18.setVisibility(View.VISIBLE);
                lockImage18.setVisibility(View.GONE);
            }
            if (real >= startLevel - 1 + 20) {
                letterText19.setVisibility(View.VISIBLE);
                lockImage19.setVisibility(View.GONE);
            }
            if (real >= startLevel - 1 + 21) {
                letterText20.setVisibility(View.VISIBLE);
                lockImage20.setVisibility(View.GONE);
            }
            if (real >= startLevel - 1 + 22) {
                letterText21.setVisibility(View.VISIBLE);
                lockImage21.setVisibility(View.GONE);
            }
            if (real >= startLevel - 1 + 23) {
                letterText22.setVisibility(View.VISIBLE);
                lockImage22.setVisibility(View.GONE);
            }
            if (real >= startLevel - 1 + 24) {
                letterText23.setVisibility(View.VISIBLE);
                lockImage23.setVisibility(View.GONE);
            }
            if (real >= startLevel - 1 + 25) {
                letterText24.setVisibility(View.VISIBLE);
                lockImage24.setVisibility(View.GONE);
            }
        }
    }

    private void setViewAction() {
        // Gives all 25 labels the shared ripple touch feedback. The lock images get no ripple.
        AppRipple.setViewRipple(letterText0, letterText1, letterText2, letterText3, letterText4,
                letterText5, letterText6, letterText7, letterText8, letterText9, letterText10,
                letterText11, letterText12, letterText13, letterText14, letterText15,
                letterText16, letterText17, letterText18, letterText19, letterText20,
                letterText21, letterText22, letterText23, letterText24);

        // One LevelsCreator instance is fetched here and captured by every click lambda below.
        LevelsCreator levelsCreator = LevelsCreator.getInstance();

        // Each slot opens a fixed level number, 261 for slot 0 up to 285 for slot 24, independent
        // of startLevel and of the label text.
        letterText0.setOnClickListener(v -> startGame(levelsCreator.getRealLevel(261)));

        letterText1.setOnClickListener(v -> startGame(levelsCreator.getRealLevel(262)));

        letterText2.setOnClickListener(v -> startGame(levelsCreator.getRealLevel(263)));

        letterText3.setOnClickListener(v -> startGame(levelsCreator.getRealLevel(264)));

        letterText4.setOnClickListener(v -> startGame(levelsCreator.getRealLevel(265)));

        letterText5.setOnClickListener(v -> startGame(levelsCreator.getRealLevel(266)));

        letterText6.setOnClickListener(v -> startGame(levelsCreator.getRealLevel(267)));

        letterText7.setOnClickListener(v -> startGame(levelsCreator.getRealLevel(268)));

        letterText8.setOnClickListener(v -> startGame(levelsCreator.getRealLevel(269)));

        letterText9.setOnClickListener(v -> startGame(levelsCreator.getRealLevel(270)));

        letterText10.setOnClickListener(v -> startGame(levelsCreator.getRealLevel(271)));

        letterText11.setOnClickListener(v -> startGame(levelsCreator.getRealLevel(272)));

        letterText12.setOnClickListener(v -> startGame(levelsCreator.getRealLevel(273)));

        letterText13.setOnClickListener(v -> startGame(levelsCreator.getRealLevel(274)));

        letterText14.setOnClickListener(v -> startGame(levelsCreator.getRealLevel(275)));

        letterText15.setOnClickListener(v -> startGame(levelsCreator.getRealLevel(276)));

        letterText16.setOnClickListener(v -> startGame(levelsCreator.getRealLevel(277)));

        letterText17.setOnClickListener(v -> startGame(levelsCreator.getRealLevel(278)));

        letterText18.setOnClickListener(v -> startGame(levelsCreator.getRealLevel(279)));

        letterText19.setOnClickListener(v -> startGame(levelsCreator.getRealLevel(280)));

        letterText20.setOnClickListener(v -> startGame(levelsCreator.getRealLevel(281)));

        letterText21.setOnClickListener(v -> startGame(levelsCreator.getRealLevel(282)));

        letterText22.setOnClickListener(v -> startGame(levelsCreator.getRealLevel(283)));

        letterText23.setOnClickListener(v -> startGame(levelsCreator.getRealLevel(284)));

        letterText24.setOnClickListener(v -> startGame(levelsCreator.getRealLevel(285)));

    }

    private void startGame(LevelController controller) {
        // requireContext throws IllegalStateException if the fragment is not attached to a context
        // when a tap arrives.
        GameActivity.open(requireContext(), controller);
    }

    private void initView(View view) {
        // The layout must contain every id from imageViewLock0 to imageViewLock24; a missing id
        // leaves its field null, and the later calls on that field would throw.
        lockImage0 = view.findViewById(R.id.imageViewLock0);
        lockImage1 = view.findViewById(R.id.imageViewLock1);
        lockImage2 = view.findViewById(R.id.imageViewLock2);
        lockImage3 = view.findViewById(R.id.imageViewLock3);
        lockImage4 = view.findViewById(R.id.imageViewLock4);
        lockImage5 = view.findViewById(R.id.imageViewLock5);
        lockImage6 = view.findViewById(R.id.imageViewLock6);
        lockImage7 = view.findViewById(R.id.imageViewLock7);
        lockImage8 = view.findViewById(R.id.imageViewLock8);
        lockImage9 = view.findViewById(R.id.imageViewLock9);
        lockImage10 = view.findViewById(R.id.imageViewLock10);
        lockImage11 = view.findViewById(R.id.imageViewLock11);
        lockImage12 = view.findViewById(R.id.imageViewLock12);
        lockImage13 = view.findViewById(R.id.imageViewLock13);
        lockImage14 = view.findViewById(R.id.imageViewLock14);
        lockImage15 = view.findViewById(R.id.imageViewLock15);
        lockImage16 = view.findViewById(R.id.imageViewLock16);
        lockImage17 = view.findViewById(R.id.imageViewLock17);
        lockImage18 = view.findViewById(R.id.imageViewLock18);
        lockImage19 = view.findViewById(R.id.imageViewLock19);
        lockImage20 = view.findViewById(R.id.imageViewLock20);
        lockImage21 = view.findViewById(R.id.imageViewLock21);
        lockImage22 = view.findViewById(R.id.imageViewLock22);
        lockImage23 = view.findViewById(R.id.imageViewLock23);
        lockImage24 = view.findViewById(R.id.imageViewLock24);

        // The same requirement holds for textViewLetter0 to textViewLetter24, which setLevelValue,
        // setViewAction and initLock all dereference.
        letterText0 = view.findViewById(R.id.textViewLetter0);
        letterText1 = view.findViewById(R.id.textViewLetter1);
        letterText2 = view.findViewById(R.id.textViewLetter2);
        letterText3 = view.findViewById(R.id.textViewLetter3);
        letterText4 = view.findViewById(R.id.textViewLetter4);
        letterText5 = view.findViewById(R.id.textViewLetter5);
        letterText6 = view.findViewById(R.id.textViewLetter6);
        letterText7 = view.findViewById(R.id.textViewLetter7);
        letterText8 = view.findViewById(R.id.textViewLetter8);
        letterText9 = view.findViewById(R.id.textViewLetter9);
        letterText10 = view.findViewById(R.id.textViewLetter10);
        letterText11 = view.findViewById(R.id.textViewLetter11);
        letterText12 = view.findViewById(R.id.textViewLetter12);
        letterText13 = view.findViewById(R.id.textViewLetter13);
        letterText14 = view.findViewById(R.id.textViewLetter14);
        letterText15 = view.findViewById(R.id.textViewLetter15);
        letterText16 = view.findViewById(R.id.textViewLetter16);
        letterText17 = view.findViewById(R.id.textViewLetter17);
        letterText18 = view.findViewById(R.id.textViewLetter18);
        letterText19 = view.findViewById(R.id.textViewLetter19);
        letterText20 = view.findViewById(R.id.textViewLetter20);
        letterText21 = view.findViewById(R.id.textViewLetter21);
        letterText22 = view.findViewById(R.id.textViewLetter22);
        letterText23 = view.findViewById(R.id.textViewLetter23);
        letterText24 = view.findViewById(R.id.textViewLetter24);

    }

    private void setLevelValue() {
        // Labels run from startLevel to startLevel + 24, which is 26 to 50, each converted by
        // Utils.toFarsiDigit before it is set as the text.
        letterText0.setText(Utils.toFarsiDigit(startLevel + 0));
        letterText1.setText(Utils.toFarsiDigit(startLevel + 1));
        letterText2.setText(Utils.toFarsiDigit(startLevel + 2));
        letterText3.setText(Utils.toFarsiDigit(startLevel + 3));
        letterText4.setText(Utils.toFarsiDigit(startLevel + 4));
        letterText5.setText(Utils.toFarsiDigit(startLevel + 5));
        letterText6.setText(Utils.toFarsiDigit(startLevel + 6));
        letterText7.setText(Utils.toFarsiDigit(startLevel + 7));
        letterText8.setText(Utils.toFarsiDigit(startLevel + 8));
        letterText9.setText(Utils.toFarsiDigit(startLevel + 9));
        letterText10.setText(Utils.toFarsiDigit(startLevel + 10));
        letterText11.setText(Utils.toFarsiDigit(startLevel + 11));
        letterText12.setText(Utils.toFarsiDigit(startLevel + 12));
        letterText13.setText(Utils.toFarsiDigit(startLevel + 13));
        letterText14.setText(Utils.toFarsiDigit(startLevel + 14));
        letterText15.setText(Utils.toFarsiDigit(startLevel + 15));
        letterText16.setText(Utils.toFarsiDigit(startLevel + 16));
        letterText17.setText(Utils.toFarsiDigit(startLevel + 17));
        letterText18.setText(Utils.toFarsiDigit(startLevel + 18));
        letterText19.setText(Utils.toFarsiDigit(startLevel + 19));
        letterText20.setText(Utils.toFarsiDigit(startLevel + 20));
        letterText21.setText(Utils.toFarsiDigit(startLevel + 21));
        letterText22.setText(Utils.toFarsiDigit(startLevel + 22));
        letterText23.setText(Utils.toFarsiDigit(startLevel + 23));
        letterText24.setText(Utils.toFarsiDigit(startLevel + 24));
    }

}
