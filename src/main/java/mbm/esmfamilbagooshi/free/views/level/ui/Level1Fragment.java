/*
 * Shows a grid of 25 slots for modern levels 1 to 25, each slot pairing a letter text view with a
 * lock image. onCreateView inflates the layout, binds the fifty views to fields in initView, and
 * then adds ripples and click handlers in setViewAction. That order matters because setViewAction
 * works on the fields. onStart then calls initLock, which reads the highest level reached from the
 * LevelsCreator singleton and, for each reached slot, swaps the lock for the letter. Clicking a
 * letter asks LevelsCreator for that level's LevelController and passes it to GameActivity.open.
 */
package mbm.esmfamilbagooshi.free.views.level.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.components.controller.AppRipple;
import mbm.esmfamilbagooshi.free.components.controller.LevelController;
import mbm.esmfamilbagooshi.free.components.controller.LevelsCreator;
import mbm.esmfamilbagooshi.free.views.GameActivity;

/**
 * Holds no level data of its own: which slots are unlocked is read from LevelsCreator each time
 * the fragment starts.
 */
public class Level1Fragment extends Fragment {

    /**
     * Letter views for slots 0 to 24, where slot n opens modern level n + 1; they stay null until
     * initView runs.
     */
    private TextView textView0, textView1, textView2, textView3, textView4,
            textView5, textView6, textView7, textView8, textView9,
            textView10, textView11, textView12, textView13, textView14,
            textView15, textView16, textView17, textView18, textView19,
            textView20, textView21, textView22, textView23, textView24;

