/*
 * Shows a page of 25 level tiles numbered 76 to 100 and opens GameActivity for the tile the user
 * taps. Each tile is a number view paired with a lock image. onCreateView inflates the layout,
 * binds the 50 views, writes each tile's number and attaches ripple and click handlers. onResume
 * then compares each tile's level with LevelsCreator's current level id, showing the number and
 * hiding the lock for every level already reached. Tile i maps to level startLevel + i in all
 * three places (label, unlock test, level passed to getRealLevel), so they stay in step, and the
 * check runs on every resume so progress made in the game appears on return.
 */
package mbm.esmfamilbagooshi.free.views.level.ui;

import android.os.Bundle;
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
import mbm.esmfamilbagooshi.free.utils.Utils;
import mbm.esmfamilbagooshi.free.views.GameActivity;

public class Level4Fragment extends Fragment
{
    /**
     * Level number of the first tile; tile i stands for level startLevel + i, so the 25 tiles
     * cover 76 through 100. It is static and not final, and each check and listener reads it when
     * it runs rather than keeping a copy.
     */
    private static int startLevel = 76;

    /**
     * Lock images, one per tile. lockViewN belongs to the same slot as levelViewN and is set to
     * GONE by initLock once that level is reached; they are bound from imageViewLock0 to
     * imageViewLock24.
     */
    private ImageView lockView0;
    private ImageView lockView1;
    private ImageView lockView2;
    private ImageView lockView3;
    private ImageView lockView4;
    private ImageView lockView5;
    private ImageView lockView6;
    private ImageView lockView7;
    private ImageView lockView8;
    private ImageView lockView9;
    private ImageView lockView10;
    private ImageView lockView11;
    private ImageView lockView12;
    private ImageView lockView13;
    private ImageView lockView14;
    private ImageView lockView15;
    private ImageView lockView16;
    private ImageView lockView17;
    private ImageView lockView18;
    private ImageView lockView19;
    private ImageView lockView20;
    private ImageView lockView21;
    private ImageView lockView22;
    private ImageView lockView23;
    private ImageView lockView24;

