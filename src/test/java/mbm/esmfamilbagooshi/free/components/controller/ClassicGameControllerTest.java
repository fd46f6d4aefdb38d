package mbm.esmfamilbagooshi.free.components.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mbm.esmfamilbagooshi.free.Robo;
import mbm.esmfamilbagooshi.free.utils.GameConfig;
import mbm.esmfamilbagooshi.free.utils.MyDatabase;

/** ClassicGameController's scoring rules, fed the answers the writing screen hands in. */
@RunWith(RobolectricTestRunner.class)
public class ClassicGameControllerTest {
    private final ClassicGameController.ControllerListener done = new ClassicGameController.ControllerListener() {
    };

    private ClassicGameController newGame(int level) {
        ClassicGameController.setupNewGame(RuntimeEnvironment.getApplication());
        ClassicGameController game = ClassicGameController.getInstance();
        game.setGameLevel(level, done);
        return game;
    }

    private JsonObject round(ClassicGameController game, String letter, String... answers) {
        game.setCurrentLetter(letter, done);
        return stop(game, 0, answers);
    }

    /** The player writes for writeMillis (real time, as the phone counts it), then stops; the round's result. */
    private JsonObject stop(ClassicGameController game, long writeMillis, String... answers) {
        long start = System.currentTimeMillis();
        Robo.waitFor(() -> System.currentTimeMillis() - start >= writeMillis);
        JsonObject written = new JsonObject();
        for (String column : MyDatabase.COLUMNS) written.addProperty(column, "");
        for (int i = 0; i < answers.length; i += 2) written.addProperty(answers[i], answers[i + 1]);
        game.setUserWrite(written, done);
        return game.getRoundResult();
    }

    private static void assertRates(JsonObject result, String field, int mine, int phone) {
        assertEquals(field + " mine", String.valueOf(mine), result.getAsJsonObject(field).get("user1rate").getAsString());
        assertEquals(field + " phone", String.valueOf(phone), result.getAsJsonObject(field).get("user2rate").getAsString());
    }

    @Test
    public void answersNeedTheLetterAndTheWordListExceptSurnamesAndRatesAddUpToCoins() {
        ClassicGameController game = newGame(2);
        // written at once: the phone has had no time to answer
        JsonObject first = round(game, "be",
                "name", "بهرام", "shohrat", "بکتاش", "qaza", "بستنی", "mive", "پرتقال", "heyvan", "ب",
                "shahr", " بم ", "keshvar", "برزیل", "gol", "بنفشه", "lebas", "بلوز", "mashin", "بنز", "rang", "بنفش");
        assertRates(first, "name", 20, 0);    // in the word list
        assertRates(first, "shohrat", 20, 0); // any surname with the letter
        assertRates(first, "qaza", 0, 0);     // not in the word list
        assertRates(first, "mive", 0, 0);     // another letter
        assertRates(first, "heyvan", 0, 0);   // the bare letter
        assertRates(first, "shahr", 20, 0);   // typed with spaces around it
        assertEquals("بم", first.getAsJsonObject("shahr").get("user1write").getAsString());
        assertEquals(160, first.getAsJsonObject("header").get("user1rate").getAsInt());

        JsonObject second = round(game, "te", "name", "تینا", "mive", "توت", "shahr", "");
        assertRates(second, "shahr", 0, 0);   // empty
        assertEquals(40, second.getAsJsonObject("header").get("user1rate").getAsInt());
        assertEquals(200, GameConfig.MY_RATE);
        assertEquals(0, GameConfig.HARIF_RATE);
        // hardest level: 200/100 + (200-0)/100/2 coins
        assertEquals("+3", game.getGameResult().get("user1seke").getAsString());
    }

    @Test
    public void thePhoneAnswersAsTimePassesAndSharedAnswersScoreLess() {
        ClassicGameController game = newGame(2);
        game.setCurrentLetter("che", done);
        game.setCopyItem("name");
        JsonObject result = stop(game, 4100, "name", "چکامه", "shohrat", "چاوشی", "qaza", "چیپس");
        // 4 s at the hardest level: the phone has written name (its only چ name) and surname, not food
        assertEquals("چنگیز", result.getAsJsonObject("name").get("user2write").getAsString());
        assertTrue(result.getAsJsonObject("shohrat").get("user2write").getAsString().startsWith("چ"));
        assertEquals("", result.getAsJsonObject("qaza").get("user2write").getAsString());
        // the copied name is the phone's, whatever the player typed
        assertEquals("چنگیز", result.getAsJsonObject("name").get("user1write").getAsString());
        assertRates(result, "name", 5, 5);      // the same answer
        assertRates(result, "shohrat", 10, 10); // both right, different
        assertRates(result, "qaza", 20, 0);     // only mine
        assertEquals(35, GameConfig.MY_RATE);
        assertEquals(15, GameConfig.HARIF_RATE);
    }
}
