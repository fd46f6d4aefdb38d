/*
 * Shows a grid of 25 level buttons for levels 51 to 75. Each button is a numbered text paired with
 * a lock icon that hides it until the saved progress reaches that level. onCreateView binds the
 * layout's views into fields, writes the level numbers and attaches click handlers. onResume then
 * compares each slot against LevelsCreator's current level id and unlocks the reached slots. A tap
 * looks up the matching LevelController and hands it to GameActivity.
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

public class Level3Fragment extends Fragment
{

	/**
	 * First level number shown in this grid. Slot i stands for level startLevel + i, so the 25
	 * slots cover 51 through 75. It is static and not final, so every instance of this fragment
	 * shares the same value.
	 */
	private static int startLevel = 51;

	/**
	 * Lock icons, indexed like the level texts. lockImageN sits over levelTextN and is set to GONE
	 * once that level is reached.
	 */
	private ImageView
			lockImage0,
			lockImage1,
			lockImage2,
			lockImage3,
			lockImage4,
			lockImage5,
			lockImage6,
			lockImage7,
			lockImage8,
			lockImage9,
			lockImage10,
			lockImage11,
			lockImage12,
			lockImage13,
			lockImage14,
			lockImage15,
			lockImage16,
			lockImage17,
			lockImage18,
			lockImage19,
			lockImage20,
			lockImage21,
			lockImage22,
			lockImage23,
			lockImage24;

	/**
	 * Level buttons. levelTextN shows level startLevel + N, opens that level when tapped, and is
	 * made VISIBLE by initLock once unlocked.
	 */
	private TextView
			levelText0,
			levelText1,
			levelText2,
			levelText3,
			levelText4,
			levelText5,
			levelText6,
			levelText7,
			levelText8,
			levelText9,
			levelText10,
			levelText11,
			levelText12,
			levelText13,
			levelText14,
			levelText15,
			levelText16,
			levelText17,
			levelText18,
			levelText19,
			levelText20,
			levelText21,
			levelText22,
			levelText23,
			levelText24;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{

		// Inflated with attachToRoot false because the fragment framework attaches the returned
		// view to the container itself.
		View view = inflater.inflate(R.layout.fragment_level3, container, false);

		// Must run first, because setLevelValue and setViewAction dereference the fields that
		// initView fills and would hit null without it.
		initView(view);
		setLevelValue();
		setViewAction();

		return view;
	}

	/**
	 * Lock state is refreshed here, not in onCreateView, so returning from a game with new
	 * progress updates the grid without recreating the view.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		// The fields are already bound at this point, because onCreateView runs before the first
		// onResume.
		initLock();
	}

	// Shows the level number and hides the lock icon for each unlocked level
	private void initLock()
	{
		// Read afresh on each resume. Slots are unlocked by comparing their level number against
		// this value.
		int level = LevelsCreator.getInstance().getCurrentLevelId();

		// Each test reduces to startLevel + k - 1 <= level, which is the level number of slot k -
		// 1. For example, with level 53 the first three slots (51, 52, 53) pass and the rest fail.
		// With any level below 51, nothing changes.
		if (startLevel - 1 + 1 <= level)
		{
			// Only unlocks. No branch sets a lock back or hides a text, so a slot stays unlocked
			// on this view once shown.
			levelText0.setVisibility(View.VISIBLE);
			lockImage0.setVisibility(View.GONE);
		}

		if (startLevel - 1 + 2 <= level)
		{
			levelText1.setVisibility(View.VISIBLE);
			lockImage1.setVisibility(View.GONE);
		}

		if (startLevel - 1 + 3 <= level)
		{
			levelText2.setVisibility(View.VISIBLE);
			lockImage2.setVisibility(View.GONE);
		}

		if (startLevel - 1 + 4 <= level)
		{
			levelText3.setVisibility(View.VISIBLE);
			lockImage3.setVisibility(View.GONE);
		}

		if (startLevel - 1 + 5 <= level)
		{
			levelText4.setVisibility(View.VISIBLE);
			lockImage4.setVisibility(View.GONE);
		}

		if (startLevel - 1 + 6 <= level)
		{
			levelText5.setVisibility(View.VISIBLE);
			lockImage5.setVisibility(View.GONE);
		}

		if (startLevel - 1 + 7 <= level)
		{
			levelText6.setVisibility(View.VISIBLE);
			lockImage6.setVisibility(View.GONE);
		}

		if (startLevel - 1 + 8 <= level)
		{
			levelText7.setVisibility(View.VISIBLE);
			lockImage7.setVisibility(View.GONE);
		}

		if (startLevel - 1 + 9 <= level)
		{
			levelText8.setVisibility(View.VISIBLE);
			lockImage8.setVisibility(View.GONE);
		}

		if (startLevel - 1 + 10 <= level)
		{
			levelText9.setVisibility(View.VISIBLE);
			lockImage9.setVisibility(View.GONE);
		}

		if (startLevel - 1 + 11 <= level)
		{
			levelText10.setVisibility(View.VISIBLE);
			lockImage10.setVisibility(View.GONE);
		}

		if (startLevel - 1 + 12 <= level)
		{
			levelText11.setVisibility(View.VISIBLE);
			lockImage11.setVisibility(View.GONE);
		}

		if (startLevel - 1 + 13 <= level)
		{
			levelText12.setVisibility(View.VISIBLE);
			lockImage12.setVisibility(View.GONE);
		}

		if (startLevel - 1 + 14 <= level)
		{
			levelText13.setVisibility(View.VISIBLE);
			lockImage13.setVisibility(View.GONE);
		}

		if (startLevel - 1 + 15 <= level)
		{
			levelText14.setVisibility(View.VISIBLE);
			lockImage14.setVisibility(View.GONE);
		}

		if (startLevel - 1 + 16 <= level)
		{
			levelText15.setVisibility(View.VISIBLE);
			lockImage15.setVisibility(View.GONE);
		}

		if (startLevel - 1 + 17 <= level)
		{
			levelText16.setVisibility(View.VISIBLE);
			lockImage16.setVisibility(View.GONE);
		}

		if (startLevel - 1 + 18 <= level)
		{
			levelText17.setVisibility(View.VISIBLE);
			lockImage17.setVisibility(View.GONE);
		}

		if (startLevel - 1 + 19 <= level)
		{
			levelText18.setVisibility(View.VISIBLE);
			lockImage18.setVisibility(View.GONE);
		}

		if (startLevel - 1 + 20 <= level)
		{
			levelText19.setVisibility(View.VISIBLE);
			lockImage19.setVisibility(View.GONE);
		}

		if (startLevel - 1 + 21 <= level)
		{
			levelText20.setVisibility(View.VISIBLE);
			lockImage20.setVisibility(View.GONE);
		}

		if (startLevel - 1 + 22 <= level)
		{
			levelText21.setVisibility(View.VISIBLE);
			lockImage21.setVisibility(View.GONE);
		}

		if (startLevel - 1 + 23 <= level)
		{
			levelText22.setVisibility(View.VISIBLE);
			lockImage22.setVisibility(View.GONE);
		}

		if (startLevel - 1 + 24 <= level)
		{
			levelText23.setVisibility(View.VISIBLE);
			lockImage23.setVisibility(View.GONE);
		}

		// Last slot, level 75. A current level id above 75 unlocks the whole grid.
		if (startLevel - 1 + 25 <= level)
		{
			levelText24.setVisibility(View.VISIBLE);
			lockImage24.setVisibility(View.GONE);
		}
	}

	/**
	 * Gives every level text a ripple and a click handler. It is called once per created view,
	 * after initView.
	 */
	private void setViewAction()
	{
		// Applies the touch ripple to all 25 texts in a single varargs call.
		AppRipple.setViewRipple(
				levelText0,
				levelText1,
				levelText2,
				levelText3,
				levelText4,
				levelText5,
				levelText6,
				levelText7,
				levelText8,
				levelText9,
				levelText10,
				levelText11,
				levelText12,
				levelText13,
				levelText14,
				levelText15,
				levelText16,
				levelText17,
				levelText18,
				levelText19,
				levelText20,
				levelText21,
				levelText22,
				levelText23,
				levelText24
		);

		// The singleton is fetched once and captured by every lambda below.
		LevelsCreator instance = LevelsCreator.getInstance();

		// The lambda calls getRealLevel when the text is tapped, not when the listener is set, so
		// each tap gets a fresh LevelController. The argument startLevel - 1 + 1 equals startLevel
		// + 0, the same number setLevelValue writes into this slot.
		levelText0.setOnClickListener(view -> startGame(
				instance.getRealLevel(startLevel - 1 + 1)));

		levelText1.setOnClickListener(view -> startGame(
				instance.getRealLevel(startLevel - 1 + 2)));

		levelText2.setOnClickListener(view -> startGame(
				instance.getRealLevel(startLevel - 1 + 3)));

		levelText3.setOnClickListener(view -> startGame(
				instance.getRealLevel(startLevel - 1 + 4)));

		levelText4.setOnClickListener(view -> startGame(
				instance.getRealLevel(startLevel - 1 + 5)));

		levelText5.setOnClickListener(view -> startGame(
				instance.getRealLevel(startLevel - 1 + 6)));

		levelText6.setOnClickListener(view -> startGame(
				instance.getRealLevel(startLevel - 1 + 7)));

		levelText7.setOnClickListener(view -> startGame(
				instance.getRealLevel(startLevel - 1 + 8)));

		levelText8.setOnClickListener(view -> startGame(
				instance.getRealLevel(startLevel - 1 + 9)));

		levelText9.setOnClickListener(view -> startGame(
				instance.getRealLevel(startLevel - 1 + 10)));

		levelText10.setOnClickListener(view -> startGame(
				instance.getRealLevel(startLevel - 1 + 11)));

		levelText11.setOnClickListener(view -> startGame(
				instance.getRealLevel(startLevel - 1 + 12)));

		levelText12.setOnClickListener(view -> startGame(
				instance.getRealLevel(startLevel - 1 + 13)));

		levelText13.setOnClickListener(view -> startGame(
				instance.getRealLevel(startLevel - 1 + 14)));

		levelText14.setOnClickListener(view -> startGame(
				instance.getRealLevel(startLevel - 1 + 15)));

		levelText15.setOnClickListener(view -> startGame(
				instance.getRealLevel(startLevel - 1 + 16)));

		levelText16.setOnClickListener(view -> startGame(
				instance.getRealLevel(startLevel - 1 + 17)));

		levelText17.setOnClickListener(view -> startGame(
				instance.getRealLevel(startLevel - 1 + 18)));

		levelText18.setOnClickListener(view -> startGame(
				instance.getRealLevel(startLevel - 1 + 19)));

		levelText19.setOnClickListener(view -> startGame(
				instance.getRealLevel(startLevel - 1 + 20)));

		levelText20.setOnClickListener(view -> startGame(
				instance.getRealLevel(startLevel - 1 + 21)));

		levelText21.setOnClickListener(view -> startGame(
				instance.getRealLevel(startLevel - 1 + 22)));

		levelText22.setOnClickListener(view -> startGame(
				instance.getRealLevel(startLevel - 1 + 23)));

		levelText23.setOnClickListener(view -> startGame(
				instance.getRealLevel(startLevel - 1 + 24)));

		// Slot 24 maps to startLevel + 24, which is level 75.
		levelText24.setOnClickListener(view -> startGame(
				instance.getRealLevel(startLevel - 1 + 25)));
	}

	/**
	 * requireContext throws IllegalStateException if the fragment is not attached. The click
	 * handlers above are the only callers shown.
	 */
	private void startGame(LevelController levelController){
		GameActivity.open(requireContext(), levelController);
	}

	/**
	 * Binds the 25 icon and 25 text views by id from the inflated layout. The index in each id
	 * matches the field index, and that pairing is what initLock relies on when it treats the two
	 * as one slot.
	 */
	private void initView(View view)
	{

		// Lock icons imageViewLock0 through imageViewLock24.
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

		// Level texts come from the ids textViewLetter0 through textViewLetter24.
		levelText0 = view.findViewById(R.id.textViewLetter0);
		levelText1 = view.findViewById(R.id.textViewLetter1);
		levelText2 = view.findViewById(R.id.textViewLetter2);
		levelText3 = view.findViewById(R.id.textViewLetter3);
		levelText4 = view.findViewById(R.id.textViewLetter4);
		levelText5 = view.findViewById(R.id.textViewLetter5);
		levelText6 = view.findViewById(R.id.textViewLetter6);
		levelText7 = view.findViewById(R.id.textViewLetter7);
		levelText8 = view.findViewById(R.id.textViewLetter8);
		levelText9 = view.findViewById(R.id.textViewLetter9);
		levelText10 = view.findViewById(R.id.textViewLetter10);
		levelText11 = view.findViewById(R.id.textViewLetter11);
		levelText12 = view.findViewById(R.id.textViewLetter12);
		levelText13 = view.findViewById(R.id.textViewLetter13);
		levelText14 = view.findViewById(R.id.textViewLetter14);
		levelText15 = view.findViewById(R.id.textViewLetter15);
		levelText16 = view.findViewById(R.id.textViewLetter16);
		levelText17 = view.findViewById(R.id.textViewLetter17);
		levelText18 = view.findViewById(R.id.textViewLetter18);
		levelText19 = view.findViewById(R.id.textViewLetter19);
		levelText20 = view.findViewById(R.id.textViewLetter20);
		levelText21 = view.findViewById(R.id.textViewLetter21);
		levelText22 = view.findViewById(R.id.textViewLetter22);
		levelText23 = view.findViewById(R.id.textViewLetter23);
		levelText24 = view.findViewById(R.id.textViewLetter24);
	}

	/**
	 * Writes each slot's level number through Utils.toFarsiDigit. It uses startLevel + i, which is
	 * the same value the click handlers and initLock express as startLevel - 1 + (i + 1).
	 */
	private void setLevelValue()
	{
		// Slot 0 shows 51, the value of startLevel.
		levelText0.setText(Utils.toFarsiDigit(startLevel + 0));
		levelText1.setText(Utils.toFarsiDigit(startLevel + 1));
		levelText2.setText(Utils.toFarsiDigit(startLevel + 2));
		levelText3.setText(Utils.toFarsiDigit(startLevel + 3));
		levelText4.setText(Utils.toFarsiDigit(startLevel + 4));
		levelText5.setText(Utils.toFarsiDigit(startLevel + 5));
		levelText6.setText(Utils.toFarsiDigit(startLevel + 6));
		levelText7.setText(Utils.toFarsiDigit(startLevel + 7));
		levelText8.setText(Utils.toFarsiDigit(startLevel + 8));
		levelText9.setText(Utils.toFarsiDigit(startLevel + 9));
		levelText10.setText(Utils.toFarsiDigit(startLevel + 10));
		levelText11.setText(Utils.toFarsiDigit(startLevel + 11));
		levelText12.setText(Utils.toFarsiDigit(startLevel + 12));
		levelText13.setText(Utils.toFarsiDigit(startLevel + 13));
		levelText14.setText(Utils.toFarsiDigit(startLevel + 14));
		levelText15.setText(Utils.toFarsiDigit(startLevel + 15));
		levelText16.setText(Utils.toFarsiDigit(startLevel + 16));
		levelText17.setText(Utils.toFarsiDigit(startLevel + 17));
		levelText18.setText(Utils.toFarsiDigit(startLevel + 18));
		levelText19.setText(Utils.toFarsiDigit(startLevel + 19));
		levelText20.setText(Utils.toFarsiDigit(startLevel + 20));
		levelText21.setText(Utils.toFarsiDigit(startLevel + 21));
		levelText22.setText(Utils.toFarsiDigit(startLevel + 22));
		levelText23.setText(Utils.toFarsiDigit(startLevel + 23));
		// Slot 24 shows startLevel + 24, which is 75.
		levelText24.setText(Utils.toFarsiDigit(startLevel + 24));
	}
}
