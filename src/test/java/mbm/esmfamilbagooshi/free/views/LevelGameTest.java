/*
 * Robolectric tests that play the level word game from the menu, using real clicks and synthesized
 * touch drags, then check the coins and saved progress held by the AppStorage singleton. Each test
 * seeds storage first, for example by marking a level won, and only then builds the menu, so
 * "continue" opens the level the test wants. The level a GameActivity is showing is read back from
 * the JSON in its start intent. The drag helper turns a word into one touch gesture over the six
 * circle letters. Robo.idleFor is called between steps so that timed UI work such as panels,
 * animations and delayed rewards can run before the assertions.
 */
package mbm.esmfamilbagooshi.free.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.Robo;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.components.controller.LevelController;
import mbm.esmfamilbagooshi.free.components.controller.LevelsCreator;
import mbm.esmfamilbagooshi.free.components.controller.UserController;
import mbm.esmfamilbagooshi.free.views.level.LevelActivity;
import mbm.esmfamilbagooshi.free.views.level.ui.Level1Fragment;
import mbm.esmfamilbagooshi.free.views.level.ui.Level3Fragment;
import mbm.esmfamilbagooshi.free.views.level.ui.Level4Fragment;

/** The level word game from the menu: winning, wrong words, locks, the level list, the end and the rating prompt. */
@RunWith(RobolectricTestRunner.class)
public class LevelGameTest {
    /**
     * The six letter views of the circle; drag and circleLetters search only these, so a word can
     * be dragged only if each of its letters is shown here.
     */
    private static final int[] CIRCLES = {R.id.textViewCircle0, R.id.textViewCircle1, R.id.textViewCircle2,
            R.id.textViewCircle3, R.id.textViewCircle4, R.id.textViewCircle5};

    /**
     * One shared store: the helpers write seed state into it, and the assertions read coins and
     * saved levels back from it.
     */
    private final AppStorage storage = AppStorage.getInstance();

