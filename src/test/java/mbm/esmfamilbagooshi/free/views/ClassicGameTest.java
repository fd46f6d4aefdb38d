/*
 * Plays the offline classic game through its real screens under Robolectric, checking scores,
 * coins, timers and screen order, and exercises two online paths against a local HttpServer.
 * Screens are chained with Robo.next on the screen that started them, and Robo.idleFor advances
 * the main looper's clock so countdowns and the phone's writing run without real waiting. Game
 * state lives in statics such as GameConfig, the ClassicGameController instance and AppStorage, so
 * tests that skip the menu call setupNewGame and setGameLevel themselves before building a screen.
 * The online tests point Config.BASE_URL at onlineServer and hold each answer behind a Semaphore,
 * so a screen can be left or a failure observed at an exact point of a request.
 */
package mbm.esmfamilbagooshi.free.views;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.Robo;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.components.controller.ClassicGameController;
import mbm.esmfamilbagooshi.free.components.controller.UserController;
import mbm.esmfamilbagooshi.free.utils.Config;
import mbm.esmfamilbagooshi.free.utils.GameConfig;
import mbm.esmfamilbagooshi.free.utils.MyDatabase;
import mbm.esmfamilbagooshi.free.utils.Utils;
import mbm.esmfamilbagooshi.free.views.compare.CompareActivity;
import mbm.esmfamilbagooshi.free.views.end_game.EndGameActivity;
import mbm.esmfamilbagooshi.free.views.harf_select.HarfSelectActivity;
import mbm.esmfamilbagooshi.free.views.offline_sath.OfflineSathActivity;
import mbm.esmfamilbagooshi.free.views.wait_for_harif.WaitForHarifActivity;
import mbm.esmfamilbagooshi.free.views.writing.WritingActivity;

/** The classic game against the phone, played from the menu's classic button. */
@RunWith(RobolectricTestRunner.class)
public class ClassicGameTest {
    /**
     * Set by chooseDifficulty and kept so wholeGameAgainstThePhone can check at the end that the
     * menu is still open.
     */
    private MenuActivity menu;

    /** Menu → difficulty screen → the given difficulty; the menu stays open below. */
    private OfflineSathActivity chooseDifficulty(int sathId) {
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Takes the permission request off the menu's queue, so the Robo.next after the click
        // finds the difficulty screen.
        shadowOf(menu).getNextStartedActivity(); // the menu's notification permission request
        menu.findViewById(R.id.textViewClassic).performClick();
        OfflineSathActivity sath = Robo.next(menu);
        sath.findViewById(sathId).performClick();
        // The difficulty screen finishes itself on a choice, so going back later skips it.
        assertTrue(sath.isFinishing());
        return sath;
    }

    private WritingActivity firstRound(int letterButton) {
        // firstRound always plays the first difficulty; the letter button then opens the writing
        // screen.
        HarfSelectActivity harf = Robo.next(chooseDifficulty(R.id.sath_one));
        harf.findViewById(letterButton).performClick();
        return Robo.next(harf);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The rule: 20 if only this side is valid, 10 if both are and differ, 5 if equal, 0 if invalid. */
    private static String rate(boolean valid, String mine, boolean otherValid, String other) {
        // The result is in Persian digits, as the compare screen shows it; for example a valid
        // answer against a blank one gives 20, shown as ۲۰.
        return Utils.toFarsiDigit(!valid ? 0 : !otherValid ? 20 : mine.equals(other) ? 5 : 10);
    }

    /** Waits up to the given real time for the condition without running the main looper. */
    private static boolean sleepUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        // Real time with Thread.sleep, because the HTTP handler threads do not run on the looper;
        // the returned value is the condition's last state, so false means time ran out.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(10);
        return condition.getAsBoolean();
    }

    /**
     * The online game's calls, which the server stand-in does not serve: counts the requests and,
     * once a permit is free, answers each with the given JSON, or closes the connection unanswered
     * while it is null.
     */
    private static HttpServer onlineServer(AtomicInteger asked, Semaphore permits, AtomicReference<String> answer) throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 uses its default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.incrementAndGet();
            // Each handler thread blocks here until the test releases a permit, which holds the
            // app's request in flight as long as the test needs.
            permits.acquireUninterruptibly();
            String json = answer.get();
            // With a null answer no headers are sent, so closing the exchange drops the connection
            // and the app sees a failed call.
            if (json != null) {
                byte[] body = json.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        // Replaces the URL TestApp set, so the game's calls reach this server; TestApp.onCreate
        // sets it again for the next test.
        Config.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
        return server;
    }

