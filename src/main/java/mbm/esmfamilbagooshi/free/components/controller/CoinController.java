package mbm.esmfamilbagooshi.free.components.controller;

import android.app.Activity;

import com.softrunapp.cafebazaarbilling.util.Purchase;

import mbm.esmfamilbagooshi.free.utils.Utils;

/**
 * Coin rules of the modern game: the price of each lock, the level and video rewards and the coin
 * packs sold on Cafebazaar. The balance itself is the UserController kept by AppStorage.
 * GameActivity tells the locks apart by the price handed to onHasCoin, so every lock price is
 * different.
 */
public class CoinController {

    public static final int COIN_TYPE = 15;
    public static final int COIN_LETTER_0 = 5;
    public static final int COIN_LETTER_1 = 6;
    public static final int COIN_LETTER_2 = 7;
    public static final int COIN_LETTER_3 = 8;
    public static final int COIN_LETTER_4 = 9;
    public static final int COIN_LETTER_5 = 10;

    // coins for winning a level the first time, and for a rewarded video
    private static final int LEVEL_COIN = 5;

    // Cafebazaar products: sku, coins, price and label, paired by position
    private static final String[] PRODUCT_SKU = {"coin_100", "coin_250", "coin_600", "coin_1500"};
    private static final int[] PRODUCT_COIN = {100, 250, 600, 1500};
    private static final int[] PRODUCT_PRICE = {5000, 10000, 20000, 40000};

    public void checkLockType(CoinListener listener) {
        checkLock("میخوای با " + Utils.toFarsiDigit(COIN_TYPE) + " سکه دسته بندی رو ببینی؟", COIN_TYPE, listener);
    }

    public void checkLockLetter0(CoinListener listener) {
        checkLock(getLetterMessage("اول", COIN_LETTER_0), COIN_LETTER_0, listener);
    }

    public void checkLockLetter1(CoinListener listener) {
        checkLock(getLetterMessage("دوم", COIN_LETTER_1), COIN_LETTER_1, listener);
    }

    public void checkLockLetter2(CoinListener listener) {
        checkLock(getLetterMessage("سوم", COIN_LETTER_2), COIN_LETTER_2, listener);
    }

    public void checkLockLetter3(CoinListener listener) {
        checkLock(getLetterMessage("چهارم", COIN_LETTER_3), COIN_LETTER_3, listener);
    }

    public void checkLockLetter4(CoinListener listener) {
        checkLock(getLetterMessage("پنجم", COIN_LETTER_4), COIN_LETTER_4, listener);
    }

    public void checkLockLetter5(CoinListener listener) {
        checkLock(getLetterMessage("ششم", COIN_LETTER_5), COIN_LETTER_5, listener);
    }

    private String getLetterMessage(String position, int coin) {
        return "میخوای با " + Utils.toFarsiDigit(coin) + " سکه حرف " + position + " رو ببینی؟";
    }

    // Only checks the balance; the caller takes the coins once the player confirms.
    private void checkLock(String message, int coinNeed, CoinListener listener) {
        if (AppStorage.getInstance().getUserController().getCoin() >= coinNeed)
            listener.onHasCoin(message, coinNeed);
        else
            listener.onNoCoin();
    }

    /**
     * Coins of one level win or one rewarded video; twice as many when doubled.
     */
    public int getLevelCoin(boolean isDouble) {
        return isDouble ? LEVEL_COIN * 2 : LEVEL_COIN;
    }

    /**
     * The gift text of the win panel: only a first win pays.
     */
    public String getWinCoinLevel(boolean isFirstWin) {
        if (isFirstWin)
            return Utils.toFarsiDigit(getLevelCoin(false)) + " سکه جایزه گرفتی";
        return "جایزه ی این مرحله رو قبلا گرفتی";
    }

    /**
     * The offer of a rewarded video: the coins it would add.
     */
    public String getWinCoinLevelDouble(boolean isDouble) {
        return Utils.toFarsiDigit(getLevelCoin(isDouble)) + " سکه میخوای؟";
    }

    public int updateUserCoinTapsell(int coin, boolean isDouble) {
        return coin + getLevelCoin(isDouble);
    }

    public int updateUserCoinBazaar(int coin, Purchase purchase) {
        return coin + getBazaarCoin(purchase);
    }

    /**
     * Coins of the purchased pack; 0 for a sku that is not one of ours.
     */
    public int getBazaarCoin(Purchase purchase) {
        for (int i = 0; i < PRODUCT_SKU.length; i++)
            if (PRODUCT_SKU[i].equals(purchase.getSku()))
                return PRODUCT_COIN[i];
        return 0;
    }

    public static void showShopDialog(Activity activity, AppDialog.ItemClickListener listener) {
        CoinController coinController = new CoinController();
        String[] prices = new String[PRODUCT_SKU.length];
        String[] labels = new String[PRODUCT_SKU.length];
        for (int i = 0; i < PRODUCT_SKU.length; i++) {
            prices[i] = Utils.toFarsiDigit(PRODUCT_PRICE[i]) + " تومان";
            labels[i] = Utils.toFarsiDigit(PRODUCT_COIN[i]) + " سکه";
        }
        AppDialog.with(activity).showShopDialog(coinController.getWinCoinLevelDouble(false),
                prices[0], prices[1], prices[2], prices[3],
                labels[0], labels[1], labels[2], labels[3],
                PRODUCT_SKU[0], PRODUCT_SKU[1], PRODUCT_SKU[2], PRODUCT_SKU[3], listener);
    }

    public interface CoinListener {
        void onHasCoin(String message, int coinNeed);

        void onNoCoin();
    }
}