    private static MenuActivity menu() {
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    /** Menu "continue", with the entry animations played out. */
    private static GameActivity continueGame(MenuActivity menu) {
        menu.findViewById(R.id.textViewContinue).performClick();
        // Takes the activity that the click started; the cast to GameActivity fails if something
        // else was started.
        GameActivity game = Robo.next(menu);
        Robo.idleFor(2500);
        return game;
    }

    /** The player has won every level up to this id. */
    private void wonUpTo(int id) {
        // Only the level with this id is marked won and saved, and continue then opens the next
        // id; wonUpTo(109) makes continue open level 110.
        LevelController level = LevelsCreator.getInstance().getLevel(id);
        level.setWin(true);
        storage.updateLevel(level);
    }

    private static LevelController level(GameActivity game) {
        // Decodes the "levelController" extra with Gson, so this returns the level as the activity
        // was started with it; saved progress comes from storage.getSavedLevel instead.
        return new Gson().fromJson(game.getIntent().getStringExtra("levelController"), LevelController.class);
    }

    private int coins() {
        return storage.getUserController().getCoin();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> circleLetters(GameActivity game) {
        List<String> letters = new ArrayList<>();
        for (int id : CIRCLES) letters.add(text(game, id));
        // Sorted so the comparison ignores positions; the dice may move letters around, and the
        // test checks only that the same six remain.
        Collections.sort(letters);
        return letters;
    }

    /** A finger put on the circle letter of the word's first letter, moved over the next ones and lifted. */
    private static void drag(GameActivity game, String word) {
        List<View> path = new ArrayList<>();
        // Each character takes the first circle not already on the path that shows it, so a
        // repeated letter uses two different circles.
        for (char c : word.toCharArray())
            for (int id : CIRCLES) {
                View view = game.findViewById(id);
                if (!path.contains(view) && ((TextView) view).getText().toString().equals(String.valueOf(c))) {
                    path.add(view);
                    break;
                }
            }
        // A letter with no free matching circle leaves the path short, and this assertion names
        // the word that could not be formed.
        assertEquals("letters of " + word + " in the circle", word.length(), path.size());
        long time = SystemClock.uptimeMillis();
        // Runs path.size()+1 times. For a three-letter word it sends DOWN on circle 0, MOVE on 1,
        // MOVE on 2, then UP on circle 2, because Math.min clamps the extra index to the last
        // view.
        for (int i = 0; i <= path.size(); i++) {
            View view = path.get(Math.min(i, path.size() - 1));
            int[] at = new int[2];
            view.getLocationOnScreen(at);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == path.size() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each event lands at the centre of its circle in screen coordinates, and all events
            // share one timestamp.
            game.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        // Lets work posted by the gesture run, so a wrong word's reset or a win shows before the
        // caller asserts.
        Robo.idleFor(0);
    }

    /** Wins the level and waits for the win panel. */
    private static void win(GameActivity game) {
        // Drags the full level word; the 4 s idle that follows gives the win panel time to appear.
        drag(game, level(game).getText());
        Robo.idleFor(4000);
    }

    private static String dialogText() {
        // Reads the message view of the newest dialog; a dialog without that view throws here, not
        // in an assertion.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.waiting4_txt)).getText().toString();
    }

    /** The level list, opened from the menu. */
    private static LevelActivity levelList() {
        MenuActivity menu = menu();
        menu.findViewById(R.id.textViewModern).performClick();
        return Robo.next(menu);
    }

    /** An open slot shows its number and hides its lock; a locked one the other way round. */
    private static void assertSlot(View page, int letter, int lock, boolean open) {
        assertEquals(open ? View.VISIBLE : View.GONE, page.findViewById(letter).getVisibility());
        assertEquals(open ? View.GONE : View.VISIBLE, page.findViewById(lock).getVisibility());
    }

    private static Fragment level1Page(LevelActivity list) {
        return page(list, Level1Fragment.class);
    }

    private static Fragment page(LevelActivity list, Class<? extends Fragment> type) {
        // Returns the first attached fragment of the given type and fails if that page has not
        // been created yet, which is why the tests select a pager page and idle before looking it
        // up.
        for (Fragment fragment : list.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment)) return fragment;
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void levelWonByDraggingPaysOnceIsSavedAndNextOpensTheFollowingLevel() {
        MenuActivity menu = menu();
        GameActivity game = continueGame(menu);
        // Fresh storage starts the player at level 1.
        assertEquals(1, level(game).getLevelId());
        List<String> letters = circleLetters(game);
        game.findViewById(R.id.layoutDice).performClick();
        Robo.idleFor(2000);
        assertEquals("the dice keeps the six letters", letters, circleLetters(game));

        win(game);
        // A first win pays 5; the coin label's "55" shows that START_COIN is 50 here.
        assertEquals(UserController.START_COIN + 5, coins());
        assertTrue(storage.getSavedLevel(level(game)).isWin());
        assertEquals(View.VISIBLE, game.findViewById(R.id.layoutProfileParent).getVisibility());
        assertEquals("55", text(game, R.id.textViewCoin));
        assertEquals("۱۰ سکه میخوای؟", text(game, R.id.textViewDoubleCoin));

        game.findViewById(R.id.layoutShowVideo).performClick();
        Robo.idleFor(1000);
        // The video offer pays 10 on the first win, and afterwards the offer text changes to the
        // smaller amount.
        assertEquals("a first win's video pays double", UserController.START_COIN + 5 + 10, coins());
        assertEquals("۵ سکه میخوای؟", text(game, R.id.textViewDoubleCoin));

        // Next finishes this game and starts a new GameActivity for level 2.
        game.findViewById(R.id.textViewNext).performClick();
        assertTrue(game.isFinishing());
        GameActivity next = Robo.next(game);
        assertEquals(2, level(next).getLevelId());

        // the same level again from the level list: no second reward
        menu.findViewById(R.id.textViewModern).performClick();
        LevelActivity list = Robo.next(menu);
        level1Page(list).getView().findViewById(R.id.textViewLetter0).performClick();
        GameActivity again = Robo.next(list);
        Robo.idleFor(2500);
        win(again);
        // Coins stay at START_COIN+15, the sum after the first win and the video, so winning a
        // level that was already won pays nothing.
        assertEquals(UserController.START_COIN + 15, coins());
        assertEquals("جایزه ی این مرحله رو قبلا گرفتی", text(again, R.id.textViewGift));
    }

    @Test
    public void wrongWordClearsTheResultAndTheNextDragStartsAfresh() {
        GameActivity game = continueGame(menu());
        String word = level(game).getText();
        // The word minus its last letter is not accepted: the result text is cleared, every
        // circle's alpha returns to 1, and nothing is saved or paid.
        drag(game, word.substring(0, word.length() - 1));
        assertEquals("", text(game, R.id.textViewResult));
        for (int id : CIRCLES) assertEquals(1f, game.findViewById(id).getAlpha(), 0f);
        assertFalse(storage.getSavedLevel(level(game)).isWin());
        assertEquals(UserController.START_COIN, coins());

        // A full drag straight after the wrong one is accepted, so no state from the failed
        // gesture is left over.
        drag(game, word);
        assertEquals(word, text(game, R.id.textViewResult));
        assertTrue(storage.getSavedLevel(level(game)).isWin());
    }

    @Test
    public void locksBoughtWithEnoughCoinsShowAndPayWithTooFewTheAlertLeadsToTheShop() {
        // Level 110 is the first one these tests reach that shows a type lock.
        wonUpTo(109);
        MenuActivity menu = menu();
        GameActivity game = continueGame(menu);
        assertEquals(110, level(game).getLevelId());
        assertEquals(View.VISIBLE, game.findViewById(R.id.imageViewTypeLock).getVisibility());

        // Each lock opens a confirm dialog, and yes has to be clicked before the next lock is
        // tapped. The two purchases cost 15 and 7, so coins end at 50-22=28.
        game.findViewById(R.id.imageViewTypeLock).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.waiting4_btn_yes).performClick();
        game.findViewById(R.id.imageViewLock2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.waiting4_btn_yes).performClick();
        Robo.idleFor(1500);
        assertEquals(UserController.START_COIN - 15 - 7, coins());
        assertEquals(View.GONE, game.findViewById(R.id.imageViewTypeLock).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.textViewResultType).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.imageViewLock2).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.textViewLetter2).getVisibility());
        assertEquals(String.valueOf(level(game).getText().charAt(2)), text(game, R.id.textViewLetter2));
        LevelController saved = storage.getSavedLevel(level(game));
        assertTrue(saved.isTypeEnable());
        // The saved list holds index 2, the letter that was bought, which is also why
        // textViewLetter2 shows character 2 of the word.
        assertEquals(Collections.singletonList(2), saved.getShowedLetterList());

