/*
 * Declares the user operations a data layer must provide, each reporting its outcome through a
 * DataListener rather than a return value. Single-record calls report a JsonObject. Paged lists
 * such as leaderboard and the wordle and challenge histories report a JsonArray and take a page
 * number to pick the slice.
 */
package mbm.esmfamilbagooshi.free.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public interface UserRepository {
    void currentUser(DataListener<JsonObject> dataListener);

    void edit(String username, String profile, DataListener<JsonObject> dataListener);

    void purchase(String productId, String purchaseToken, int amount, int amountCoin, DataListener<JsonObject> charge);

    void tapsell(String suggestionId, int amount, DataListener<JsonObject> dataListener);

    void cafebazaarComment(DataListener<JsonObject> dataListener);

    void instagram(DataListener<JsonObject> dataListener);

    void telegram(DataListener<JsonObject> dataListener);

    void leaderboard(String sort, int page, DataListener<JsonArray> dataListener);

    void userWordle(String type, int page, DataListener<JsonArray> dataListener);

    void userChallenges(int page, DataListener<JsonArray> dataListener);

    void userWordleMessages(DataListener<JsonArray> dataListener);

    void login(String deviceId, DataListener<JsonObject> dataListener);
}
