package mbm.esmfamilbagooshi.free.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Results come back through DataListener, with single records as JsonObject and lists as
 * JsonArray.
 */
public interface UserRepository {
    void currentUser(DataListener<JsonObject> dataListener);

    void edit(String name, String thumbnail, DataListener<JsonObject> dataListener);

    /**
     * Listeners named charge still receive the JsonObject result or the error message.
     */
    void purchase(String productId, String purchaseToken, int amount, int amountCoin, DataListener<JsonObject> charge);

    void tapsell(String suggestionId, int amount, DataListener<JsonObject> charge);

    void cafebazaarComment(DataListener<JsonObject> charge);

    void instagram(DataListener<JsonObject> charge);

    void telegram(DataListener<JsonObject> charge);

    void leaderboard(String period, int limit, DataListener<JsonArray> dataListener);

    void userWordle(String period, int limit, DataListener<JsonArray> dataListener);

    void userChallenges(int limit, DataListener<JsonArray> dataListener);

    void userWordleMessages(DataListener<JsonArray> dataListener);

    void login(String username, DataListener<JsonObject> charge);
}