        // bought locks stay open when the level is opened again
        GameActivity reopened = continueGame(menu);
        assertEquals(View.GONE, reopened.findViewById(R.id.imageViewTypeLock).getVisibility());
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.textViewLetter2).getVisibility());
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.imageViewLock3).getVisibility());

        UserController user = storage.getUserController();
        // With 7 coins, tapping lock 3 brings up the not-enough-coins alert instead of a purchase.
        user.setCoin(7);
        storage.setUserController(user);
        reopened.findViewById(R.id.imageViewLock3).performClick();
        assertEquals("سکه ی کافی نداری :(", dialogText());
        // The alert's no button opens the shop dialog, detected by its first pack view; coins and
        // lock 3 stay unchanged.
        ShadowDialog.getLatestDialog().findViewById(R.id.waiting4_btn_no).performClick();
        Dialog shop = ShadowDialog.getLatestDialog();
        assertTrue(shop.findViewById(R.id.textViewBuy1) != null && shop.isShowing());
        assertEquals(7, coins());
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.imageViewLock3).getVisibility());
    }

    @Test
    public void levelListOpensAReachedStageAndKeepsALaterOneLocked() {
        // With level 12 won, slot 1 of the first page is open and slot 2 is locked, and the open
        // slot starts level 13.
        wonUpTo(12);
        LevelActivity list = levelList();
        TabLayout tabs = list.findViewById(R.id.tabLayout);
        // The list has four pages; the second tab's label is checked as well.
        assertEquals(4, tabs.getTabCount());
        assertEquals("۲۶ تا ۵۰", tabs.getTabAt(1).getText().toString());

        View page = level1Page(list).getView();
        assertSlot(page, R.id.textViewLetter1, R.id.imageViewLock1, true);
        assertSlot(page, R.id.textViewLetter2, R.id.imageViewLock2, false);

        page.findViewById(R.id.textViewLetter1).performClick();
        GameActivity game = Robo.next(list);
        assertEquals(13, level(game).getLevelId());
    }

    @Test
    public void pagesThreeAndFourOpenTheLevelsReachedSoFar() {
        // With level 76 won, slot 24 of page three and slot 1 of page four are open, and slot 1 of
        // page four starts level 77.
        wonUpTo(76);
        LevelActivity list = levelList();
        ViewPager pager = list.findViewById(R.id.viewPager);
        // Selecting the page and idling lets the pager create that fragment before page() looks it
        // up.
        pager.setCurrentItem(2);
        Robo.idleFor(100);
        View third = page(list, Level3Fragment.class).getView();
        assertSlot(third, R.id.textViewLetter24, R.id.imageViewLock24, true);
        pager.setCurrentItem(3);
        Robo.idleFor(100);
        View fourth = page(list, Level4Fragment.class).getView();
        assertSlot(fourth, R.id.textViewLetter1, R.id.imageViewLock1, true);
        assertSlot(fourth, R.id.textViewLetter2, R.id.imageViewLock2, false);
        fourth.findViewById(R.id.textViewLetter1).performClick();
        assertEquals(77, level(Robo.next(list)).getLevelId());
    }

    @Test
    public void afterTheLastLevelTheEndScreen() {
        // Level 285 is the last one here: winning it and pressing next leads to the end screen
        // instead of another level.
        wonUpTo(284);
        MenuActivity menu = menu();
        GameActivity game = continueGame(menu);
        assertEquals(285, level(game).getLevelId());
        win(game);
        game.findViewById(R.id.textViewNext).performClick();
        assertEquals(EndModernActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // Once the last level is won, continue from the menu also goes straight to the end screen.
        menu.findViewById(R.id.textViewContinue).performClick();
        assertEquals(EndModernActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ratingPromptAtLevel15OpensBazaarPaysTenLaterAndDoesNotReturn() {
        wonUpTo(14);
        GameActivity game = continueGame(menu());
        assertEquals(15, level(game).getLevelId());
        // Winning level 15 brings up the rating prompt straight after the drag, without waiting
        // for the win panel.
        drag(game, level(game).getText());
        assertEquals("از بازی اسم فامیل خوشت اومده؟", dialogText());
        // Two yes clicks, the first on the prompt and the second on the dialog that follows it,
        // start an ACTION_EDIT intent for the store page.
        ShadowDialog.getLatestDialog().findViewById(R.id.waiting4_btn_yes).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.waiting4_btn_yes).performClick();
        Intent comment = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, comment.getAction());
        assertEquals("bazaar://details?id=mbm.esmfamilbagooshi.free", comment.getDataString());
        // Right away only the level's 5 is paid; the 10 for the comment arrives after the 5 s
        // idle.
        assertEquals(UserController.START_COIN + 5, coins());
        Robo.idleFor(5000);
        assertEquals(UserController.START_COIN + 5 + 10, coins());

        wonUpTo(24);
        GameActivity level25 = continueGame(menu());
        assertEquals(25, level(level25).getLevelId());
        // The newest dialog is remembered before the level 25 win; if it is the same one after the
        // win, no new prompt was shown.
        Dialog before = ShadowDialog.getLatestDialog();
        drag(level25, level(level25).getText());
        assertTrue(storage.getSavedLevel(level(level25)).isWin());
        assertEquals("no prompt after the comment", before, ShadowDialog.getLatestDialog());
    }
}
