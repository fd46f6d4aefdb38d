package mbm.esmfamilbagooshi.free.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * State of the classic game shared by its screens: both players, whose turn it is (NOBAT), the
 * round's letter key and the letter keys still free. All of it is static; an instance only gives
 * access to isFree and setOnlineAutoConnectGameConfig, and creating one changes nothing.
 */
public class GameConfig {

    /**
     * The 31 letter keys, as HarfSelectActivity, ClassicGameController and the word database name
     * them. Each is also the name of its table in MyDatabase.
     */
    public static final String[] HARF_KEYS = {"le", "re", "ye", "pe", "non", "che", "se", "shin", "te", "vav"
            , "eyn", "fe", "gaf", "he2", "kaf", "be", "dal", "ghaf", "gheyn", "he", "jim", "khe", "mim", "sad"
            , "zal", "ze", "zhe", "sin", "ta", "za", "zad"};

    // coins paid in the writing screen for a word from the word list and for the opponent's answer
    public static int HELP_SEKE = 10;
    public static int COPY_SEKE = 5;

    /**
     * Sent in place of a copied answer, and stripped from typed answers (it is used as a regex, so
     * it holds no special characters).
     */
    public static String COPY_NAME = "is_copy";

    public static String GAME_ID = "";
    public static String GAME_USER1 = "";
    public static String GAME_USER2 = "";
    // letter key of the current round, e.g. "be"
    public static String GAME_HARF = "";
    // difficulty of a game against the phone: 2 (hardest), 3 or 4
    public static int GAME_TYPE;
    // username of the player who picks the letter this round
    public static String NOBAT = "";

    public static String MY_USERNAME = "";
    public static String MY_NAME = "";
    public static String MY_AVATAR = "";
    public static int MY_RATE;
    public static String HARIF_USERNAME = "";
    public static String HARIF_NAME = "";
    public static String HARIF_AVATAR = "";
    public static int HARIF_RATE;

    private static final String OFFLINE_MY_USERNAME = "me";
    private static final String OFFLINE_HARIF_USERNAME = "gooshi";

    // game states the server reports
    private static final String STATUS_SELECT_HARF = "select_harf";
    private static final String STATUS_WRITING = "writing";
    private static final String STATUS_STOP = "stop";
    private static final String STATUS_RESULT = "result";
    private static final String STATUS_USER1_LEFT = "user1_left";
    private static final String STATUS_USER2_LEFT = "user2_left";

    private static List<String> harfList = new ArrayList<>();
    private static boolean onlineMode = false;
    private static boolean playerIsUser1 = true;

    /**
     * Starts a game: every letter is free again and the side is taken from GAME_USER1, so the
     * player fields must be set first. Online until setOfflineMode says otherwise.
     */
    public void setOnlineAutoConnectGameConfig() {
        harfList = new ArrayList<>(Arrays.asList(HARF_KEYS));
        GAME_HARF = "";
        onlineMode = true;
        playerIsUser1 = MY_USERNAME.equals(GAME_USER1);
    }

    /**
     * A game against the phone: the player is user 1 and the phone user 2, under usernames that
     * differ, so NOBAT tells the turns apart.
     */
    public static void setOfflineMode(int gameType) {
        onlineMode = false;
        GAME_TYPE = gameType;
        GAME_ID = "";
        MY_USERNAME = OFFLINE_MY_USERNAME;
        MY_NAME = "شما";
        HARIF_USERNAME = OFFLINE_HARIF_USERNAME;
        HARIF_NAME = "گوشی";
        GAME_USER1 = MY_USERNAME;
        GAME_USER2 = HARIF_USERNAME;
        playerIsUser1 = true;
    }

    public static boolean isOnlineMode() {
        return onlineMode;
    }

    public static boolean isUser1() {
        return playerIsUser1;
    }

    public static boolean isMyNobat() {
        return MY_USERNAME.equals(NOBAT);
    }

    /**
     * True while the letter is still free to be picked.
     */
    public boolean isFree(String harf) {
        return harfList.contains(harf);
    }

    public static String getRandomHarfFromList() {
        return harfList.get(new Random().nextInt(harfList.size()));
    }

    /**
     * The letter taken out of the list is the one played this round, so it becomes GAME_HARF.
     */
    public static void removeHarfFromList(String harf) {
        harfList.remove(harf);
        GAME_HARF = harf;
    }

    /**
     * Another round needs a free letter.
     */
    public static boolean canContinue() {
        return !harfList.isEmpty();
    }

    /**
     * 0: the game is over, 1: the letter is still being picked, 2: the letter is picked.
     */
    public static int getGameStatusInWaitForHarif(String gameStatus) {
        if (gameStatus.equals(STATUS_SELECT_HARF))
            return 1;
        if (gameStatus.equals(STATUS_WRITING))
            return 2;
        return 0;
    }

    /**
     * 0: the game is over, 1: both still write, 2: the round's result is ready, 3: the opponent
     * stopped the round, so this side hands in its answers.
     */
    public static int getGameStatusInWriting(String gameStatus) {
        switch (gameStatus) {
            case STATUS_WRITING:
                return 1;
            case STATUS_RESULT:
                return 2;
            case STATUS_STOP:
                return 3;
        }
        return 0;
    }

    /**
     * user1 is the game's first player, to tell who of the two left.
     */
    public static String getGameGoneText(String gameStatus, String user1) {
        if (gameStatus.equals(STATUS_USER1_LEFT) || gameStatus.equals(STATUS_USER2_LEFT)) {
            boolean user1Left = gameStatus.equals(STATUS_USER1_LEFT);
            if (user1Left == MY_USERNAME.equals(user1))
                return "شما از بازی خارج شدید";
            return "حریف از بازی خارج شد";
        }
        return "بازی تمام شد";
    }
}
