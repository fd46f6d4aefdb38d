/*
 * Follows the wordle entry of the app's menu through start-up with Robolectric: device-id login,
 * the profile screen, the scripted tutorial, the result and the home. Each test writes a fresh
 * ANDROID_ID in setUp, so the shared server sees a new device. Users, wordles and picks for other
 * devices are made directly on the server or through asDevice, which calls the app's own Retrofit
 * interface. The UI is then checked against those records. Helpers follow started activities one
 * hop at a time and read texts from activities, views or dialogs.
 */
package mbm.esmfamilbagooshi.free.views.wordle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.softrunapps.paginatedrecyclerview.PaginatedAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Comparator;

import gameserver.GameServer;
import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.Robo;
import mbm.esmfamilbagooshi.free.TestApp;
import mbm.esmfamilbagooshi.free.adapter.WordleAdapter;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.data.network.provider.WordleApiService;
import mbm.esmfamilbagooshi.free.views.MenuActivity;
import mbm.esmfamilbagooshi.free.views.wordle.all_challenges.WordleAllChallengesListActivity;
import mbm.esmfamilbagooshi.free.views.wordle.create_wordle.CreateWordleActivity;
import mbm.esmfamilbagooshi.free.views.wordle.edit_profile.EditProfileActivity;
import mbm.esmfamilbagooshi.free.views.wordle.leader_board.LeaderboardActivity;
import mbm.esmfamilbagooshi.free.views.wordle.login.LoginActivity;
import mbm.esmfamilbagooshi.free.views.wordle.main.MainActivity;
import mbm.esmfamilbagooshi.free.views.wordle.my_challenges.WordleMyChallengesListActivity;
import mbm.esmfamilbagooshi.free.views.wordle.my_wordles.MyWordleListActivity;
import mbm.esmfamilbagooshi.free.views.wordle.result.WordleResultActivity;
import mbm.esmfamilbagooshi.free.views.wordle.wordle.WordlePageActivity;
import mbm.esmfamilbagooshi.free.views.wordle.wordle_game.WordleGameActivity;
import mbm.esmfamilbagooshi.free.views.wordle.wordle_list.WordleListActivity;
import mbm.esmfamilbagooshi.free.views.wordle.wordle_splash.WordleSplashActivity;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Issue 5: the wordle entry of the menu — login by device id, profile, start-up, tutorial, result, home.
 */
@RunWith(RobolectricTestRunner.class)
// a phone's screen: on Robolectric's default 320x470 dp the home's list is left no height
@Config(qualifiers = "w360dp-h780dp")
public class WordleStartTest {
    /**
     * Static, so it keeps counting across every test in the class; together with nanoTime it keeps
     * device ids distinct.
     */
    private static int devices;
    private GameServer server;
    private String deviceId;

    /**
     * Login reads the device id from Settings.Secure.ANDROID_ID, so writing a new id before each
     * test starts it as an unknown device.
     */
    @Before
    public void setUp() {
        server = TestApp.server;
        deviceId = "start-test-" + System.nanoTime() + "-" + devices++;
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        Robo.waitForConfig();
    }

    /** The menu's wordle entry, followed to the screen it leads to (the splash finishes, or opens the next one). */
    private Activity enterWordle() {
        // The menu's first start request is the notification permission; consuming it first lets
        // Robo.next follow the wordle entry instead.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        shadowOf(menu).getNextStartedActivity(); // the menu's request for the notification permission
        menu.findViewById(R.id.textViewClassicBluetooth).performClick();
        return Robo.next(menu);
    }

    /** A user the stand-in knows (as if from an earlier install) logs in on this device; the tutorial was played. */
    private MainActivity returningUserLogsIn() {
        // Marking the first use done skips the tutorial, so login leads through the screens to the
        // home. The wait for centerLoading to be GONE makes sure the home's data has arrived.
        AppStorage.getInstance().firstUsageDone();
        MainActivity home = (MainActivity) follow(follow(Robo.next(enterWordle())));
        Robo.waitFor(() -> home.findViewById(R.id.centerLoading).getVisibility() == View.GONE);
        return home;
    }

    /**
     * Start-up screens open their next screen only after server answers, so this waits for the
     * start request before following it.
     */
    private static Activity follow(Activity from) {
        Robo.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Robo.next(from);
    }

