/*
 * Runs a round-based word game against a computer opponent called gooshi, or against a second
 * player's answers, scoring eleven answer categories per letter. setupNewGame replaces the
 * singleton, and setGameLevel or setBluetoothGameStatus picks the difficulty and configures
 * GameConfig. Each round, setCurrentLetter flips the turn, clears copies and starts the clock.
 * setUserWrite records the elapsed seconds, builds gooshi's answers from that time and the level,
 * then builds the user's answers. getRoundResult scores both sides and adds them once to the
 * running totals, and getGameResult converts those totals into seke. getRoundResult needs both
 * answer objects, so it must follow setUserWrite.
 */
package mbm.esmfamilbagooshi.free.components.controller;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mbm.esmfamilbagooshi.free.components.Database;
import mbm.esmfamilbagooshi.free.utils.GameConfig;

public class ClassicGameController {
    public static final String TAG = "ClassicGameController";
    // json for save
    private JsonObject userJsonObjectWrite;
    private JsonObject gooshiJsonObjectWrite;
    // for copy
    private List<String> copyList = new ArrayList<>();
    // for game
    private int gameLevel;
    private String currentLetter;
    // round rate
    private int harifRate = 0;
    /**
     * updateRate writes these into GameConfig when a level is set, so the shown rates start from
     * these initial values.
     */
    private int myRate = 0;
    /**
     * Toggled by every setCurrentLetter. With isCreator true, setBluetoothGameStatus sets it to
     * false, and the first letter flips it to true.
     */
    private boolean userTurn = false;
    /**
     * Per-round sums: getRoundResult resets them, and getUserRate and getGooshiRate add to them.
     */
    private int roundUserRate = 0;
    private int roundGooshiRate = 0;
    /**
     * Running totals across rounds, read by getGameResult.
     */
    private int userRate = 0;
    private int gooshiRate = 0;
    /**
     * Stops one round being added to the totals twice; setUserWrite clears it when new answers
     * arrive.
     */
    private boolean roundCounted = false;
    // for time
    private long startTime;
    /**
     * Whole seconds from the letter being set to the answers being submitted; it gates which
     * gooshi answers appear.
     */
    private long levelTime;
    private static ClassicGameController INSTANCE;
    private Database database;
    private Context context;

    /**
     * Drops the previous instance with all its rates and answers; getInstance returns null before
     * the first call.
     */
    public static void setupNewGame(Context context) {
        INSTANCE = null;
        INSTANCE = new ClassicGameController(context);
    }

    public static ClassicGameController getInstance() {
        return INSTANCE;
    }

    private ClassicGameController(Context context) {
        this.context = context;
        database = new Database(context);
    }

    public void setGameLevel(int level, ControllerListener controllerListener) {
        this.gameLevel = level;

        // The online auto-connect config call runs before setOfflineMode, so the offline-mode
        // setting is the later of the two.
        new GameConfig().setOnlineAutoConnectGameConfig();
        GameConfig.setOfflineMode(level);
        updateRate();

        controllerListener.onResponse();
    }

    /**
     * Bluetooth games always use level 1.
     */
    public void setBluetoothGameStatus(boolean isCreator) {
        userTurn = !isCreator;

        this.gameLevel = 1;

        new GameConfig().setOnlineAutoConnectGameConfig();
        GameConfig.setOfflineMode(1);
        updateRate();
    }

    public void setCurrentLetter(String letter, ControllerListener controllerListener) {
        this.currentLetter = letter;

        // Clearing here keeps copies from the previous letter from affecting the new round.
        copyList.clear();
        userTurn = !userTurn;

        controllerListener.onResponse();

        // The clock starts after the listener returns, so the listener's own work is not counted
        // as answer time.
        startTime = System.currentTimeMillis();
    }

    private void updateRate() {
        GameConfig.MY_RATE = myRate;
        GameConfig.HARIF_RATE = harifRate;
    }

