/*
 * Drives the wordle screens with Robolectric against the GameServer held by TestApp. Each test
 * checks both what the screens show and what the server records: coins, stored wordles, losers and
 * winners. The helpers find views by walking the view tree and type on the on-screen keyboard.
 * They also advance the clock so dialogs, server answers and animations finish before any assert.
 * A game is reached through openFirst, then start, then guess. The server and AppStorage are
 * shared by every test, so each test logs in through WordleListTest.home with its own device name
 * and coin count.
 */
package mbm.esmfamilbagooshi.free.views.wordle;

import static mbm.esmfamilbagooshi.free.views.wordle.WordleListTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;
import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.Robo;
import mbm.esmfamilbagooshi.free.TestApp;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.components.controller.WordleGameConfig;
import mbm.esmfamilbagooshi.free.utils.Utils;
import mbm.esmfamilbagooshi.free.views.wordle.create_wordle.CreateWordleActivity;
import mbm.esmfamilbagooshi.free.views.wordle.main.MainActivity;
import mbm.esmfamilbagooshi.free.views.wordle.result.WordleResultActivity;
import mbm.esmfamilbagooshi.free.views.wordle.wordle.WordlePageActivity;
import mbm.esmfamilbagooshi.free.views.wordle.wordle_game.WordleGameActivity;
import mbm.esmfamilbagooshi.free.views.wordle.wordle_splash.WordleSplashActivity;

/** Creating a wordle, its page, and playing solo wordles and group challenges, from the wordle home. */
@RunWith(RobolectricTestRunner.class)
public class WordlePlayTest {
    /**
     * Shared with the other wordle tests, so wordles added here stay visible to later tests;
     * helpers therefore pick the newest item rather than a fixed one.
     */
    private final GameServer server = TestApp.server;

    /** Polls while time passes for the player, 100 ms a step. */
    private static void until(BooleanSupplier condition) {
        // Each poll first advances the clock by 100 ms, so delayed work such as message timers,
        // animations and server callbacks gets a chance to run between checks.
        Robo.waitFor(() -> {
            Robo.idleFor(100);
            return condition.getAsBoolean();
        });
    }

    /**
     * Depth-first search for the keyboard key: a CardView whose first child is a TextView with
     * exactly this letter. It returns the first match in child order, or null if no descendant
     * matches.
     */
    private static CardView key(View view, String letter) {
        if (view instanceof CardView && ((CardView) view).getChildAt(0) instanceof TextView
                && ((TextView) ((CardView) view).getChildAt(0)).getText().toString().equals(letter))
            return (CardView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CardView key = key(((ViewGroup) view).getChildAt(i), letter);
            if (key != null) return key;
        }
        return null;
    }

    /**
     * Clicks one key per character in order. A letter with no key makes key return null, and
     * performClick then throws.
     */
    private static void type(Activity activity, String word) {
        for (char letter : word.toCharArray())
            key(activity.findViewById(R.id.linearKeyboardParent), String.valueOf(letter)).performClick();
    }

    /**
     * The message card's first child holds the text; this only reads it, so callers must first
     * make sure the card was shown.
     */
    private static String message(Activity activity) {
        return ((TextView) ((CardView) activity.findViewById(R.id.cardViewMessage)).getChildAt(0)).getText().toString();
    }

    /** Types and accepts a guess, then lets the answer and the letters' reveal play out. */
    private static void guess(WordleGameActivity game, String word) {
        // The text is typed first, because the accept button submits whatever is in the current
        // row.
        type(game, word);
        game.findViewById(R.id.buttonAccept).performClick();
        // Accepting opens a loading dialog while the server checks the guess; the wait ends once
        // that dialog is dismissed.
        Dialog loading = ShadowDialog.getLatestDialog();
        until(() -> !loading.isShowing());
        // Budget for the reveal: 800 ms twice per letter, so a four-letter guess waits 6400 ms and
        // a five-letter one 8000 ms, before the cells' backgrounds are read.
        Robo.idleFor(2 * word.length() * 800);
    }

    /**
     * The grid holds one child row per try and one TextView per letter. For example, cell(game, 1,
     * 1) is the second letter of the second guess.
     */
    private static TextView cell(WordleGameActivity game, int row, int column) {
        return (TextView) ((ViewGroup) ((ViewGroup) game.findViewById(R.id.linearLayoutWordleParent)).getChildAt(row)).getChildAt(column);
    }

