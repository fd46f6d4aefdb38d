/*
 * Drives the wordle home's gem shop and free-gem offers end to end against the GameServer that
 * TestApp starts, checking coins in three places: the server's user record, AppStorage and the
 * screen's gem label. Each test first calls home with its own device id, which seeds a 100-gem
 * user on the server, logs in, passes the wordle splash so shop products and free gems are loaded,
 * and keeps the MainActivity controller for later lifecycle calls. Purchases, videos and social
 * claims then go through dialogs taken from ShadowDialog, and each test waits on AppStorage's coin
 * count before reading the server and the screen, since the credit arrives asynchronously.
 */
package mbm.esmfamilbagooshi.free.components.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.google.gson.Gson;
import com.softrunapp.cafebazaarbilling.CafebazaarBilling;
import com.softrunapp.cafebazaarbilling.util.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import gameserver.GameServer;
import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.Robo;
import mbm.esmfamilbagooshi.free.TestApp;
import mbm.esmfamilbagooshi.free.data.model.WordleModel;
import mbm.esmfamilbagooshi.free.views.wordle.login.LoginActivity;
import mbm.esmfamilbagooshi.free.views.wordle.main.MainActivity;
import mbm.esmfamilbagooshi.free.views.wordle.wordle.WordlePageActivity;
import mbm.esmfamilbagooshi.free.views.wordle.wordle_splash.WordleSplashActivity;