    public boolean isUserTurn() {
        return userTurn;
    }

    public void setUserWrite(JsonObject userJsonObject, ControllerListener controllerListener) {
        // for time
        this.levelTime = (System.currentTimeMillis() - startTime) / 1000;
        roundCounted = false;

        if (!isBluetoothMode()) {  // if it's not bluetooth mode
            // Gooshi's answers must exist before the user's are built, because a copied field
            // reads gooshi's answer.
            gooshiJsonObjectWrite = generateGooshiJsonObject();
        }

        // Each of the eleven keys must be present in userJsonObject, since Gson's get returns null
        // for an absent key.
        userJsonObjectWrite = new JsonObject();

        userJsonObjectWrite.addProperty("name", getWriteUserValue("name", userJsonObject));
        userJsonObjectWrite.addProperty("shohrat", getWriteUserValue("shohrat", userJsonObject));
        userJsonObjectWrite.addProperty("qaza", getWriteUserValue("qaza", userJsonObject));
        userJsonObjectWrite.addProperty("mive", getWriteUserValue("mive", userJsonObject));
        userJsonObjectWrite.addProperty("heyvan", getWriteUserValue("heyvan", userJsonObject));
        userJsonObjectWrite.addProperty("shahr", getWriteUserValue("shahr", userJsonObject));
        userJsonObjectWrite.addProperty("keshvar", getWriteUserValue("keshvar", userJsonObject));
        userJsonObjectWrite.addProperty("gol", getWriteUserValue("gol", userJsonObject));
        userJsonObjectWrite.addProperty("lebas", getWriteUserValue("lebas", userJsonObject));
        userJsonObjectWrite.addProperty("mashin", getWriteUserValue("mashin", userJsonObject));
        userJsonObjectWrite.addProperty("rang", getWriteUserValue("rang", userJsonObject));

        controllerListener.onResponse();
    }

    private JsonObject generateGooshiJsonObject() {
        // Seconds needed per category step: level 4 uses 6, level 3 uses 4, and all other levels
        // use 2. Category k becomes eligible after k times this factor. At level 3 with levelTime
        // 13, name (4), shohrat (8) and qaza (12) may be answered, while mive (16) and later
        // categories stay empty.
        int timeFactor = 2;
        if (gameLevel == 4)
            timeFactor = 6;
        else if (gameLevel == 3)
            timeFactor = 4;

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("name", getWriteGooshiValue("name", 1 * timeFactor)); // 1
        jsonObject.addProperty("shohrat", getWriteGooshiValue("shohrat", 2 * timeFactor)); // 2
        jsonObject.addProperty("qaza", getWriteGooshiValue("qaza", 3 * timeFactor)); // 3
        jsonObject.addProperty("mive", getWriteGooshiValue("mive", 4 * timeFactor)); // 4
        jsonObject.addProperty("heyvan", getWriteGooshiValue("heyvan", 5 * timeFactor)); // 5
        jsonObject.addProperty("shahr", getWriteGooshiValue("shahr", 6 * timeFactor)); // 6
        jsonObject.addProperty("keshvar", getWriteGooshiValue("keshvar", 7 * timeFactor)); // 7
        jsonObject.addProperty("gol", getWriteGooshiValue("gol", 8 * timeFactor)); // 8
        jsonObject.addProperty("lebas", getWriteGooshiValue("lebas", 9 * timeFactor)); // 9
        jsonObject.addProperty("mashin", getWriteGooshiValue("mashin", 10 * timeFactor)); // 10
        jsonObject.addProperty("rang", getWriteGooshiValue("rang", 11 * timeFactor)); // 11

        return jsonObject;
    }

