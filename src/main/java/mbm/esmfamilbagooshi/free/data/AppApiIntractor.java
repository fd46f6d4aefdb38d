/*
 * Wraps AppApi so callers pass plain strings and numbers instead of JSON bodies. The constructor
 * builds the service once from AppApiProvider with Config.BASE_URL. Each method then either
 * forwards its arguments unchanged or first packs them into a new JsonObject. Every method hands
 * back the unstarted Call, so running it and reading the reply, along with any error, stays with
 * the caller.
 */
package mbm.esmfamilbagooshi.free.data;

import com.google.gson.JsonObject;

import mbm.esmfamilbagooshi.free.utils.Config;

import retrofit2.Call;

public class AppApiIntractor {

    /**
     * Set only in the constructor and shared by every call made through this instance.
     */
    private AppApi appApiService ;

    public AppApiIntractor() {
        appApiService = new AppApiProvider(Config.BASE_URL).getAppApiService();
    }

    public Call<JsonObject> getUser(String token, String username){
        return appApiService.getUser(token, username);
    }

    public Call<JsonObject> getConfig(String token, String username){
        return appApiService.getConfig(token, username);
    }

    public Call<JsonObject> setUserRegister(String phone, String fcmToken) {
        JsonObject request = new JsonObject();
        request.addProperty("username", phone);
        request.addProperty("password", fcmToken);
        return appApiService.setUserRegister(request);
    }

    public Call<JsonObject> setUserRegisterComplete(String input, String phone, String fcmToken) {
        JsonObject request = new JsonObject();
        return appApiService.setUserRegisterComplete(request);
    }

    /**
     * regCode goes out as the token header and phone as the path user name; in the body, password
     * fills "oldPassword" and fcmToken fills "password".
     */
    public Call<JsonObject> resetPassword(String regCode, String phone, String fcmToken, String password) {
        JsonObject request = new JsonObject();
        request.addProperty("oldPassword", password);
        request.addProperty("password", fcmToken);
        return appApiService.resetPassword(regCode, phone, request);
    }

    public Call<JsonObject> editProfile(String token, String username, String name, String avatar) {
        JsonObject request = new JsonObject();
        request.addProperty("name", name);
        request.addProperty("avatar", avatar);
        return appApiService.editProfile(token, username, request);
    }

    public Call<JsonObject> login(String username, String password) {
        JsonObject request = new JsonObject();
        request.addProperty("username", username);
        request.addProperty("password", password);
        return appApiService.login(request);
    }

    public Call<JsonObject> getAbout() {
        return appApiService.getAbout();
    }

    public Call<JsonObject> getTopUsers(String token, String username, String order) {
        return appApiService.getTopUsers(token, username, order);
    }

    /**
     * accept comes before target in this signature, but the two are passed in the order AppApi
     * expects, so callers must follow this method's order, not the interface's.
     */
    public Call<JsonObject> getConnectStatus(String token, String username, String type, String accept, String target, String isNew) {
        return appApiService.getConnectStatus(token, username, type, target, accept, isNew);
    }

    /**
     * Shortcut that always sends result=false.
     */
    public Call<JsonObject> getGamingStatus(String token, String gameid, String username) {
        return appApiService.getGamingStatus(token, gameid, username, false);
    }

    public Call<JsonObject> getGamingStatus(String token, String gameid, String username, boolean result) {
        return appApiService.getGamingStatus(token, gameid, username, result);
    }

    public Call<JsonObject> setHarf(String token, String gameId, String username, String harf) {
        JsonObject request = new JsonObject();
        request.addProperty("harf", harf);
        return appApiService.setHarf(token, gameId, username, request);
    }

    /**
     * Unlike the other game calls, stop and stopOffline take a body the caller has already built,
     * so the caller decides its fields.
     */
    public Call<JsonObject> stop(String token, String gameId, String username, JsonObject request) {
        return appApiService.stop(token, gameId, username, request);
    }

    public Call<JsonObject> stopOffline(String token, String gameId, String username, JsonObject request) {
        return appApiService.stopOffline(token, gameId, username, request);
    }

    public Call<JsonObject> setCopy(String token, String gameId, String username) {
        return appApiService.setCopy(token, gameId, username);
    }

    /**
     * The help body names the letter "letter", while setHarf sends the same kind of value under
     * "harf".
     */
    public Call<JsonObject> getHelp(String token, String gameId, String username, String harf, String type) {
        JsonObject request = new JsonObject();
        request.addProperty("type", type);
        request.addProperty("letter", harf);
        return appApiService.getHelp(token, gameId, username, request);
    }

    /**
     * Despite the get prefix, this method and getContinue forward to the setEnd and setContinue
     * POST routes.
     */
    public Call<JsonObject> getEndGame(String token, String gameId, String username) {
        return appApiService.setEndGame(token, gameId, username);
    }

    public Call<JsonObject> getContinue(String token, String gameId, String username) {
        return appApiService.setContinue(token, gameId, username);
    }


    /**
     * productId and purchaseToken go out under snake_case keys, unlike the camelCase
     * "suggestionId" key in addCoinTapsell.
     */
    public Call<JsonObject> addCoin(String token, String username, String productId, String purchaseToken) {
        JsonObject request = new JsonObject();
        request.addProperty("product_id", productId);
        request.addProperty("purchase_token", purchaseToken);
        return appApiService.addCoin(token, username, request);
    }

    public Call<JsonObject> addCoinTapsell(String token, String username, String suggestionId) {
        JsonObject request = new JsonObject();
        request.addProperty("suggestionId", suggestionId);
        return appApiService.addCoinTapsell(token, username, request);
    }

    /**
     * gameType is added as a JSON number, not text, under "game_type".
     */
    public Call<JsonObject> startOfflineGame(String token, String username, int gameType) {
        JsonObject request = new JsonObject();
        request.addProperty("game_type", gameType);
        return appApiService.satrtOfflineGame(token, username, request);
    }
}