    private static String status(String gameStatus) {
        // For example status("writing") gives {"result":{"gameStatus":"writing"}}.
        return "{\"result\":{\"gameStatus\":\"" + gameStatus + "\"}}";
    }

    /** Leaves the screen while its first status request waits for the answer; then lets it answer. */
    private static void leaveWhileItsStatusIsAsked(Class<? extends Activity> type, AtomicInteger asked, Semaphore permits)
            throws InterruptedException {
        // Counting from the current total lets the helper run twice in one test.
        int before = asked.get();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
        // Waits until the new screen's first status request is held at the semaphore.
        assertTrue(sleepUntil(() -> asked.get() > before, 10000));
        // The screen is torn down while that request is still unanswered.
        screen.pause().stop().destroy();
        // Runs whatever the teardown queued before the answer is let through.
        shadowOf(getMainLooper()).idle();
        // One permit frees just the held request.
        permits.release();
        // The answer's callback reaching the main looper shows the response has arrived.
        assertTrue(sleepUntil(() -> !shadowOf(getMainLooper()).isIdle(), 10000));
        // Idling past the longer of the two delays gives any retry or next poll time to be
        // scheduled and sent.
        Robo.idleFor(Math.max(Config.GAME_DELAY_TIME, Config.CONNECT_DELAY_TIME));
        sleepUntil(() -> asked.get() > before + 1, 1000);
        // One request for the whole visit: the late answer started no further poll once the screen
        // was gone.
        assertEquals(before + 1, asked.get());
    }