    /**
     * Returns the dialog so callers can compare it with dialogs shown later.
     */
    private static Dialog continueLatestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cardViewContinue).performClick();
        return dialog;
    }

    /**
     * Accepts an Activity, a View or a Dialog; any other object fails the Dialog cast.
     */
    private static String text(Object from, int id) {
        View view = from instanceof Activity ? ((Activity) from).findViewById(id)
                : from instanceof View ? ((View) from).findViewById(id) : ((Dialog) from).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /**
     * Joins the texts of one grid row's cells into the word typed in that row.
     */
    private static String row(ViewGroup grid, int index) {
        ViewGroup row = (ViewGroup) grid.getChildAt(index);
        StringBuilder word = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) word.append(((TextView) row.getChildAt(i)).getText());
        return word.toString();
    }

    /**
     * The tutorial's three rows and its answer are fixed, so their exact words are asserted. The
     * countdown is shown in Persian digits as hours, minutes and seconds: for example 01:02:03
     * becomes 3723 seconds, compared with the server's timeToStart within 5 seconds.
     */
    @Test
    public void newDeviceLogsInSavesProfilePlaysTutorialAndReachesHome() {
        // a group challenge played earlier in this process leaves the game screen's mode set
        WordleGameActivity.isReal = true;
        Activity splash = enterWordle();
        assertTrue(splash instanceof WordleSplashActivity);
        Activity login = Robo.next(splash);
        assertTrue(login instanceof LoginActivity);
        EditProfileActivity profile = (EditProfileActivity) follow(login);
        GameServer.User user = server.userByDevice(deviceId);
        assertEquals("not-set", user.username);

        // an empty name is refused with the code's message, nothing is sent
        assertEquals("", ((EditText) profile.findViewById(R.id.editTextName)).getText().toString());
        // With the field empty, continue must leave the server's username at its default
        // "not-set".
        profile.findViewById(R.id.textViewContinue).performClick();
        assertEquals("برای ادامه باید یک اسم بنویسی!", text(ShadowDialog.getLatestDialog(), R.id.waiting4_txt));
        assertEquals("not-set", user.username);

        ((EditText) profile.findViewById(R.id.editTextName)).setText("نیما");
        profile.findViewById(R.id.imageViewProfile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.boy_5).performClick();
        profile.findViewById(R.id.textViewContinue).performClick();
        WordleGameActivity game = (WordleGameActivity) follow(profile);
        assertEquals("نیما", user.username);
        assertEquals("boy_5", user.profileImage);
        assertEquals("نیما", AppStorage.getInstance().getUserModel().getUsername());

        WordleResultActivity result = playTutorial(game);
        ViewGroup grid = game.findViewById(R.id.linearLayoutWordleParent);
        assertEquals("اهواز", row(grid, 0));
        assertEquals("شیراز", row(grid, 1));
        assertEquals("تبریز", row(grid, 2));
        assertEquals("تبریز", text(result, R.id.textViewWord));
        assertEquals(View.VISIBLE, result.findViewById(R.id.layoutWin).getVisibility());
        // the first use shows the tutorial's 50 coins counting up to the stored balance
        assertEquals(String.valueOf(user.coins), text(result, R.id.textViewGem));

        // "return" ends the first use and goes back through the start to the home
        result.findViewById(R.id.cardViewReturn).performClick();
        assertFalse(AppStorage.getInstance().isFirstUsage());
        MainActivity home = (MainActivity) follow(follow(result));
        Robo.waitFor(() -> home.findViewById(R.id.centerLoading).getVisibility() == View.GONE);
        assertEquals("نیما", text(home, R.id.textViewUsername));
        assertEquals(String.valueOf(user.coins), text(home, R.id.textViewGem));
        WordleAdapter adapter = (WordleAdapter) ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter();
        GameServer.Wordle newest = server.wordles().stream().filter(w -> !w.group && w.winner == null)
                .max(Comparator.comparingLong(w -> w.createdAt)).get();
        // with a featured challenge shown, only the newest wordle stays in the list
        assertEquals(1, adapter.getItemCount());
        assertEquals(newest.id, adapter.getItem(0).getId());
        assertEquals(View.VISIBLE, home.findViewById(R.id.groupWordleLayout).getVisibility());
        // the featured challenge counts down to its start (clock form, Persian digits)
        GameServer.Wordle featured = server.wordles().stream().filter(w -> w.group && w.winner == null)
                .max(Comparator.comparingLong(w -> w.createdAt)).get();
        String[] clock = text(home, R.id.textViewLength).split(":");
        int shown = Integer.parseInt(latin(clock[0])) * 3600 + Integer.parseInt(latin(clock[1])) * 60 + Integer.parseInt(latin(clock[2]));
        assertEquals(featured.timeToStart - System.currentTimeMillis() / 1000, shown, 5);
    }

    /** The tutorial: three help dialogs, each followed by its scripted try, then the result. */
    private static WordleResultActivity playTutorial(WordleGameActivity game) {
        // The idles are sized to the tutorial's timed steps: each help dialog has to be showing
        // when its continue is pressed. After the last help, 11600 ms let the final try and the
        // move to the result play out.
        Robo.idleFor(3300);
        Dialog help0 = continueLatestDialog();
        Robo.idleFor(9000);
        Dialog help1 = continueLatestDialog();
        Robo.idleFor(10500);
        Dialog help2 = continueLatestDialog();
        assertTrue(help0 != help1 && help1 != help2);
        Robo.idleFor(11600);
        return (WordleResultActivity) Robo.next(game);
    }

    /**
     * The first entry reaches the profile screen and closes it unsaved. The second entry goes
     * straight to the tutorial, and the name stays "not-set" on the home and on the leaderboard.
     */
    @Test
    public void aNewPlayerWhoLeavesTheProfileUnsavedReachesHomeAndTheLeaderboard() {
        follow(Robo.next(enterWordle())).finish();
        WordleResultActivity result = playTutorial((WordleGameActivity) follow(enterWordle()));
        result.findViewById(R.id.cardViewReturn).performClick();
        MainActivity home = (MainActivity) follow(follow(result));
        Robo.waitFor(() -> home.findViewById(R.id.centerLoading).getVisibility() == View.GONE);
        assertEquals("not-set", text(home, R.id.textViewUsername));

        home.findViewById(R.id.layoutLeaderboard).performClick();
        RecyclerView board = Robo.next(home).findViewById(R.id.recyclerView);
        Robo.waitFor(() -> board.getAdapter().getItemCount() > 3);
        // This fresh user is expected to head the leaderboard.
        assertEquals("not-set", text(board.findViewHolderForAdapterPosition(0).itemView, R.id.textViewUsername));
        board.scrollToPosition(board.getAdapter().getItemCount() - 1);
        Robo.idleFor(100);
        // the list's end asks for the next page: its answer is awaited here, or it reaches the next test's start
        Robo.waitFor(() -> !asksForAPage(board.getAdapter()));
    }

    /**
     * Reads PaginatedAdapter's private loading flag by reflection; a missing field fails the test
     * as an AssertionError instead of returning false.
     */
    private static boolean asksForAPage(Object adapter) {
        try {
            Field loading = PaginatedAdapter.class.getDeclaredField("loading");
            loading.setAccessible(true);
            return loading.getBoolean(adapter);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The user is added with 120 coins and 60 experience, which the home shows as level 2.
     */
    @Test
    public void returningUserLogsInToHomeWhoseButtonsOpenTheirScreens() {
        server.addUser(deviceId, "رضا", "boy_3", 120, 60);
        MainActivity home = returningUserLogsIn();
        assertEquals("رضا", text(home, R.id.textViewUsername));
        assertEquals("120", text(home, R.id.textViewGem));
        assertEquals(home.getString(R.string.level) + 2, text(home, R.id.textViewLevel));

        RecyclerView list = home.findViewById(R.id.recyclerView);
        Object[][] buttons = {
                {home.findViewById(R.id.imageViewProfile), EditProfileActivity.class},
                {home.findViewById(R.id.textViewShowAll), WordleListActivity.class},
                {home.findViewById(R.id.cardViewNew), CreateWordleActivity.class},
                {home.findViewById(R.id.cardViewMyWordle), MyWordleListActivity.class},
                {home.findViewById(R.id.layoutLeaderboard), LeaderboardActivity.class},
                {home.findViewById(R.id.layoutAllChallenge), WordleAllChallengesListActivity.class},
                {home.findViewById(R.id.layoutMyChallenge), WordleMyChallengesListActivity.class},
                {home.findViewById(R.id.textViewStartGame), WordlePageActivity.class},
                {list.getChildAt(0).findViewById(R.id.cardViewStartGame), WordlePageActivity.class}};
        // Each click's start request is consumed as soon as it is checked, so the next button is
        // judged only by its own request.
        for (Object[] button : buttons) {
            ((View) button[0]).performClick();
            assertEquals(((Class<?>) button[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // shop, coins and free gems open their dialogs
        int[][] dialogs = {{R.id.layoutShop, R.id.layoutShop1}, {R.id.layoutCoin, R.id.layoutShop1}, {R.id.layoutFreeGem, R.id.cardViewInstagram}};
        // Each pair is a button and a view expected in the dialog it opens; each dialog is
        // dismissed so the next lookup finds the newer one.
        for (int[] dialog : dialogs) {
            home.findViewById(dialog[0]).performClick();
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(dialog[1]));
            ShadowDialog.getLatestDialog().dismiss();
        }
    }

    /**
     * Another device picks and then cancels the creator's 20-gem wordle, which counts as a loss.
     * The creator's 100 coins become 110. Raising the experience from 45 to 55 lets the next start
     * show the level-up after the result dialog.
     */
    @Test
    public void lostGameOnPlayersWordleShowsItsMessageCoinsAndLevelUpAtNextStart() throws Exception {
        GameServer.User creator = server.addUser(deviceId, "کاوه", "boy_2", 100, 45);
        returningUserLogsIn();
        GameServer.Wordle wordle = server.addWordle(creator, "شهر", "تهران", 20);
        GameServer.User other = server.addUser(deviceId + "-other", "پویا", "girl_1", 100, 0);
        asDevice(other, "pick", wordle.id);
        asDevice(other, "cancel", wordle.id);
        creator.xp += 10;

        Activity splash = enterWordle();
        Robo.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textViewStatus) != null);
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("پویا نتونست کلمه رو حدس بزنه", text(message, R.id.textViewStatus));
        assertEquals("تهران", text(message, R.id.textViewWord));
        // The coin figure counts up, so it is read only after 3000 ms.
        Robo.idleFor(3000);
        assertEquals("110", text(message, R.id.textViewGem));
        continueLatestDialog();
        Dialog levelUp = ShadowDialog.getLatestDialog();
        assertEquals("LVL2", text(levelUp, R.id.textViewLevel));
        continueLatestDialog();
        Robo.idleFor(1000);
        MainActivity home = (MainActivity) Robo.next(splash);
        assertEquals("110", text(home, R.id.textViewGem));
    }

    /**
     * A wordle picked earlier through the API, and not yet finished, is reopened at start:
     * enterWordle goes straight to its game screen.
     */
    @Test
    public void runningGameIsReopenedAtStart() throws Exception {
        GameServer.User user = server.addUser(deviceId, "سینا", "boy_4", 100, 0);
        returningUserLogsIn();
        GameServer.Wordle wordle = server.addWordle(server.addUser(deviceId + "-maker", "تینا", "girl_2", 100, 0), "میوه", "انار", 20);
        asDevice(user, "pick", wordle.id);

        WordleGameActivity game = (WordleGameActivity) follow(enterWordle());
        assertEquals("میوه", text(game, R.id.textViewTitle));
        assertEquals("تینا", text(game, R.id.textViewUsername));
        // The four-letter word is played on a grid of five rows, one per try.
        assertEquals(5, ((ViewGroup) game.findViewById(R.id.linearLayoutWordleParent)).getChildCount());
    }

    /**
     * Login is flagged but the token is unknown to the server, so start-up stops on an error
     * dialog. Its button restarts the splash and finishes the old one.
     */
    @Test
    public void startUpErrorBlocksInADialogWhoseRetryRestartsTheStart() {
        AppStorage.getInstance().setUserToken("token-the-server-does-not-know");
        AppStorage.getInstance().setUserLogin();
        Activity splash = enterWordle();
        Robo.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("ابتدا وارد شوید", text(error, R.id.waiting4_txt));
        error.findViewById(R.id.waiting4_btn_no).performClick();
        assertEquals(WordleSplashActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Another device's call on a wordle, straight to the stand-in through the app's own API interface. */
    private void asDevice(GameServer.User user, String call, String wordleId) throws Exception {
        // Built fresh on each call against the server's baseUrl, with Gson, so the calls go out as
        // the given user's token rather than as the logged-in device.
        WordleApiService api = new Retrofit.Builder().baseUrl(server.baseUrl())
                .addConverterFactory(GsonConverterFactory.create()).build().create(WordleApiService.class);
        JsonObject body = new JsonObject();
        body.addProperty("wordleId", wordleId);
        String auth = "Bearer " + user.token;
        // Only pick and cancel are used; any other call name falls through to cancel.
        assertTrue((call.equals("pick") ? api.pick(auth, body) : api.cancel(auth, body)).execute().isSuccessful());
    }

    /**
     * Maps each Extended Arabic-Indic digit to ASCII by offset from its zero: for example '۷'
     * minus '۰' plus '0' gives '7'. Any other character gives a wrong result.
     */
    private static String latin(String digits) {
        StringBuilder out = new StringBuilder();
        for (char c : digits.toCharArray()) out.append((char) (c - '۰' + '0'));
        return out.toString();
    }
}