    public void setBluetoothHarifWrite(String harifJsonObjectString) {
        // The received string must parse to a JSON object with all eleven keys.
        JsonObject harifJsonObject = new JsonParser().parse(harifJsonObjectString).getAsJsonObject();

        // The other player's answers go into the gooshi slot, so scoring treats them exactly like
        // gooshi's.
        gooshiJsonObjectWrite = new JsonObject();

        gooshiJsonObjectWrite.addProperty("name", getWriteUserValue("name", harifJsonObject));
        gooshiJsonObjectWrite.addProperty("shohrat", getWriteUserValue("shohrat", harifJsonObject));
        gooshiJsonObjectWrite.addProperty("qaza", getWriteUserValue("qaza", harifJsonObject));
        gooshiJsonObjectWrite.addProperty("mive", getWriteUserValue("mive", harifJsonObject));
        gooshiJsonObjectWrite.addProperty("heyvan", getWriteUserValue("heyvan", harifJsonObject));
        gooshiJsonObjectWrite.addProperty("shahr", getWriteUserValue("shahr", harifJsonObject));
        gooshiJsonObjectWrite.addProperty("keshvar", getWriteUserValue("keshvar", harifJsonObject));
        gooshiJsonObjectWrite.addProperty("gol", getWriteUserValue("gol", harifJsonObject));
        gooshiJsonObjectWrite.addProperty("lebas", getWriteUserValue("lebas", harifJsonObject));
        gooshiJsonObjectWrite.addProperty("mashin", getWriteUserValue("mashin", harifJsonObject));
        gooshiJsonObjectWrite.addProperty("rang", getWriteUserValue("rang", harifJsonObject));
    }

    /**
     * A copied field takes gooshi's own answer, or the "is_copy" marker in bluetooth mode. If both
     * answers are valid and the strings match, each side then scores 5 for that field.
     */
    private String getWriteUserValue(String fieldName, JsonObject userJsonObject) {
        if (copyList.contains(fieldName))
            if (isBluetoothMode())  // for bluetooth mode
                return "is_copy";
            else
                return gooshiJsonObjectWrite.get(fieldName).getAsString(); // for gooshi mode
        else
            return userJsonObject.get(fieldName).getAsString();
    }

    private String getWriteGooshiValue(String fieldName, int randomMin) {
        // for timer
        if (levelTime < randomMin) return "";

        // The chance of an answer is 1 in probability. Six categories use 3 instead of 4, and
        // level 4 subtracts one more: name at level 4 is 1 in 2, and mive at level 3 is 1 in 4.
        int probability = 4;

        if (fieldName.equals("name") || fieldName.equals("qaza") || fieldName.equals("rang")
                || fieldName.equals("shahr") || fieldName.equals("shohrat") || fieldName.equals("gol"))
            probability = 3;

        if (gameLevel == 4)
            --probability;

        // At level 2 every time-eligible category is answered from the database.
        if (gameLevel == 2) return getGooshiValueFromDatabase(fieldName, currentLetter);

        int randomNumber = new Random().nextInt(probability);
        if (randomNumber == 1) return getGooshiValueFromDatabase(fieldName, currentLetter);
        else return "";
    }

    private String getGooshiValueFromDatabase(String fieldName, String currentLetter) {
        return database.getRandomValueForGooshi(fieldName, currentLetter);
    }