    /**
     * Depth-first search of the view tree for a TextView with exactly this text, for messages not
     * reachable by a known id.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void wholeGameAgainstThePhone() {
        WritingActivity write = firstRound(R.id.button26); // ب
        assertEquals(4, GameConfig.GAME_TYPE);
        assertEquals("ب", text(write, R.id.write_harf));
        assertEquals("ب", text(write, R.id.write_harf10));
        // The writing timer starts at 240 seconds, in Persian digits.
        assertEquals("۲۴۰", text(write, R.id.btn_1000));
        assertEquals(View.VISIBLE, write.findViewById(R.id.write_stop_btn).getVisibility());
        type(write, R.id.editText, "بهرام");   // name, in the word list
        type(write, R.id.editText9, "بستنی");  // food, not in the word list
        write.findViewById(R.id.write_stop_btn).performClick();

        CompareActivity compare = Robo.next(write);
        assertTrue(write.isFinishing());
        assertEquals("ب", text(compare, R.id.test_harf));
        assertEquals("بهرام", text(compare, R.id.editText2));
        assertEquals("بستنی", text(compare, R.id.EditText03));
        // The phone's answers vary, so expected rates are derived from what it wrote; a trimmed
        // answer of one character or less counts as not written.
        String phoneName = text(compare, R.id.editText1), phoneFood = text(compare, R.id.EditText04);
        boolean phoneNamed = phoneName.trim().length() > 1;
        assertEquals(rate(true, "بهرام", phoneNamed, phoneName), text(compare, R.id.button44));
        assertEquals(rate(phoneNamed, phoneName, true, "بهرام"), text(compare, R.id.button46));
        // Food outside the word list scores 0 for the player.
        assertEquals("۰", text(compare, R.id.button49));
        // The phone's food is rated against an invalid answer, since the player's did not count.
        assertEquals(rate(phoneFood.trim().length() > 1, phoneFood, false, ""), text(compare, R.id.button50));
        assertEquals(Utils.toFarsiDigit(GameConfig.MY_RATE), text(compare, R.id.test_my_username2));
        assertEquals(Utils.toFarsiDigit(GameConfig.HARIF_RATE), text(compare, R.id.test_harif_username2));
        int myTotal = GameConfig.MY_RATE;
        assertTrue(myTotal >= 20);
        // the screen made again, as on a rotation, counts the round once
        compare = Robolectric.buildActivity(CompareActivity.class).setup().get();
        assertEquals(myTotal, GameConfig.MY_RATE);

        // continue: the phone's turn; it picks an unused letter after 5 s
        compare.findViewById(R.id.test_edame).performClick();
        WaitForHarifActivity wait = Robo.next(compare);
        // At 4.9 s the phone has not moved on; 100 ms later its 5 s pick opens the writing screen.
        Robo.idleFor(4900);
        assertNull(shadowOf(wait).getNextStartedActivity());
        Robo.idleFor(100);
        WritingActivity phoneRound = Robo.next(wait);
        // The picked letter differs from the one just played and is no longer free.
        assertNotEquals("be", GameConfig.GAME_HARF);
        assertFalse(new GameConfig().isFree(GameConfig.GAME_HARF));
        // In the phone's round the player has no stop button.
        assertEquals(View.GONE, phoneRound.findViewById(R.id.write_stop_btn).getVisibility());
        assertEquals(Utils.toFarsiDigit(myTotal), text(phoneRound, R.id.write_me_emtiaz));
        Robo.idleFor(160_000); // the phone stops within 100-160 s at this difficulty
        CompareActivity compare2 = Robo.next(phoneRound);

        compare2.findViewById(R.id.test_exit).performClick();
        EndGameActivity end = Robo.next(compare2);
        // The end screen shows the same totals GameConfig holds.
        assertEquals(Utils.toFarsiDigit(GameConfig.MY_RATE), text(end, R.id.textView3));
        assertEquals(Utils.toFarsiDigit(GameConfig.HARIF_RATE), text(end, R.id.textView5));
        assertEquals("۰", text(end, R.id.test_seke)); // under 1000 points at this difficulty
        end.findViewById(R.id.end_stop_btn).performClick();
        assertTrue(end.isFinishing());
        // Closing the end screen leaves the menu open beneath, as it was before the game.
        assertFalse(menu.isFinishing());
    }

    @Test
    public void leavingAScreenMidTurnOpensNothingLater() {
        // Level 4 is set directly, without the menu, so each screen below can be built on its own.
        ClassicGameController.setupNewGame(RuntimeEnvironment.getApplication());
        ClassicGameController.getInstance().setGameLevel(4, new ClassicGameController.ControllerListener() {
        });
        ActivityController<WaitForHarifActivity> wait = Robolectric.buildActivity(WaitForHarifActivity.class).setup();
        wait.pause().stop().destroy();
        // Six seconds is past the 5 s pick, so a still-running timer would already have started
        // the next screen.
        Robo.idleFor(6000);
        assertNull(shadowOf(wait.get()).getNextStartedActivity());

        // the letter countdown and the writing timer stop with their screens
        ActivityController<HarfSelectActivity> harf = Robolectric.buildActivity(HarfSelectActivity.class).setup();
        harf.pause().stop().destroy();
        // Eleven seconds outlasts the letter countdown, which picks at 10 s elsewhere, and no
        // letter gets chosen.
        Robo.idleFor(11_000);
        assertNull(shadowOf(harf.get()).getNextStartedActivity());
        assertEquals("", GameConfig.GAME_HARF);

        // Marks be as used and current, so the writing screen opens as in a round already under
        // way.
        GameConfig.removeHarfFromList("be");
        ClassicGameController.getInstance().setCurrentLetter("be", new ClassicGameController.ControllerListener() {
        });
        ActivityController<WritingActivity> write = Robolectric.buildActivity(WritingActivity.class).setup();
        write.pause().stop().destroy();
        // 241 s is past the 240 s writing timer.
        Robo.idleFor(241_000);
        assertNull(shadowOf(write.get()).getNextStartedActivity());
    }

    @Test
    public void countdownPicksTheLastFreeLetterAndThenTheGameCannotContinue() {
        // Second difficulty; every letter except zhe is used up before the letter screen opens.
        OfflineSathActivity sath = chooseDifficulty(R.id.sath_two);
        for (String key : GameConfig.HARF_KEYS)
            if (!key.equals("zhe")) GameConfig.removeHarfFromList(key);
        HarfSelectActivity harf = Robo.next(sath);
        // Used letters get horuf_item_back2 and free ones horuf_item_back: button26 (ب) is used,
        // button37 is the one free letter.
        assertEquals(R.drawable.horuf_item_back2,
                shadowOf(harf.findViewById(R.id.button26).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.horuf_item_back,
                shadowOf(harf.findViewById(R.id.button37).getBackground()).getCreatedFromResId());
        harf.findViewById(R.id.button26).performClick(); // used: nothing happens
        // After 9 s the countdown shows 1 and nothing is picked; the tenth second picks the only
        // free letter.
        Robo.idleFor(9000);
        assertNull(shadowOf(harf).getNextStartedActivity());
        assertEquals("۱", text(harf, R.id.button));

        Robo.idleFor(1000);
        WritingActivity write = Robo.next(harf);
        assertEquals("zhe", GameConfig.GAME_HARF);
        assertEquals("ژ", text(write, R.id.write_harf));

        // every letter is played: "continue" says so instead of starting a round
        write.findViewById(R.id.write_stop_btn).performClick();
        CompareActivity compare = Robo.next(write);
        compare.findViewById(R.id.test_edame).performClick();
        // A short idle shows the end-of-letters message, and six more seconds still start no
        // screen.
        Robo.idleFor(100);
        assertTrue(showsText(compare.getWindow().getDecorView(), compare.getString(R.string.end_horuf)));
        Robo.idleFor(6000);
        assertNull(shadowOf(compare).getNextStartedActivity());
    }

    @Test
    public void helpAndCopyCostCoinsAndWithTooFewTheAlertShows() {
        WritingActivity write = firstRound(R.id.button32); // خ
        AppStorage storage = AppStorage.getInstance();
        // Coins start at START_COIN; help and copy each take their price from it.
        assertEquals(UserController.START_COIN, storage.getUserController().getCoin());

        // Help on the name field fills a word with the letter, locks the field and hides its help
        // row; button79 confirms the cost dialog.
        write.findViewById(R.id.write_help_name1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button79).performClick();
        String helped = text(write, R.id.editText);
        assertTrue(helped.startsWith("خ"));
        assertFalse(write.findViewById(R.id.editText).isEnabled());
        assertEquals(View.INVISIBLE, ((View) write.findViewById(R.id.write_help_name1).getParent()).getVisibility());
        assertEquals(UserController.START_COIN - GameConfig.HELP_SEKE, storage.getUserController().getCoin());

        // Copy on the city field shows a copied note now; the phone's answer fills it at compare
        // time.
        write.findViewById(R.id.write_help_shahr2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button79).performClick();
        assertEquals("کپی شد :)", text(write, R.id.editText15));
        int left = UserController.START_COIN - GameConfig.HELP_SEKE - GameConfig.COPY_SEKE;
        assertEquals(left, storage.getUserController().getCoin());

        // no country with this letter in the word list: the alert, and no coins taken
        write.findViewById(R.id.write_help_keshvar1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button79).performClick();
        assertEquals("کلمه ای با این حرف وجود نداره انگار!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.waiting4_txt)).getText().toString());
        assertEquals("", text(write, R.id.editText16));
        assertEquals(left, storage.getUserController().getCoin());

        UserController user = storage.getUserController();
        // One coin short of a help: confirming shows the low-coins alert, nothing is filled and no
        // coins are taken.
        user.setCoin(GameConfig.HELP_SEKE - 1);
        storage.setUserController(user);
        write.findViewById(R.id.write_help_mive1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button79).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(((TextView) alert.findViewById(R.id.waiting4_txt)).getText().toString().startsWith("سکه هات کمه"));
        assertEquals("", text(write, R.id.editText10));
        assertEquals(GameConfig.HELP_SEKE - 1, storage.getUserController().getCoin());

        // the helped word counts; the copied field holds the phone's answer
        write.findViewById(R.id.write_stop_btn).performClick();
        CompareActivity compare = Robo.next(write);
        assertEquals(helped, text(compare, R.id.editText2));
        // The helped word counts, so the name's rate is not zero.
        assertNotEquals("۰", text(compare, R.id.button44));
        // Both sides of the copied field show the same text.
        assertEquals(text(compare, R.id.EditText10), text(compare, R.id.EditText09));
    }

    @Test
    public void videoRewardIsThisPlayersCoinsWhenTheRivalMadeTheGame() {
        // With this player as sara and reza as user1, this player is the rival who did not make
        // the game.
        ClassicGameController.setupNewGame(RuntimeEnvironment.getApplication());
        ClassicGameController.getInstance().setGameLevel(4, new ClassicGameController.ControllerListener() {
        });
        GameConfig.MY_USERNAME = "sara";
        GameConfig.GAME_USER1 = "reza";
        new GameConfig().setOnlineAutoConnectGameConfig();
        assertFalse(GameConfig.isUser1());

        EndGameActivity end = Robolectric.buildActivity(EndGameActivity.class).setup().get();
        // The end screen offers 5 coins, and watching the video credits exactly those to this
        // player: START_COIN + 5.
        assertEquals("۵", text(end, R.id.test_seke));
        assertEquals(Utils.toFarsiDigit("5 سکه میخوای؟"), text(end, R.id.textViewDoubleCoin));
        end.findViewById(R.id.layoutShowVideo).performClick();
        Robo.idleFor(1000);
        assertEquals(UserController.START_COIN + 5, AppStorage.getInstance().getUserController().getCoin());
    }

    @Test
    public void leavingAnOnlineTurnWhileItsStatusIsAskedStopsPolling() throws Exception {
        // Waits for the config answer first, so the app's own config request never reaches the
        // local server and skews the count.
        Robo.waitForConfig();
        AtomicInteger asked = new AtomicInteger();
        // Each visit is answered with a status matching that screen; with no permits at the start,
        // every request waits.
        AtomicReference<String> answer = new AtomicReference<>(status("select_harf"));
        Semaphore permits = new Semaphore(0);
        HttpServer server = onlineServer(asked, permits, answer);
        try {
            ClassicGameController.setupNewGame(RuntimeEnvironment.getApplication());
            new GameConfig().setOnlineAutoConnectGameConfig();
            leaveWhileItsStatusIsAsked(WaitForHarifActivity.class, asked, permits);
            answer.set(status("writing"));
            leaveWhileItsStatusIsAsked(WritingActivity.class, asked, permits);
        } finally {
            // Frees any handler thread still blocked before the server stops.
            permits.release(100);
            server.stop(0);
        }
    }

    @Test
    public void onlineContinueWaitsBeforeTryingAgainAndGoesOnWhenTheServerAgrees() throws Exception {
        Robo.waitForConfig();
        // A played round at level 4 gives the compare screen results to show.
        ClassicGameController.setupNewGame(RuntimeEnvironment.getApplication());
        ClassicGameController game = ClassicGameController.getInstance();
        game.setGameLevel(4, new ClassicGameController.ControllerListener() {
        });
        game.setCurrentLetter("be", new ClassicGameController.ControllerListener() {
        });
        JsonObject written = new JsonObject();
        for (String column : MyDatabase.COLUMNS) written.addProperty(column, "");
        game.setUserWrite(written, new ClassicGameController.ControllerListener() {
        });
        AtomicInteger asked = new AtomicInteger();
        // No answer yet: the first requests are dropped unanswered.
        AtomicReference<String> answer = new AtomicReference<>();
        Semaphore permits = new Semaphore(0);
        HttpServer server = onlineServer(asked, permits, answer);
        try {
            new GameConfig().setOnlineAutoConnectGameConfig();
            CompareActivity compare = Robolectric.buildActivity(CompareActivity.class).setup().get();

            // the connection fails (the client may try it twice): a message, and no new request
            // until the delay has passed
            compare.findViewById(R.id.test_edame).performClick();
            // Sends the request off the looper queue; the two permits then let the request and a
            // possible client retry close unanswered.
            shadowOf(getMainLooper()).idle();
            permits.release(2);
            assertTrue(sleepUntil(() -> !shadowOf(getMainLooper()).isIdle(), 10000));
            int failed = asked.get();
            // Runs the failure callback, which shows the reconnect message.
            shadowOf(getMainLooper()).idle();
            assertTrue(showsText(compare.getWindow().getDecorView(), compare.getString(R.string.error_connet_reconnect)));
            // Half a second of real time, with the looper not advanced, brings no new request: the
            // retry waits on the delay.
            sleepUntil(() -> asked.get() > failed, 500);
            assertEquals(failed, asked.get());

            // From now on every request gets an empty JSON object, which the app takes as
            // agreement.
            answer.set("{}");
            permits.release(100);
            // Advancing by CONNECT_DELAY_TIME lets the delayed retry run; it succeeds and the
            // compare screen starts the next one.
            Robo.idleFor(Config.CONNECT_DELAY_TIME);
            Robo.waitFor(() -> shadowOf(compare).peekNextStartedActivity() != null);
            assertTrue(compare.isFinishing());
            // Exactly one request after the failure: the retry itself.
            assertEquals(failed + 1, asked.get());
        } finally {
            permits.release(100);
            server.stop(0);
        }
    }
}