    /**
     * The background's drawable resource id, read through the Robolectric shadow, so it can be
     * compared with R.drawable values.
     */
    private static int background(TextView cell) {
        return shadowOf(cell.getBackground()).getCreatedFromResId();
    }

    /** The page has its status and shows the view. */
    private static boolean shows(WordlePageActivity page, int id) {
        // Both the wordle layout and the given view must be visible, so a page that is still
        // loading its wordle does not count.
        return page.findViewById(R.id.layoutWordle).getVisibility() == View.VISIBLE && page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Start on a wordle page: the confirm, the pick, then the game after the gem animation. */
    private static WordleGameActivity start(WordlePageActivity page) {
        // The start button appears only after the page has loaded the wordle.
        until(() -> shows(page, R.id.cardViewStartGame));
        page.findViewById(R.id.cardViewStartGame).performClick();
        // The latest dialog is the confirm shown by the start button; yes sends the pick, and the
        // page finishes once the game is started.
        ShadowDialog.getLatestDialog().findViewById(R.id.waiting4_btn_yes).performClick();
        until(page::isFinishing);
        return Robo.next(page);
    }

    /** Opens a list from the home and its first item's page. */
    private static WordlePageActivity openFirst(MainActivity home, int button) {
        // The button opens a list screen whose first row is loaded from the server asynchronously;
        // the click waits until that row's view holder exists.
        home.findViewById(button).performClick();
        Activity list = Robo.next(home);
        RecyclerView recyclerView = list.findViewById(R.id.recyclerView);
        until(() -> recyclerView.findViewHolderForAdapterPosition(0) != null);
        recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardViewStartGame).performClick();
        return Robo.next(list);
    }

    /** The newest wordle of the home's "show all" list, started. */
    private static WordleGameActivity playNewest(MainActivity home) {
        // The "show all" list's first item is what the callers treat as the most recently added
        // wordle.
        return start(openFirst(home, R.id.textViewShowAll));
    }

    /** Create from the home: the word, the first category and the smallest stake. */
    private static CreateWordleActivity create(MainActivity home, String word) {
        // The word is typed on the create screen's own keyboard.
        home.findViewById(R.id.cardViewNew).performClick();
        CreateWordleActivity create = Robo.next(home);
        type(create, word);
        create.findViewById(R.id.textViewSelectTitle).performClick();
        // Confirming the title picker without scrolling keeps its first entry, which is the first
        // category.
        ShadowDialog.getLatestDialog().findViewById(R.id.button79).performClick();
        create.findViewById(R.id.textViewSelectGem).performClick();
        // Confirming the gem picker without scrolling keeps the lowest stake; in the first test
        // that costs the creator 10 of 100 coins.
        ShadowDialog.getLatestDialog().findViewById(R.id.button79).performClick();
        // Sending is asynchronous; callers wait for the screen to finish, or for a dialog, before
        // they assert.
        create.findViewById(R.id.buttonCreate).performClick();
        return create;
    }

