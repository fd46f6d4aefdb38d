/*
 * Declares the wordle operations a data layer must provide, each returning nothing and reporting
 * through a DataListener. Most come in pairs: a single-player form and a group form that take the
 * same wordleId, covering status, checking an answer, picking, cancelling and listing.
 * createWordle starts a game from a word, a coin amount and a title. The three list calls report a
 * JsonArray page.
 */
package mbm.esmfamilbagooshi.free.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public interface WordleRepository {

    void createWordle(boolean forceGame, String word, int coin, String title, DataListener<JsonObject> dataListener);

    void config(DataListener<JsonObject> dataListener);

    void statusWordle(String wordleId, DataListener<JsonObject> dataListener);

    void groupStatusWordle(String wordleId, DataListener<JsonObject> dataListener);

    void checkWordle(String wordleId, String answer, DataListener<JsonObject> dataListener);

    void checkGroupWordle(String wordleId, String answer, DataListener<JsonObject> dataListener);

    void pickWordle(String wordleId, DataListener<JsonObject> dataListener);

    void pickGroupWordle(String wordleId, DataListener<JsonObject> dataListener);

    void cancelWordle(String wordleId, DataListener<JsonObject> dataListener);

    void cancelGroupWordle(String wordleId, DataListener<JsonObject> dataListener);

    void list(String filter, int page, DataListener<JsonArray> dataListener);

    void groupList(String filter, int page, DataListener<JsonArray> dataListener);

    void finishedGroupList(int page, DataListener<JsonArray> dataListener);
}