    /**
     * The round totals are reset here and accumulate through getCompareJson. The first call of a
     * round adds it to the running totals pushed to GameConfig; a later one, from a recreated
     * compare screen, adds nothing.
     */
    public JsonObject getRoundResult() {
        // Reset before the eleven getCompareJson calls, because each call adds its field's points
        // to these sums.
        roundGooshiRate = 0;
        roundUserRate = 0;

        JsonObject roundResultJsonObject = new JsonObject();
        JsonObject headerJsonObject = new JsonObject();

        roundResultJsonObject.add("name", getCompareJson("name"));
        roundResultJsonObject.add("shohrat", getCompareJson("shohrat"));
        roundResultJsonObject.add("qaza", getCompareJson("qaza"));
        roundResultJsonObject.add("mive", getCompareJson("mive"));
        roundResultJsonObject.add("heyvan", getCompareJson("heyvan"));
        roundResultJsonObject.add("shahr", getCompareJson("shahr"));
        roundResultJsonObject.add("keshvar", getCompareJson("keshvar"));
        roundResultJsonObject.add("rang", getCompareJson("rang"));
        roundResultJsonObject.add("gol", getCompareJson("gol"));
        roundResultJsonObject.add("lebas", getCompareJson("lebas"));
        roundResultJsonObject.add("mashin", getCompareJson("mashin"));

        headerJsonObject.addProperty("user1rate", roundUserRate);
        headerJsonObject.addProperty("user2rate", roundGooshiRate);

        roundResultJsonObject.add("header", headerJsonObject);

        // A repeated call rebuilds the same result but leaves the totals unchanged.
        if (!roundCounted) {
            userRate += roundUserRate;
            gooshiRate += roundGooshiRate;
            roundCounted = true;
        }

        // The totals are pushed to GameConfig on every call, including repeats.
        GameConfig.HARIF_RATE = gooshiRate;
        GameConfig.MY_RATE = userRate;

        return roundResultJsonObject;
    }

    private JsonObject getCompareJson(String fieldName) {
        JsonObject json = new JsonObject();

        json.addProperty("user1write", getUserValue(fieldName)); // user1
        json.addProperty("user2write", getGooshiValue(fieldName)); // user2 gooshi
        json.addProperty("user1rate", getUserRate(fieldName));
        // Both rate calls add to the round sums as a side effect, so each field must be compared
        // exactly once per round.
        json.addProperty("user2rate", getGooshiRate(fieldName));

        return json;
    }

    public JsonObject getGameResult() {
        // Points per seke: level 2 uses 100, level 3 uses 600, and the rest use 1000.
        int ratePerSeke = 1000;

        if (gameLevel == 2) ratePerSeke = 100;
        else if (gameLevel == 3) ratePerSeke = 600;

        int user1seke = userRate / ratePerSeke;
        // Half the lead in seke, truncated toward zero. At level 1, with userRate 3500 and
        // gooshiRate 1500, this is 2000/1000/2 = 1, plus 3 base gives "+4".
        int leadSeke = (userRate - gooshiRate) / ratePerSeke / 2;

        JsonObject rateJsonObject = new JsonObject();

        rateJsonObject.addProperty("user1rate", userRate);
        rateJsonObject.addProperty("user2rate", gooshiRate);
        // The opponent's seke is reported as a fixed 5.
        rateJsonObject.addProperty("user2seke", 5);

        user1seke = (user1seke + leadSeke);
        // Positive counts get a "+" prefix; zero or a negative result is reported as 0.
        rateJsonObject.addProperty("user1seke", ((user1seke > 0) ? "+" : "") + ((user1seke < 0) ? 0 : user1seke));

        return rateJsonObject;
    }

    //    GET WRITED VALUE OF USER AND GOOSHI
    private String getGooshiValue(String fieldName) {
        // Not trimmed, unlike getUserValue, so spaces count in the exact-match comparison.
        return gooshiJsonObjectWrite.get(fieldName).getAsString();
    }

    private String getUserValue(String fieldName) {
        // Trimming keeps leading and trailing spaces from affecting the letter check, lookup and
        // comparison.
        return this.userJsonObjectWrite.get(fieldName).getAsString().trim();
    }

    private String getGooshiRate(String fieldName) {
        // Scoring: 0 if this side is invalid, 20 if only this side is valid, 10 if both are valid
        // with different text, and 5 if both are valid and identical. getUserRate mirrors this.
        int rate = 0;
        if (isTrueGooshiValue(fieldName)) {
            rate = 20;
            if (isTrueUserValue(fieldName)) {
                if (getUserValue(fieldName).equals(getGooshiValue(fieldName)))
                    rate = 5;
                else
                    rate = 10;
            }
        }
        roundGooshiRate += rate;
        return String.valueOf(rate);
    }