    /**
     * Waits for a start request, then consumes it with getNextStartedActivity, so a later call
     * sees only newer requests.
     */
    private static void assertOpened(Activity from, Class<?> next) {
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        assertEquals(next.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Costs traced by the asserts: creating with the lowest stake takes 100 to 90. Picking that
     * wordle takes the player from 100 to 95, and the player's loss brings the creator to 95. A
     * 30-stake wordle costs 15 to pick, 95 to 80, and winning it gives 110.
     */
    @Test
    public void aCreatedWordleIsFoundPickedAndLostThenAnotherIsWon() {
        MainActivity creatorHome = home("play-creator", 100);
        GameServer.User creator = server.userByDevice("play-creator");
        CreateWordleActivity create = create(creatorHome, "کتاب");
        until(create::isFinishing);
        WordlePageActivity own = Robo.next(create);
        until(() -> shows(own, R.id.cardViewShare));
        // The balance is checked both on the server and in the app's stored user model, so the app
        // must refresh its copy after the create call.
        assertEquals(90, creator.coins);
        assertEquals(90, AppStorage.getInstance().getUserModel().getCoins().intValue());
        assertEquals("کتاب", server.wordles().get(server.wordles().size() - 1).word);

        own.findViewById(R.id.cardViewShare).performClick();
        // Sharing starts a chooser; the actual send intent sits inside it as EXTRA_INTENT.
        Intent send = shadowOf(own).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Greedy .* with DOTALL drops everything up to the last whitespace, leaving the final
        // token of the shared text, which is the link.
        String link = send.getStringExtra(Intent.EXTRA_TEXT).replaceAll("(?s).*\\s", "");
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // The link has to resolve, through the manifest's intent filters, to the wordle page
        // itself.
        assertEquals(WordlePageActivity.class.getName(), own.getPackageManager().resolveActivity(view, 0).activityInfo.name);

        MainActivity home = home("play-player", 100);
        GameServer.User player = server.userByDevice("play-player");
        WordleGameActivity game = playNewest(home);
        assertEquals("player-play-creator", ((TextView) game.findViewById(R.id.textViewUsername)).getText().toString());
        assertEquals(95, player.coins);
        assertEquals(95, AppStorage.getInstance().getUserModel().getCoins().intValue());

        // Five guesses fill every row of the grid without finding the word, so the game is lost
        // and the result screen opens.
        guess(game, "کلاه");
        assertEquals(R.drawable.wordle_item_true, background(cell(game, 0, 0)));
        assertEquals(R.drawable.wordle_item_false, background(cell(game, 0, 1)));
        guess(game, "ساعت");
        assertEquals(R.drawable.wordle_item_yellow, background(cell(game, 1, 1)));
        // Keyboard keys are coloured by card background: #4CAF50, #EAD737 and #5C5C5C for the
        // three letter states checked here.
        assertEquals(Color.parseColor("#4CAF50"), key(game.findViewById(R.id.linearKeyboardParent), "ک").getCardBackgroundColor().getDefaultColor());
        assertEquals(Color.parseColor("#EAD737"), key(game.findViewById(R.id.linearKeyboardParent), "ت").getCardBackgroundColor().getDefaultColor());
        assertEquals(Color.parseColor("#5C5C5C"), key(game.findViewById(R.id.linearKeyboardParent), "ل").getCardBackgroundColor().getDefaultColor());
        guess(game, "مداد");
        guess(game, "دفتر");
        guess(game, "دریا");
        assertOpened(game, WordleResultActivity.class);
        assertEquals(95, creator.coins);

        server.addWordle(creator, "شهر", "تهران", 30);
        game = playNewest(home);
        assertEquals(80, player.coins);
        guess(game, "تهران");
        assertOpened(game, WordleResultActivity.class);
        assertEquals(110, player.coins);

        // The link from the first wordle, opened later as a new page, still shows that wordle's
        // word length.
        WordlePageActivity linked = Robolectric.buildActivity(WordlePageActivity.class, view).setup().get();
        until(() -> shows(linked, R.id.cardViewStartGame));
        assertEquals("4", ((TextView) linked.findViewById(R.id.textViewLength)).getText().toString());
    }

    /**
     * Clearing the page's static WORDLE_MODEL by reflection makes the link the page's only source.
     * The page must then fetch the wordle by the id at the link's end.
     */
    @Test
    public void aSharedLinkOpensItsWordleOnAFreshStartAndAfterAChallengesPage() throws Exception {
        MainActivity home = home("play-link", 100);
        GameServer.Wordle wordle = server.addWordle(server.userByDevice("seed-sara"), "شهر", "تهران", 10);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.WORDLE_LINK + wordle.id));
        // a fresh process: no page has been opened before the link
        Field model = WordlePageActivity.class.getDeclaredField("WORDLE_MODEL");
        model.setAccessible(true);
        model.set(null, null);
        WordlePageActivity page = Robolectric.buildActivity(WordlePageActivity.class, link).setup().get();
        until(() -> shows(page, R.id.cardViewStartGame));
        assertEquals("شهر", ((TextView) page.findViewById(R.id.textViewTitle)).getText().toString());
        assertEquals("سارا", ((TextView) page.findViewById(R.id.textViewCreator)).getText().toString());
        assertEquals("شهر", ((TextView) start(page).findViewById(R.id.textViewTitle)).getText().toString());
        // A 10-gem wordle costs 5 coins to pick, so 100 becomes 95.
        assertEquals(95, AppStorage.getInstance().getUserModel().getCoins().intValue());

        home.findViewById(R.id.textViewStartGame).performClick();
        // With a challenge page already open, the static model holds that challenge. The linked
        // page must still show its own wordle's details, including its 10-gem win.
        WordlePageActivity challenge = Robo.next(home);
        until(() -> shows(challenge, R.id.layoutRealDetail));
        WordlePageActivity linked = Robolectric.buildActivity(WordlePageActivity.class, link).setup().get();
        until(() -> shows(linked, R.id.layoutGameDetail));
        assertEquals("10", ((TextView) linked.findViewById(R.id.textViewWinGem)).getText().toString());

        // An id the server does not know must end in the error dialog, not on a page.
        Robolectric.buildActivity(WordlePageActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.WORDLE_LINK + "no-such-id"))).setup();
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.waiting4_txt) != null);
        assertEquals("بازی پیدا نشد", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.waiting4_txt)).getText().toString());
    }

    @Test
    public void anUnknownWordShakesWithTheServersMessage() {
        MainActivity home = home("play-unknown", 100);
        server.addWordle(server.userByDevice("seed-sara"), "شهر", "تهران", 10);
        WordleGameActivity game = playNewest(home);
        // Five letters that the server rejects as a word; the answer shows as the game's message,
        // not as a new row.
        type(game, "ببببب");
        game.findViewById(R.id.buttonAccept).performClick();
        until(() -> game.findViewById(R.id.cardViewMessage).getVisibility() == View.VISIBLE);
        assertEquals("این کلمه در فهرست کلمات نیست", message(game));
    }

    @Test
    public void theCountdownsEndEndsTheGameWhoseResultLeadsToTheStartAfterTheProcessDied() throws Exception {
        MainActivity home = home("play-timeout", 100);
        GameServer.Wordle wordle = server.addWordle(server.userByDevice("seed-ali"), "شهر", "تهران", 10);
        WordleGameActivity game = playNewest(home);
        // Advances the clock through the whole game time that the server's gameMinutes gives, so
        // the countdown ends without a guess.
        Robo.idleFor(server.gameMinutes * 60_000L);
        assertOpened(game, WordleResultActivity.class);
        assertTrue(wordle.losers.contains(server.userByDevice("play-timeout")));

        // the screens recreated in a new process: their wordle is gone with the old one
        for (Class<?> screen : new Class<?>[]{WordlePageActivity.class, WordleGameActivity.class, WordleResultActivity.class}) {
            Field model = screen.getDeclaredField("WORDLE_MODEL");
            model.setAccessible(true);
            model.set(null, null);
        }
        // A result screen with no wordle must send the player to the splash instead of showing a
        // result.
        assertOpened(Robolectric.buildActivity(WordleResultActivity.class).setup().get(), WordleSplashActivity.class);
        // Android starts no screen that finished in its onCreate
        assertOpened(Robolectric.buildActivity(WordleGameActivity.class).create().get(), WordleSplashActivity.class);
        // The page only finishes; the assert checks isFinishing rather than a started screen.
        assertTrue(Robolectric.buildActivity(WordlePageActivity.class).create().get().isFinishing());
    }

    @Test
    public void backWithAConfirmCancelsTheGame() {
        MainActivity home = home("play-back", 100);
        GameServer.Wordle wordle = server.addWordle(server.userByDevice("seed-ali"), "شهر", "تهران", 10);
        WordleGameActivity game = playNewest(home);
        // Back does not leave straight away; it asks for a confirm, and yes cancels the game on
        // the server, which records the player as a loser.
        game.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.waiting4_btn_yes).performClick();
        assertOpened(game, WordleSplashActivity.class);
        assertTrue(wordle.losers.contains(server.userByDevice("play-back")));
    }

    /**
     * The checks run in order, category, length, then stake, and the first failing one sets the
     * message. The 2500 ms idles let each message go away before the next press.
     */
    @Test
    public void createChecksCategoryLengthAndStakeBeforeSending() {
        MainActivity home = home("play-short", 100);
        home.findViewById(R.id.cardViewNew).performClick();
        CreateWordleActivity create = Robo.next(home);
        // A prefix one letter shorter than CREATE_GAME_MIN_LETTER, so only the length rule can
        // fail once a category is chosen.
        type(create, "کتابخان".substring(0, WordleGameConfig.CREATE_GAME_MIN_LETTER - 1));
        create.findViewById(R.id.buttonCreate).performClick();
        assertEquals("هیچ دسته ای انتخاب نکرده اید", message(create));
        Robo.idleFor(2500);
        create.findViewById(R.id.textViewSelectTitle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button79).performClick();
        create.findViewById(R.id.buttonCreate).performClick();
        assertEquals("طول کلمه نباید کمتر از " + Utils.toFarsiDigit(WordleGameConfig.CREATE_GAME_MIN_LETTER) + " باشد", message(create));
        Robo.idleFor(2500);
        // One more letter reaches exactly the minimum length, so the missing stake is the only
        // rule left.
        type(create, "ب");
        create.findViewById(R.id.buttonCreate).performClick();
        assertEquals("برای ساخت بازی الماس باید حداقل  " + Utils.toFarsiDigit(WordleGameConfig.CREATE_GAME_MIN_GEM) + " باشد", message(create));
        // None of the refused presses may have reached the server.
        assertTrue(server.wordles().stream().noneMatch(w -> w.creator == server.userByDevice("play-short")));
    }

    /**
     * With a minimum of 5 and 50 gems, the picker has positions 0 to 9, and the last one maps to
     * the full 50.
     */
    @Test
    public void theStakePickerListsEveryStakeFromTheConfiguredMinimumToTheGems() {
        MainActivity home = home("play-stake", 50);
        int minimum = WordleGameConfig.CREATE_GAME_MIN_GEM;
        // CREATE_GAME_MIN_GEM is a static shared by every test, so the finally block restores it
        // even if an assert fails.
        WordleGameConfig.CREATE_GAME_MIN_GEM = 5;
        try {
            home.findViewById(R.id.cardViewNew).performClick();
            CreateWordleActivity create = Robo.next(home);
            create.findViewById(R.id.textViewSelectGem).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            NumberPicker numberPicker = picker.findViewById(R.id.numberPicker);
            assertEquals(9, numberPicker.getMaxValue());
            numberPicker.setValue(9);
            picker.findViewById(R.id.button79).performClick();
            assertEquals("50", ((TextView) create.findViewById(R.id.textViewStartGem)).getText().toString());
        } finally {
            WordleGameConfig.CREATE_GAME_MIN_GEM = minimum;
        }
    }

    @Test
    public void pastTheDailyNumberAForcedCreateCostsTheExtraCoins() {
        MainActivity home = home("play-daily", 100);
        GameServer.User user = server.userByDevice("play-daily");
        // Seeds the daily limit directly on the server, so the next create from the app is the
        // first one past the limit.
        for (int i = 0; i < server.createGameMaxPerDay; i++) server.addWordle(user, "شهر", "تهران", 10);
        CreateWordleActivity create = create(home, "کتاب");
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog is replaced by the server's confirm for the paid extra create; yes is
        // pressed only after it appears.
        until(() -> ShadowDialog.getLatestDialog() != loading);
        ShadowDialog.getLatestDialog().findViewById(R.id.waiting4_btn_yes).performClick();
        until(create::isFinishing);
        // Balance after the forced create: the 10-gem stake plus the server's
        // createGameMaxPerDayCoin, both taken from 100.
        assertEquals(100 - 10 - server.createGameMaxPerDayCoin, user.coins);
        assertEquals(user.coins, AppStorage.getInstance().getUserModel().getCoins().intValue());
    }

    /**
     * The group wordle's start time is a minute in the past, so the home shows it as playable. Its
     * tries and its winner are stored under the challenge itself, keyed by the player's id.
     */
    @Test
    public void aGroupChallengeIsCheckedAgainstItsOwnId() {
        GameServer.Wordle challenge = server.addGroupWordle("میوه", "انار", "کارت هدیه", 50, 10, 100,
                (int) (System.currentTimeMillis() / 1000) - 60);
        MainActivity home = home("play-group", 100);
        GameServer.User player = server.userByDevice("play-group");
        until(() -> home.findViewById(R.id.groupWordleLayout).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.textViewStartGame).performClick();
        WordleGameActivity game = start(Robo.next(home));
        assertEquals("کارت هدیه", ((TextView) game.findViewById(R.id.textViewGem)).getText().toString());

        guess(game, "دریا");
        // Exactly one try is kept under this player in the challenge's own games map.
        assertEquals(1, challenge.games.get(player.id).tries.size());
        assertEquals(R.drawable.wordle_item_yellow, background(cell(game, 0, 1)));
        guess(game, "انار");
        assertEquals(R.drawable.wordle_item_true, background(cell(game, 1, 0)));
        assertOpened(game, WordleResultActivity.class);
        assertEquals(player, challenge.winner);

        // The player's own challenge list and the all-challenges list must both show the win code
        // in the status of their first page.
        for (int list : new int[]{R.id.layoutMyChallenge, R.id.layoutAllChallenge}) {
            WordlePageActivity page = openFirst(home, list);
            until(() -> ((TextView) page.findViewById(R.id.textViewStatus)).getText().toString().contains(challenge.winCode));
        }
    }
}
