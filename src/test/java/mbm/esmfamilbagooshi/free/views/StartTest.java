/*
 * Robolectric tests of app start-up against the shared test GameServer held in TestApp.server. The
 * server's settings (ads, latest version, forced update and whether wordle is shown) are changed
 * per test, fetched again through App.getConfig, and then seen in AppStorage, the splash and the
 * menu. Each test first waits for the config, and after each test the server is put back to its
 * defaults. The tests cover the launcher path to the menu, the house ad, a forced update and the
 * menu's layout on a small screen.
 */
package mbm.esmfamilbagooshi.free.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import gameserver.GameServer;
import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.Robo;
import mbm.esmfamilbagooshi.free.TestApp;
import mbm.esmfamilbagooshi.free.components.App;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.components.controller.UserController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private GameServer server;

    @Before
    public void setUp() {
        // The server is one static object shared by all tests, so any change a test makes stays
        // for later tests unless resetServer undoes it.
        server = TestApp.server;
        Robo.waitForConfig();
    }

    @After
    public void resetServer() {
        // These are the defaults that launcherReachesMenuWithStoredCoinsAndStoresConfig expects to
        // find stored: version 32, ads off, wordle shown.
        server.adOn = false;
        server.lastVersion = 32;
        server.forceUpdate = false;
        server.showWordle = true;
    }

    /** The config takes effect on the next start: App asks for it again, as it does on each start. */
    private void restartWithConfig() {
        ((App) RuntimeEnvironment.getApplication()).getConfig();
        // Polls until all three stored values match the server; launching before that could read
        // the previous config.
        Robo.waitFor(() -> AppStorage.getInstance().isShowWordle() == server.showWordle
                && AppStorage.getInstance().getAdJson().get("tabliq_status").getAsBoolean() == server.adOn
                && AppStorage.getInstance().getVersionJson().get("last_version").getAsInt() == server.lastVersion);
    }

    private SplashActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("mbm.esmfamilbagooshi.free");
        // The package's launcher intent must resolve to the splash, and the splash is then built
        // with that same intent.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    @Test
    public void launcherReachesMenuWithStoredCoinsAndStoresConfig() {
        AppStorage storage = AppStorage.getInstance();
        assertEquals(server.baseUrl(), storage.getBaseUrl());
        assertEquals(32, storage.getVersionJson().get("last_version").getAsInt());
        assertFalse(storage.getAdJson().get("tabliq_status").getAsBoolean());
        assertTrue(storage.isShowWordle());
        UserController user = storage.getUserController();
        // The coins are set before launch, so the menu's label shows 123 from storage.
        user.setCoin(123);
        storage.setUserController(user);

        SplashActivity splash = launch();
        // The splash moves on to the menu only after about 2.2 s; after that it is finishing.
        Robo.idleFor(2200);
        MenuActivity menu = Robo.next(splash);
        assertTrue(splash.isFinishing());
        assertEquals("123", ((TextView) menu.findViewById(R.id.textViewCoin)).getText().toString());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.textViewClassicBluetooth).getVisibility());
        // On reaching the menu, the app asks for the notification permission.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(menu).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void houseAdShowsAndClosingItReachesMenu() {
        server.adOn = true;
        restartWithConfig();

        SplashActivity splash = launch();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // While the ad stays open, nothing is started even after 3 s; only closing it starts the
        // menu.
        Robo.idleFor(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ad.findViewById(R.id.close).performClick();
        Robo.idleFor(0);
        assertEquals(MenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forcedUpdatePromptsAndNoClosesTheApp() {
        // The server reports version 40 with a forced update, and the prompt shows the server's
        // own update message.
        server.lastVersion = 40;
        server.forceUpdate = true;
        restartWithConfig();

        SplashActivity splash = launch();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(server.updateMsg, ((TextView) prompt.findViewById(R.id.waiting4_txt)).getText().toString());
        // Answering no finishes the splash, and even after 3 s no menu is started.
        prompt.findViewById(R.id.waiting4_btn_no).performClick();
        assertTrue(splash.isFinishing());
        Robo.idleFor(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /** Robolectric's default screen, 320x470 dp, is smaller than the menu: each control can be scrolled fully onto it. */
    @Test
    public void everyMenuControlScrollsFullyOntoASmallScreen() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The wait lets the menu's entry animations finish before sizes and positions are
        // measured.
        Robo.idleFor(3000);
        for (int id : new int[]{R.id.textViewContinue, R.id.textViewModern, R.id.textViewClassic, R.id.textViewClassicBluetooth, R.id.layoutCoin}) {
            View control = menu.findViewById(id);
            // With immediate set to true the scroll happens at once. A visible rect as tall as the
            // control means the control is not clipped at all.
            control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
            Rect shown = new Rect();
            assertTrue(control.getGlobalVisibleRect(shown));
            assertEquals(control.getHeight(), shown.height());
        }
    }

    @Test
    public void menuHidesWordleWhenConfigSaysSo() {
        // With showWordle false on the server, the menu hides the wordle entry.
        server.showWordle = false;
        restartWithConfig();

        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals(View.GONE, menu.findViewById(R.id.textViewClassicBluetooth).getVisibility());
    }
}