/** The wordle home's gem shop and free gems, against the game server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GemShopTest {
    /**
     * Shared with TestApp, which pointed Config.BASE_URL at it, so users and wordles added here
     * are what the app's requests see.
     */
    private GameServer server;
    /**
     * Set by home and read by serverCoins, so serverCoins refers to the device of the latest home
     * call.
     */
    private String deviceId;
    /**
     * Kept as a controller rather than only the activity, so socialPageIsClaimedOnceOnComingBack
     * can pause and resume the home.
     */
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() {
        server = TestApp.server;
        // Lets the app's own startup config request finish first, so it does not land in the
        // middle of a test's waits.
        Robo.waitForConfig();
    }

    /** A fresh device with 100 gems logs in and reaches the wordle home through the wordle splash. */
    private MainActivity home(String device) {
        deviceId = device;
        // The same id goes into ANDROID_ID and into the server's user on the next line, so the
        // login below finds this 100-gem user.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        server.addUser(device, "بازیکن", "boy_0", 100, 0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Robo.waitFor(() -> AppStorage.getInstance().isUserLogin());
        AppStorage.getInstance().firstUsageDone();
        // the wordle splash loads the wordle config (shop products, free gems) before the home
        shadowOf(login).clearNextStartedActivities();
        WordleSplashActivity splash = Robolectric.buildActivity(WordleSplashActivity.class).setup().get();
        // The splash starts the home only after its loading, so its first started activity marks
        // that loading as finished.
        Robo.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The home is built from the exact intent the splash started, so whatever extras it
        // carries reach MainActivity.
        home = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        // Clears what the home started during setup, so a later getNextStartedActivity sees only
        // what the test's own clicks open.
        shadowOf(home.get()).clearNextStartedActivities();
        return home.get();
    }

    private int serverCoins() {
        return server.userByDevice(deviceId).coins;
    }

    /** The screen's gem count, once the increase dialog's count-up has run. */
    private static String shownGems(Activity screen) {
        // Three seconds of looper time lets the gem count-up reach its final value before the
        // label is read.
        Robo.idleFor(3000);
        return ((TextView) screen.findViewById(R.id.textViewGem)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Looks only at fields declared on the owner's own class, not inherited ones; used to reach
     * the private billing object behind the shop.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void shopListsProductsAndAnUnpaidPurchaseLeavesTheGems() {
        MainActivity main = home("gems-shop-unpaid");
        main.findViewById(R.id.layoutShop).performClick();
        Dialog shop = ShadowDialog.getLatestDialog();
        // The second product slot's gem count and price, in Persian digits, come from the config
        // the splash loaded.
        assertEquals("۳۰۰", text(shop, R.id.textViewGem2));
        assertEquals("۲۵۰۰۰ تومان", text(shop, R.id.textViewPrice2));

        shop.findViewById(R.id.layoutShop2).performClick();
        // One second lets the purchase attempt end in the waiting dialog whose text is checked
        // next.
        Robo.idleFor(1000);
        assertEquals("پرداخت از کافه بازار در دسترس نیست", text(ShadowDialog.getLatestDialog(), R.id.waiting4_txt));
        // With nothing paid the seeded 100 stays the same on the server, in AppStorage and on
        // screen.
        assertEquals(100, serverCoins());
        assertEquals(100, AppStorage.getInstance().getUserCoin());
        assertEquals("100", shownGems(main));

        // The coin counter opens the same shop; its first product slot being shown identifies the
        // dialog.
        main.findViewById(R.id.layoutCoin).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.layoutShop1).isShown());
    }

    /** Bazaar never pays here: the test hands the billing listener a paid purchase itself. */
    @Test
    public void paidPurchaseIsReportedAndAddsTheProductsGems() throws ReflectiveOperationException {
        MainActivity main = home("gems-shop-paid");
        // Two reflective hops, MainActivity.shopController then its cafebazaarBilling, reach the
        // listener that a completed purchase would call.
        CafebazaarBilling billing = (CafebazaarBilling) field(field(main, "shopController"), "cafebazaarBilling");
        // A finished gem_300 purchase with a per-test token; the app reports it and the server
        // credits 300, so 100 + 300 = 400.
        billing.getBillingListener().onIabPurchaseFinished(new Purchase("gem_300", "token-gems-shop-paid"));

        Robo.waitFor(() -> AppStorage.getInstance().getUserCoin() == 400);
        assertEquals(400, serverCoins());
        assertEquals("400", shownGems(main));
    }

    @Test
    public void watchedVideoAddsItsGemsAndOffersTheNextOne() {
        MainActivity main = home("gems-video");
        main.findViewById(R.id.layoutFreeGem).performClick();
        Dialog free = ShadowDialog.getLatestDialog();
        // Before any video is watched only the first ad slot is clickable.
        assertFalse(free.findViewById(R.id.layoutAd2).hasOnClickListeners());

        free.findViewById(R.id.layoutAd1).performClick();
        // The first video is worth 5 gems: 100 + 5 = 105.
        Robo.waitFor(() -> AppStorage.getInstance().getUserCoin() == 105);
        assertEquals(105, serverCoins());
        assertEquals("105", shownGems(main));
        assertEquals("دیده شد", text(free, R.id.textViewVideoGem1));
        assertFalse(free.findViewById(R.id.layoutAd1).hasOnClickListeners());
        // After it, the first slot loses its listener and the second offers 10 gems and becomes
        // clickable.
        assertEquals("۱۰", text(free, R.id.textViewVideoGem2));
        assertTrue(free.findViewById(R.id.layoutAd2).hasOnClickListeners());
    }

    @Test
    public void socialPageIsClaimedOnceOnComingBack() {
        MainActivity main = home("gems-social");
        main.findViewById(R.id.layoutFreeGem).performClick();
        Dialog free = ShadowDialog.getLatestDialog();

        free.findViewById(R.id.cardViewInstagram).performClick();
        // Tapping Instagram opens the server's configured page URL rather than crediting at once.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(server.instagramUrl, page.getDataString());
        // The claim is made when the home comes back from the page: 100 + 20 = 120.
        home.pause().resume();
        Robo.waitFor(() -> AppStorage.getInstance().getUserCoin() == 120);
        assertEquals(120, serverCoins());
        assertEquals("120", shownGems(main));
        assertEquals("دریافت شد", text(free, R.id.textViewInstagramGem));

        // A second tap opens no page, since this reward was already claimed.
        free.findViewById(R.id.cardViewInstagram).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        home.pause().resume();
        // a later call's answer: by then a second claim would have landed too
        free.findViewById(R.id.layoutAd1).performClick();
        // 125 is 120 plus the first video's 5; a repeated social claim would have made it 145.
        Robo.waitFor(() -> AppStorage.getInstance().getUserCoin() == 125);
        assertEquals(125, serverCoins());
    }

    @Test
    public void notEnoughGemsOnAWordlePageLeadsToFreeGems() {
        MainActivity main = home("gems-page");
        // Seeds a wordle from seed-sara's account; the 300 passed here is what leaves the player's
        // 100 gems short when starting it.
        GameServer.Wordle dear = server.addWordle(server.userByDevice("seed-sara"), "شهر", "شیراز", 300);
        // The WordleModel carries only the id, so the page has to load everything else from the
        // server.
        WordlePageActivity.open(main, new Gson().fromJson("{\"id\":\"" + dear.id + "\"}", WordleModel.class));
        WordlePageActivity page = Robo.next(main);
        // The start button gets its listener only after the page has loaded the wordle.
        Robo.waitFor(() -> page.findViewById(R.id.cardViewStartGame).hasOnClickListeners());
        page.findViewById(R.id.cardViewStartGame).performClick();
        // Confirming the start, with too few gems, leads to a dialog that offers free gems.
        ShadowDialog.getLatestDialog().findViewById(R.id.waiting4_btn_yes).performClick();
        Robo.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.layoutFreeGem) != null);

        ShadowDialog.getLatestDialog().findViewById(R.id.layoutFreeGem).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutAd1).performClick();
        Robo.waitFor(() -> AppStorage.getInstance().getUserCoin() == 105);
        assertEquals(105, serverCoins());
        // The wordle page's own gem label shows the reward, not only the home's.
        assertEquals("105", shownGems(page));
    }
}