    /**
     * Lock images that match the letter views slot for slot; initLock hides the lock for each slot
     * whose level has been reached.
     */
    private ImageView imageView0, imageView1, imageView2, imageView3, imageView4,
            imageView5, imageView6, imageView7, imageView8, imageView9,
            imageView10, imageView11, imageView12, imageView13, imageView14,
            imageView15, imageView16, imageView17, imageView18, imageView19,
            imageView20, imageView21, imageView22, imageView23, imageView24;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_level1, container, false);

        // initView must run before setViewAction, which calls methods on every textView field and
        // would throw a NullPointerException if they were still null.
        initView(view);
        setViewAction();
        Log.e("TAG", "onCreate: ");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Running this on every start, not only once in onCreateView, lets the grid show levels
        // reached while another screen covered this one, for example after coming back from a
        // game.
        initLock();
    }

    // Shows the letter and hides the lock for every level reached so far.
    private void initLock() {

        // Each check below uses a fixed threshold: slot n needs level >= n + 1. With level 3,
        // slots 0 to 2 show their letters and lose their locks, and slots 3 to 24 are not touched.
        // With level 0 or less, nothing changes.
        int level = LevelsCreator.getInstance().getLastModernLevel();

        // The checks only reveal and never hide again. A slot revealed earlier in this view's life
        // stays revealed even if a later read returns a lower level.
        if (level >= 1) {
            textView0.setVisibility(View.VISIBLE);
            imageView0.setVisibility(View.GONE);
        }

        if (level >= 2) {
            textView1.setVisibility(View.VISIBLE);
            imageView1.setVisibility(View.GONE);
        }

        if (level >= 3) {
            textView2.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.GONE);
        }
        if (level >= 4) {
            textView3.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.GONE);
        }
        if (level >= 5) {
            textView4.setVisibility(View.VISIBLE);
            imageView4.setVisibility(View.GONE);
        }
        if (level >= 6) {
            textView5.setVisibility(View.VISIBLE);
            imageView5.setVisibility(View.GONE);
        }
        if (level >= 7) {
            textView6.setVisibility(View.VISIBLE);
            imageView6.setVisibility(View.GONE);
        }
        if (level >= 8) {
            textView7.setVisibility(View.VISIBLE);
            imageView7.setVisibility(View.GONE);
        }
        if (level >= 9) {
            textView8.setVisibility(View.VISIBLE);
            imageView8.setVisibility(View.GONE);
        }
        if (level >= 10) {
            textView9.setVisibility(View.VISIBLE);
            imageView9.setVisibility(View.GONE);
        }
        if (level >= 11) {
            textView10.setVisibility(View.VISIBLE);
            imageView10.setVisibility(View.GONE);
        }
        if (level >= 12) {
            textView11.setVisibility(View.VISIBLE);
            imageView11.setVisibility(View.GONE);
        }
        if (level >= 13) {
            textView12.setVisibility(View.VISIBLE);
            imageView12.setVisibility(View.GONE);
        }
        if (level >= 14) {
            textView13.setVisibility(View.VISIBLE);
            imageView13.setVisibility(View.GONE);
        }
        if (level >= 15) {
            textView14.setVisibility(View.VISIBLE);
            imageView14.setVisibility(View.GONE);
        }
        if (level >= 16) {
            textView15.setVisibility(View.VISIBLE);
            imageView15.setVisibility(View.GONE);
        }
        if (level >= 17) {
            textView16.setVisibility(View.VISIBLE);
            imageView16.setVisibility(View.GONE);
        }
        if (level >= 18) {
            textView17.setVisibility(View.VISIBLE);
            imageView17.setVisibility(View.GONE);
        }
        if (level >= 19) {
            textView18.setVisibility(View.VISIBLE);
            imageView18.setVisibility(View.GONE);
        }
        if (level >= 20) {
            textView19.setVisibility(View.VISIBLE);
            imageView19.setVisibility(View.GONE);
        }
        if (level >= 21) {
            textView20.setVisibility(View.VISIBLE);
            imageView20.setVisibility(View.GONE);
        }
        if (level >= 22) {
            textView21.setVisibility(View.VISIBLE);
            imageView21.setVisibility(View.GONE);
        }
        if (level >= 23) {
            textView22.setVisibility(View.VISIBLE);
            imageView22.setVisibility(View.GONE);
        }
        if (level >= 24) {
            textView23.setVisibility(View.VISIBLE);
            imageView23.setVisibility(View.GONE);
        }
        if (level >= 25) {
            textView24.setVisibility(View.VISIBLE);
            imageView24.setVisibility(View.GONE);
        }


    }

    private void setViewAction() {
        // All 25 letter views go to AppRipple in a single call before any click listener is set.
        AppRipple.setViewRipple(textView0, textView1, textView2, textView3, textView4,
                textView5, textView6, textView7, textView8, textView9, textView10, textView11,
                textView12, textView13, textView14, textView15, textView16, textView17, textView18,
                textView19, textView20, textView21, textView22, textView23, textView24);

        // The singleton is fetched once here and captured by every lambda. getModernLevel runs
        // only when a slot is clicked, so each click asks for its controller at that moment, not
        // when the listeners are set up.
        LevelsCreator levelsCreator = LevelsCreator.getInstance();
        // Level numbers start at 1 while view indexes start at 0, so textView0 opens level 1 and
        // textView24 opens level 25; keep that offset when adding or moving slots.
        textView0.setOnClickListener(v -> startGame(levelsCreator.getModernLevel(1)));
        textView1.setOnClickListener(v -> startGame(levelsCreator.getModernLevel(2)));
        textView2.setOnClickListener(v -> startGame(levelsCreator.getModernLevel(3)));
        textView3.setOnClickListener(v -> startGame(levelsCreator.getModernLevel(4)));
        textView4.setOnClickListener(v -> startGame(levelsCreator.getModernLevel(5)));
        textView5.setOnClickListener(v -> startGame(levelsCreator.getModernLevel(6)));
        textView6.setOnClickListener(v -> startGame(levelsCreator.getModernLevel(7)));
        textView7.setOnClickListener(v -> startGame(levelsCreator.getModernLevel(8)));
        textView8.setOnClickListener(v -> startGame(levelsCreator.getModernLevel(9)));
        textView9.setOnClickListener(v -> startGame(levelsCreator.getModernLevel(10)));
        textView10.setOnClickListener(v -> startGame(levelsCreator.getModernLevel(11)));
        textView11.setOnClickListener(v -> startGame(levelsCreator.getModernLevel(12)));
        textView12.setOnClickListener(v -> startGame(levelsCreator.getModernLevel(13)));
        textView13.setOnClickListener(v -> startGame(levelsCreator.getModernLevel(14)));
        textView14.setOnClickListener(v -> startGame(levelsCreator.getModernLevel(15)));
        textView15.setOnClickListener(v -> startGame(levelsCreator.getModernLevel(16)));
        textView16.setOnClickListener(v -> startGame(levelsCreator.getModernLevel(17)));
        textView17.setOnClickListener(v -> startGame(levelsCreator.getModernLevel(18)));
        textView18.setOnClickListener(v -> startGame(levelsCreator.getModernLevel(19)));
        textView19.setOnClickListener(v -> startGame(levelsCreator.getModernLevel(20)));
        textView20.setOnClickListener(v -> startGame(levelsCreator.getModernLevel(21)));
        textView21.setOnClickListener(v -> startGame(levelsCreator.getModernLevel(22)));
        textView22.setOnClickListener(v -> startGame(levelsCreator.getModernLevel(23)));
        textView23.setOnClickListener(v -> startGame(levelsCreator.getModernLevel(24)));
        textView24.setOnClickListener(v -> startGame(levelsCreator.getModernLevel(25)));
    }

    /**
     * Called only from the click listeners. requireContext throws IllegalStateException if the
     * fragment is no longer attached when a click arrives.
     */
    private void startGame(LevelController controller) {
        GameActivity.open(requireContext(), controller);
    }

    /**
     * Binds the fields from the inflated fragment_level1 view. For an id missing from that layout,
     * findViewById returns null, and the failure shows up later as a NullPointerException in
     * setViewAction or initLock.
     */
    private void initView(View v) {

        // The lock images are bound first and then the letters below; the two groups do not depend
        // on each other, so this order is free, but the ids must keep index n on both sides for
        // the same slot.
        imageView0 = v.findViewById(R.id.imageViewLock0);
        imageView1 = v.findViewById(R.id.imageViewLock1);
        imageView2 = v.findViewById(R.id.imageViewLock2);
        imageView3 = v.findViewById(R.id.imageViewLock3);
        imageView4 = v.findViewById(R.id.imageViewLock4);
        imageView5 = v.findViewById(R.id.imageViewLock5);
        imageView6 = v.findViewById(R.id.imageViewLock6);
        imageView7 = v.findViewById(R.id.imageViewLock7);
        imageView8 = v.findViewById(R.id.imageViewLock8);
        imageView9 = v.findViewById(R.id.imageViewLock9);
        imageView10 = v.findViewById(R.id.imageViewLock10);
        imageView11 = v.findViewById(R.id.imageViewLock11);
        imageView12 = v.findViewById(R.id.imageViewLock12);
        imageView13 = v.findViewById(R.id.imageViewLock13);
        imageView14 = v.findViewById(R.id.imageViewLock14);
        imageView15 = v.findViewById(R.id.imageViewLock15);
        imageView16 = v.findViewById(R.id.imageViewLock16);
        imageView17 = v.findViewById(R.id.imageViewLock17);
        imageView18 = v.findViewById(R.id.imageViewLock18);
        imageView19 = v.findViewById(R.id.imageViewLock19);
        imageView20 = v.findViewById(R.id.imageViewLock20);
        imageView21 = v.findViewById(R.id.imageViewLock21);
        imageView22 = v.findViewById(R.id.imageViewLock22);
        imageView23 = v.findViewById(R.id.imageViewLock23);
        imageView24 = v.findViewById(R.id.imageViewLock24);

        // textViewLetter ids run 0 to 24 to match imageViewLock ids, which is the pairing initLock
        // relies on when it shows a letter and hides the lock with the same index.
        textView0 = v.findViewById(R.id.textViewLetter0);
        textView1 = v.findViewById(R.id.textViewLetter1);
        textView2 = v.findViewById(R.id.textViewLetter2);
        textView3 = v.findViewById(R.id.textViewLetter3);
        textView4 = v.findViewById(R.id.textViewLetter4);
        textView5 = v.findViewById(R.id.textViewLetter5);
        textView6 = v.findViewById(R.id.textViewLetter6);
        textView7 = v.findViewById(R.id.textViewLetter7);
        textView8 = v.findViewById(R.id.textViewLetter8);
        textView9 = v.findViewById(R.id.textViewLetter9);
        textView10 = v.findViewById(R.id.textViewLetter10);
        textView11 = v.findViewById(R.id.textViewLetter11);
        textView12 = v.findViewById(R.id.textViewLetter12);
        textView13 = v.findViewById(R.id.textViewLetter13);
        textView14 = v.findViewById(R.id.textViewLetter14);
        textView15 = v.findViewById(R.id.textViewLetter15);
        textView16 = v.findViewById(R.id.textViewLetter16);
        textView17 = v.findViewById(R.id.textViewLetter17);
        textView18 = v.findViewById(R.id.textViewLetter18);
        textView19 = v.findViewById(R.id.textViewLetter19);
        textView20 = v.findViewById(R.id.textViewLetter20);
        textView21 = v.findViewById(R.id.textViewLetter21);
        textView22 = v.findViewById(R.id.textViewLetter22);
        textView23 = v.findViewById(R.id.textViewLetter23);
        textView24 = v.findViewById(R.id.textViewLetter24);
    }

}
