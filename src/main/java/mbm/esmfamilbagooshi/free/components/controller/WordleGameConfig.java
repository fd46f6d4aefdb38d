package mbm.esmfamilbagooshi.free.components.controller;

import java.util.List;

import mbm.esmfamilbagooshi.free.data.model.ConfigModel;

/**
 * The wordle server's settings, held for the whole process. WordleSplashPresenter fills them from
 * "wordle/config" once per process; until then the defaults below apply.
 */
public class WordleGameConfig {
    public static int CREATE_GAME_MIN_LETTER = 3;
    public static int CREATE_GAME_MAX_LETTER = 7;
    /**
     * Smallest stake of a created wordle, also the lower end of the gem picker.
     */
    public static int CREATE_GAME_MIN_GEM = 10;
    public static int CREATE_GAME_MAX_PER_DAY = 3;
    /**
     * Extra gems a wordle costs past the daily number (a forced create).
     */
    public static int CREATE_GAME_MAX_PER_DAY_COIN = 20;
    public static String[] TITLE_CATEGORIES_CREATE_WORDLE = {"شهر", "کشور", "حیوان", "میوه", "اسم"};
    /**
     * The gem products of the shop (sku, price, coin); null until the config arrives.
     */
    public static List<ConfigModel.Cafebazaar> CAFEBAZAAR_PRODUCTS;
    /**
     * Free gem settings (social coins, the coins of each rewarded video, Instagram and Telegram
     * pages); null until the config arrives.
     */
    public static ConfigModel.FreeCoin FREE_COIN;

    public static void updateConfig(ConfigModel configModel) {
        ConfigModel.Game game = configModel.getGame();
        CREATE_GAME_MIN_LETTER = game.getCreateGameMinLetter();
        CREATE_GAME_MAX_LETTER = game.getCreateGameMaxLetter();
        CREATE_GAME_MIN_GEM = game.getCreateGameMinCoin();
        CREATE_GAME_MAX_PER_DAY = game.getCreateGameMaxPerDay();
        CREATE_GAME_MAX_PER_DAY_COIN = game.getCreateGameMaxPerDayCoin();
        TITLE_CATEGORIES_CREATE_WORDLE = game.getCreateGameCategories().toArray(new String[0]);
        CAFEBAZAAR_PRODUCTS = configModel.getCafebazaar();
        FREE_COIN = configModel.getFreeCoin();
    }
}