    private String getUserRate(String fieldName) {
        int rate = 0;
        if (isTrueUserValue(fieldName)) {
            rate = 20;
            if (isTrueGooshiValue(fieldName)) {
                if (getUserValue(fieldName).equals(getGooshiValue(fieldName)))
                    rate = 5;
                else
                    rate = 10;
            }
        }
        roundUserRate += rate;
        return String.valueOf(rate);
    }

    /**
     * The answer must start with the letter for currentLetter. For "shohrat" any answer longer
     * than one character passes without a lookup. Both checks use the trimmed text.
     */
    private boolean isTrueUserValue(String fieldName) {
        // check value is start with current letter
        if (!getUserValue(fieldName).startsWith(getPersianSelectedLetter(currentLetter))) return false;
        // check is shohrat
        if (fieldName.equals("shohrat") && getUserValue(fieldName).length() > 1) return true;
        // The lookup uses the letter key itself, not the character it maps to.
        return database.isExistInDatabase(getUserValue(fieldName), fieldName, currentLetter);
    }

    // for bluetooth mode
    private boolean isTrueUser2BluetoothValue(String fieldName) {
        // check value is start with current letter
        if (!getGooshiValue(fieldName).startsWith(getPersianSelectedLetter(currentLetter))) return false;
        // check is shohrat
        if (fieldName.equals("shohrat") && getGooshiValue(fieldName).length() > 1) return true;
        return database.isExistInDatabase(gooshiJsonObjectWrite.get(fieldName).getAsString(), fieldName, currentLetter);
    }

    private boolean isTrueGooshiValue(String fieldName) {
        if (isBluetoothMode())
            return isTrueUser2BluetoothValue(fieldName);
        else
            return getGooshiValue(fieldName).trim().length() > 1;
    }

    public String getHelpValue(String fieldName) {
        // A hint comes from the same database draw as gooshi's answers, but skips the time and
        // chance checks.
        return getGooshiValueFromDatabase(fieldName, currentLetter);
    }

    public void setCopyItem(String fieldName) {
        // Duplicates are harmless because the copy list is only tested with contains.
        copyList.add(fieldName);
    }

    /**
     * Maps a letter key to the character that answers must begin with; a key not listed falls
     * through to the final return.
     */
    private String getPersianSelectedLetter(String letter) {
        switch (letter) {
            case "he":
                return "\u062d";
            case "he2":
                return "\u0647";
            case "te":
                return "\u062a";
            case "be":
                return "\u0628";
            case "eyn":
                return "\u0639";
            case "sin":
                return "\u0633";
            case "ye":
                return "\u06cc";
            case "le":
                return "\u0644";
            case "non":
                return "\u0646";
            case "ghaf":
                return "\u0642";
            case "fe":
                return "\u0641";
            case "re":
                return "\u0631";
            case "ze":
                return "\u0632";
            case "shin":
                return "\u0634";
            case "se":
                return "\u062b";
            case "jim":
                return "\u062c";
            case "gaf":
                return "\u06af";
            case "ta":
                return "\u0637";
            case "pe":
                return "\u067e";
            case "khe":
                return "\u062e";
            case "sad":
                return "\u0635";
            case "zhe":
                return "\u0698";
            case "kaf":
                return "\u06a9";
            case "za":
                return "\u0638";
            case "che":
                return "\u0686";
            case "zad":
                return "\u0636";
            case "gheyn":
                return "\u063a";
            case "zal":
                return "\u0630";
            case "vav":
                return "\u0648";
            case "dal":
                return "\u062f";
        }
        return "\u0645";
    }

    /**
     * Fixed to false here; every bluetooth branch in this class depends on this method.
     */
    public boolean isBluetoothMode() {
        return false;
    }

    /**
     * Both callbacks default to no-ops, so implementers override only the one they need; this
     * class calls only the no-argument form.
     */
    public interface ControllerListener <T>{
        default void onResponse(T response) {
        }

        default void onResponse() {
        }
    }
}