    /**
     * Number tiles bound from textViewLetter0 to textViewLetter24. Each shows its level number,
     * carries the click that starts that level, and is set visible by initLock once unlocked.
     */
    private TextView levelView0;
    private TextView levelView1;
    private TextView levelView2;
    private TextView levelView3;
    private TextView levelView4;
    private TextView levelView5;
    private TextView levelView6;
    private TextView levelView7;
    private TextView levelView8;
    private TextView levelView9;
    private TextView levelView10;
    private TextView levelView11;
    private TextView levelView12;
    private TextView levelView13;
    private TextView levelView14;
    private TextView levelView15;
    private TextView levelView16;
    private TextView levelView17;
    private TextView levelView18;
    private TextView levelView19;
    private TextView levelView20;
    private TextView levelView21;
    private TextView levelView22;
    private TextView levelView23;
    private TextView levelView24;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_level4, container, false);
        // initView must run first: setLevelValue and setViewAction dereference the fields it fills
        // and would throw NullPointerException on a fresh instance otherwise.
        initView(view);
        setLevelValue();
        setViewAction();
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Lock state is refreshed here rather than in onCreateView so that levels unlocked while
        // GameActivity was in front show as soon as this page resumes.
        initLock();
    }

    /**
     * Tests each of the 25 tiles against saved progress and unlocks the ones reached. It reads
     * views bound in initView, which are already set because the framework creates the fragment's
     * view before resuming it.
     */
    private void initLock()
    {
        // Current level id from the shared LevelsCreator; every tile whose level number is not
        // greater than this counts as reached.
        int level = LevelsCreator.getInstance().getCurrentLevelId();
        // startLevel - 1 + n is the level of tile n - 1, the same as startLevel + (n - 1).
        // Example: with level 80 the checks pass for n = 1 to 5, so tiles 0 to 4 (levels 76 to 80)
        // unlock and tiles 5 to 24 are left alone. With a level below 76 none pass, and with 100
        // or more all 25 pass.
        if (startLevel - 1 + 1 <= level)
        {
            // Only the reveal direction is written: nothing here sets a number back to hidden or a
            // lock back to visible, so tiles that fail keep whatever state the inflated layout
            // gave them.
            levelView0.setVisibility(View.VISIBLE);
            lockView0.setVisibility(View.GONE);
        }
        if (startLevel - 1 + 2 <= level)
        {
            levelView1.setVisibility(View.VISIBLE);
            lockView1.setVisibility(View.GONE);
        }
        if (startLevel - 1 + 3 <= level)
        {
            levelView2.setVisibility(View.VISIBLE);
            lockView2.setVisibility(View.GONE);
        }
        if (startLevel - 1 + 4 <= level)
        {
            levelView3.setVisibility(View.VISIBLE);
            lockView3.setVisibility(View.GONE);
        }
        if (startLevel - 1 + 5 <= level)
        {
            levelView4.setVisibility(View.VISIBLE);
            lockView4.setVisibility(View.GONE);
        }
        if (startLevel - 1 + 6 <= level)
        {
            levelView5.setVisibility(View.VISIBLE);
            lockView5.setVisibility(View.GONE);
        }
        if (startLevel - 1 + 7 <= level)
        {
            levelView6.setVisibility(View.VISIBLE);
            lockView6.setVisibility(View.GONE);
        }
        if (startLevel - 1 + 8 <= level)
        {
            levelView7.setVisibility(View.VISIBLE);
            lockView7.setVisibility(View.GONE);
        }
        if (startLevel - 1 + 9 <= level)
        {
            levelView8.setVisibility(View.VISIBLE);
            lockView8.setVisibility(View.GONE);
        }
        if (startLevel - 1 + 10 <= level)
        {
            levelView9.setVisibility(View.VISIBLE);
            lockView9.setVisibility(View.GONE);
        }
        if (startLevel - 1 + 11 <= level)
        {
            levelView10.setVisibility(View.VISIBLE);
            lockView10.setVisibility(View.GONE);
        }
        if (startLevel - 1 + 12 <= level)
        {
            levelView11.setVisibility(View.VISIBLE);
            lockView11.setVisibility(View.GONE);
        }
        if (startLevel - 1 + 13 <= level)
        {
            levelView12.setVisibility(View.VISIBLE);
            lockView12.setVisibility(View.GONE);
        }
        if (startLevel - 1 + 14 <= level)
        {
            levelView13.setVisibility(View.VISIBLE);
            lockView13.setVisibility(View.GONE);
        }
        if (startLevel - 1 + 15 <= level)
        {
            levelView14.setVisibility(View.VISIBLE);
            lockView14.setVisibility(View.GONE);
        }
        if (startLevel - 1 + 16 <= level)
        {
            levelView15.setVisibility(View.VISIBLE);
            lockView15.setVisibility(View.GONE);
        }
        if (startLevel - 1 + 17 <= level)
        {
            levelView16.setVisibility(View.VISIBLE);
            lockView16.setVisibility(View.GONE);
        }
        if (startLevel - 1 + 18 <= level)
        {
            levelView17.setVisibility(View.VISIBLE);
            lockView17.setVisibility(View.GONE);
        }
        if (startLevel - 1 + 19 <= level)
        {
            levelView18.setVisibility(View.VISIBLE);
            lockView18.setVisibility(View.GONE);
        }
        if (startLevel - 1 + 20 <= level)
        {
            levelView19.setVisibility(View.VISIBLE);
            lockView19.setVisibility(View.GONE);
        }
        if (startLevel - 1 + 21 <= level)
        {
            levelView20.setVisibility(View.VISIBLE);
            lockView20.setVisibility(View.GONE);
        }
        if (startLevel - 1 + 22 <= level)
        {
            levelView21.setVisibility(View.VISIBLE);
            lockView21.setVisibility(View.GONE);
        }
        if (startLevel - 1 + 23 <= level)
        {
            levelView22.setVisibility(View.VISIBLE);
            lockView22.setVisibility(View.GONE);
        }
        if (startLevel - 1 + 24 <= level)
        {
            levelView23.setVisibility(View.VISIBLE);
            lockView23.setVisibility(View.GONE);
        }
        // The last tile needs level 100 or more; any higher level id also unlocks the whole page.
        if (startLevel - 1 + 25 <= level)
        {
            levelView24.setVisibility(View.VISIBLE);
            lockView24.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up touch feedback and tap handling once per created view, without looking at lock
     * state.
     */
    private void setViewAction()
    {
        // Ripple feedback goes on the number tiles only; the lock images get none.
        AppRipple.setViewRipple(levelView0,
                levelView1,
                levelView2,
                levelView3,
                levelView4,
                levelView5,
                levelView6,
                levelView7,
                levelView8,
                levelView9,
                levelView10,
                levelView11,
                levelView12,
                levelView13,
                levelView14,
                levelView15,
                levelView16,
                levelView17,
                levelView18,
                levelView19,
                levelView20,
                levelView21,
                levelView22,
                levelView23,
                levelView24);

        // Singleton fetched once and captured by every lambda below. getRealLevel is only called
        // at tap time, so the LevelController is obtained for the tapped level when the tap
        // happens.
        LevelsCreator instance = LevelsCreator.getInstance();
        // Tile 0 maps to 76 - 1 + 1 = 76, the same number setLevelValue writes on it. Listeners
        // are attached to every tile whatever its lock state; whether a locked tile can be tapped
        // depends on the visibility that initLock and the layout give it.
        levelView0.setOnClickListener(view -> startGame(instance.getRealLevel(startLevel - 1 + 1)));
        levelView1.setOnClickListener(view -> startGame(instance.getRealLevel(startLevel - 1 + 2)));
        levelView2.setOnClickListener(view -> startGame(instance.getRealLevel(startLevel - 1 + 3)));
        levelView3.setOnClickListener(view -> startGame(instance.getRealLevel(startLevel - 1 + 4)));
        levelView4.setOnClickListener(view -> startGame(instance.getRealLevel(startLevel - 1 + 5)));
        levelView5.setOnClickListener(view -> startGame(instance.getRealLevel(startLevel - 1 + 6)));
        levelView6.setOnClickListener(view -> startGame(instance.getRealLevel(startLevel - 1 + 7)));
        levelView7.setOnClickListener(view -> startGame(instance.getRealLevel(startLevel - 1 + 8)));
        levelView8.setOnClickListener(view -> startGame(instance.getRealLevel(startLevel - 1 + 9)));
        levelView9.setOnClickListener(view -> startGame(instance.getRealLevel(startLevel - 1 + 10)));
        levelView10.setOnClickListener(view -> startGame(instance.getRealLevel(startLevel - 1 + 11)));
        levelView11.setOnClickListener(view -> startGame(instance.getRealLevel(startLevel - 1 + 12)));
        levelView12.setOnClickListener(view -> startGame(instance.getRealLevel(startLevel - 1 + 13)));
        levelView13.setOnClickListener(view -> startGame(instance.getRealLevel(startLevel - 1 + 14)));
        levelView14.setOnClickListener(view -> startGame(instance.getRealLevel(startLevel - 1 + 15)));
        levelView15.setOnClickListener(view -> startGame(instance.getRealLevel(startLevel - 1 + 16)));
        levelView16.setOnClickListener(view -> startGame(instance.getRealLevel(startLevel - 1 + 17)));
        levelView17.setOnClickListener(view -> startGame(instance.getRealLevel(startLevel - 1 + 18)));
        levelView18.setOnClickListener(view -> startGame(instance.getRealLevel(startLevel - 1 + 19)));
        levelView19.setOnClickListener(view -> startGame(instance.getRealLevel(startLevel - 1 + 20)));
        levelView20.setOnClickListener(view -> startGame(instance.getRealLevel(startLevel - 1 + 21)));
        levelView21.setOnClickListener(view -> startGame(instance.getRealLevel(startLevel - 1 + 22)));
        levelView22.setOnClickListener(view -> startGame(instance.getRealLevel(startLevel - 1 + 23)));
        levelView23.setOnClickListener(view -> startGame(instance.getRealLevel(startLevel - 1 + 24)));
        // Tile 24 requests level 76 - 1 + 25 = 100.
        levelView24.setOnClickListener(view -> startGame(instance.getRealLevel(startLevel - 1 + 25)));
    }

    /**
     * Opens the game screen for the given controller, passing GameActivity.open this fragment's
     * context.
     */
    private void startGame(LevelController levelController)
    {
        // requireContext throws IllegalStateException if the fragment is not attached; here it
        // runs from a tile tap while the fragment's view is on screen.
        GameActivity.open(requireContext(), levelController);
    }

    /**
     * Binds all 50 views from the inflated layout into the fields that the other methods use.
     */
    private void initView(View view)
    {
        // Lock image N and number tile N share the same index in their resource ids; that index is
        // what ties a lock to its tile in initLock.
        lockView0 = view.findViewById(R.id.imageViewLock0);
        lockView1 = view.findViewById(R.id.imageViewLock1);
        lockView2 = view.findViewById(R.id.imageViewLock2);
        lockView3 = view.findViewById(R.id.imageViewLock3);
        lockView4 = view.findViewById(R.id.imageViewLock4);
        lockView5 = view.findViewById(R.id.imageViewLock5);
        lockView6 = view.findViewById(R.id.imageViewLock6);
        lockView7 = view.findViewById(R.id.imageViewLock7);
        lockView8 = view.findViewById(R.id.imageViewLock8);
        lockView9 = view.findViewById(R.id.imageViewLock9);
        lockView10 = view.findViewById(R.id.imageViewLock10);
        lockView11 = view.findViewById(R.id.imageViewLock11);
        lockView12 = view.findViewById(R.id.imageViewLock12);
        lockView13 = view.findViewById(R.id.imageViewLock13);
        lockView14 = view.findViewById(R.id.imageViewLock14);
        lockView15 = view.findViewById(R.id.imageViewLock15);
        lockView16 = view.findViewById(R.id.imageViewLock16);
        lockView17 = view.findViewById(R.id.imageViewLock17);
        lockView18 = view.findViewById(R.id.imageViewLock18);
        lockView19 = view.findViewById(R.id.imageViewLock19);
        lockView20 = view.findViewById(R.id.imageViewLock20);
        lockView21 = view.findViewById(R.id.imageViewLock21);
        lockView22 = view.findViewById(R.id.imageViewLock22);
        lockView23 = view.findViewById(R.id.imageViewLock23);
        lockView24 = view.findViewById(R.id.imageViewLock24);

        // findViewById returns null when an id is absent from fragment_level4, and the first later
        // call on that field would then throw.
        levelView0 = view.findViewById(R.id.textViewLetter0);
        levelView1 = view.findViewById(R.id.textViewLetter1);
        levelView2 = view.findViewById(R.id.textViewLetter2);
        levelView3 = view.findViewById(R.id.textViewLetter3);
        levelView4 = view.findViewById(R.id.textViewLetter4);
        levelView5 = view.findViewById(R.id.textViewLetter5);
        levelView6 = view.findViewById(R.id.textViewLetter6);
        levelView7 = view.findViewById(R.id.textViewLetter7);
        levelView8 = view.findViewById(R.id.textViewLetter8);
        levelView9 = view.findViewById(R.id.textViewLetter9);
        levelView10 = view.findViewById(R.id.textViewLetter10);
        levelView11 = view.findViewById(R.id.textViewLetter11);
        levelView12 = view.findViewById(R.id.textViewLetter12);
        levelView13 = view.findViewById(R.id.textViewLetter13);
        levelView14 = view.findViewById(R.id.textViewLetter14);
        levelView15 = view.findViewById(R.id.textViewLetter15);
        levelView16 = view.findViewById(R.id.textViewLetter16);
        levelView17 = view.findViewById(R.id.textViewLetter17);
        levelView18 = view.findViewById(R.id.textViewLetter18);
        levelView19 = view.findViewById(R.id.textViewLetter19);
        levelView20 = view.findViewById(R.id.textViewLetter20);
        levelView21 = view.findViewById(R.id.textViewLetter21);
        levelView22 = view.findViewById(R.id.textViewLetter22);
        levelView23 = view.findViewById(R.id.textViewLetter23);
        levelView24 = view.findViewById(R.id.textViewLetter24);
    }

    /**
     * Writes the fixed level numbers once per created view, since they do not change with
     * progress.
     */
    private void setLevelValue()
    {
        // The label of tile i is startLevel + i passed through Utils.toFarsiDigit: tile 0 shows 76
        // and tile 24 shows 100, matching the level its tap opens and its unlock check tests.
        levelView0.setText(Utils.toFarsiDigit(startLevel + 0));
        levelView1.setText(Utils.toFarsiDigit(startLevel + 1));
        levelView2.setText(Utils.toFarsiDigit(startLevel + 2));
        levelView3.setText(Utils.toFarsiDigit(startLevel + 3));
        levelView4.setText(Utils.toFarsiDigit(startLevel + 4));
        levelView5.setText(Utils.toFarsiDigit(startLevel + 5));
        levelView6.setText(Utils.toFarsiDigit(startLevel + 6));
        levelView7.setText(Utils.toFarsiDigit(startLevel + 7));
        levelView8.setText(Utils.toFarsiDigit(startLevel + 8));
        levelView9.setText(Utils.toFarsiDigit(startLevel + 9));
        levelView10.setText(Utils.toFarsiDigit(startLevel + 10));
        levelView11.setText(Utils.toFarsiDigit(startLevel + 11));
        levelView12.setText(Utils.toFarsiDigit(startLevel + 12));
        levelView13.setText(Utils.toFarsiDigit(startLevel + 13));
        levelView14.setText(Utils.toFarsiDigit(startLevel + 14));
        levelView15.setText(Utils.toFarsiDigit(startLevel + 15));
        levelView16.setText(Utils.toFarsiDigit(startLevel + 16));
        levelView17.setText(Utils.toFarsiDigit(startLevel + 17));
        levelView18.setText(Utils.toFarsiDigit(startLevel + 18));
        levelView19.setText(Utils.toFarsiDigit(startLevel + 19));
        levelView20.setText(Utils.toFarsiDigit(startLevel + 20));
        levelView21.setText(Utils.toFarsiDigit(startLevel + 21));
        levelView22.setText(Utils.toFarsiDigit(startLevel + 22));
        levelView23.setText(Utils.toFarsiDigit(startLevel + 23));
        levelView24.setText(Utils.toFarsiDigit(startLevel + 24));
    }
}
