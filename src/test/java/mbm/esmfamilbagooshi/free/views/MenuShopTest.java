/*
 * Robolectric tests of the coin shop dialog that layoutCoin opens in the menu and in the game. A
 * purchase that the billing library does not complete must leave the coins unchanged, show a
 * message and close the loading dialog. A paid purchase is simulated by handing a Purchase
 * straight to the listener of the menu's private billing object, and the video button is tested
 * for its reward. Coins are read from the AppStorage singleton and compared with the label on
 * screen.
 */
package mbm.esmfamilbagooshi.free.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.softrunapp.cafebazaarbilling.CafebazaarBilling;
import com.softrunapp.cafebazaarbilling.util.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.Robo;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.components.controller.UserController;

/** The coin shop of the menu (and of the game): Bazaar purchases through the unpaid billing stand-in, and the video. */
@RunWith(RobolectricTestRunner.class)
public class MenuShopTest {

    private static MenuActivity menu() {
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    private static Dialog openShop(Activity screen) {
        screen.findViewById(R.id.layoutCoin).performClick();
        Dialog shop = ShadowDialog.getLatestDialog();
        // Checking the first pack's label confirms that the newest dialog really is the shop
        // before it is used.
        assertEquals("۱۰۰ سکه", ((TextView) shop.findViewById(R.id.textViewBuy1)).getText().toString());
        return shop;
    }

    private static int coins() {
        return AppStorage.getInstance().getUserController().getCoin();
    }

    private static String coinText(Activity screen) {
        return ((TextView) screen.findViewById(R.id.textViewCoin)).getText().toString();
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.waiting4_txt)).getText().toString();
    }

    /** Every dialog still open is the shop or a message: the loading dialog has closed. */
    private static void assertNoLoading() {
        // Goes through every dialog shown so far and checks only those still showing. Each one
        // must have the message view or the shop's pack view, so a loading dialog that is still
        // open fails.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing())
                assertTrue("loading left open", dialog.findViewById(R.id.waiting4_txt) != null || dialog.findViewById(R.id.textViewBuy1) != null);
    }

    @Test
    public void unpaidPurchaseFromMenuAndGameLeavesTheCoinsAndClosesTheLoading() {
        MenuActivity menu = menu();
        openShop(menu).findViewById(R.id.textViewBuy2).performClick();
        // Lets the billing callback and the dialogs it posts run before the message is read.
        Robo.idleFor(0);
        assertEquals("پرداخت از کافه بازار در دسترس نیست", dialogText());
        assertNoLoading();
        assertEquals(UserController.START_COIN, coins());
        assertEquals("50", coinText(menu));

        menu.findViewById(R.id.textViewContinue).performClick();
        GameActivity game = Robo.next(menu);
        openShop(game).findViewById(R.id.textViewBuy4).performClick();
        Robo.idleFor(0);
        assertEquals("پرداخت از کافه بازار در دسترس نیست", dialogText());
        assertNoLoading();
        assertEquals(UserController.START_COIN, coins());
    }

    @Test
    public void paidPurchaseAddsThePacksCoins() throws ReflectiveOperationException {
        MenuActivity menu = menu();
        // the stand-in never pays: the test hands a paid purchase to the app's billing listener itself
        java.lang.reflect.Field field = MenuActivity.class.getDeclaredField("cafebazaarBilling");
        field.setAccessible(true);
        ((CafebazaarBilling) field.get(menu)).getBillingListener().onIabPurchaseFinished(new Purchase("coin_250", "token"));
        Robo.idleFor(0);
        // The coin_250 pack adds 250, which brings 50 up to 300 on the label.
        assertEquals(UserController.START_COIN + 250, coins());
        assertEquals("300", coinText(menu));
        assertEquals("هوراااا!!!\n۲۵۰ سکه به سکه هات اضافه شد", dialogText());
    }

    @Test
    public void watchedVideoAddsCoinsShownOnTheMenu() {
        MenuActivity menu = menu();
        Dialog shop = openShop(menu);
        assertEquals("۵ سکه میخوای؟", ((TextView) shop.findViewById(R.id.textViewDoubleCoin)).getText().toString());
        shop.findViewById(R.id.layoutShowVideo).performClick();
        Robo.idleFor(0);
        // Coins and the label update as soon as queued work runs; the message dialog only appears
        // after a further 800 ms idle.
        assertEquals(UserController.START_COIN + 5, coins());
        assertEquals("55", coinText(menu));
        assertNoLoading();
        Robo.idleFor(800);
        assertEquals("هوراااا!!!\n۵ سکه به سکه هات اضافه شد", dialogText());
    }
}
