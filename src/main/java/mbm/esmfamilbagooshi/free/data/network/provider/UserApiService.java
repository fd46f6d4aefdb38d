/*
 * Declares the account, leaderboard, reward and purchase endpoints as a Retrofit interface.
 * Retrofit generates the implementation, and each method only builds a Call that the caller must
 * run with execute or enqueue. Callers assemble the request bodies as Gson JsonObjects, and
 * responses come back the same way, so nothing here checks field names.
 */
package mbm.esmfamilbagooshi.free.data.network.provider;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Retrofit endpoints relative to the wordle base URL in AppStorage. Every call returns the raw JSON body as a
 * JsonObject, and the token goes unchanged into the "authorization" header on each call.
 */
public interface UserApiService {
    /**
     * login is the only call without the authorization header, and its body carries whatever
     * credentials the caller puts in.
     */
    @POST("users/login")
    Call<JsonObject> login(@Body JsonObject body);

    @GET("users/currentuser")
    Call<JsonObject> currentUser(@Header("authorization") String authorization);

    @PUT("users/update")
    Call<JsonObject> edit(@Header("authorization") String authorization, @Body JsonObject body);

    /**
     * Query parameters are appended to the path, so leaderboard(token, s, 2) requests
     * users/leaderboard?sort=s&page=2 with s URL-encoded.
     */
    @GET("users/leaderboard")
    Call<JsonObject> leaderboard(@Header("authorization") String authorization, @Query("sort") String sort, @Query("page") int page);

    @GET("users/currentuserchallenges")
    Call<JsonObject> userChallenges(@Header("authorization") String authorization, @Query("page") int page);

    @GET("users/currentuserwordles")
    Call<JsonObject> userWordle(@Header("authorization") String authorization, @Query("type") String type, @Query("page") int page);

    @GET("users/currentuserwordlemessage")
    Call<JsonObject> userWordleMessages(@Header("authorization") String authorization);

    @POST("tapsell/adVideo")
    Call<JsonObject> tapsell(@Header("authorization") String authorization, @Body JsonObject body);

    @POST("cafebazaar/purchase")
    Call<JsonObject> purchase(@Header("authorization") String authorization, @Body JsonObject body);

    /**
     * These three POSTs send only the header and no body.
     */
    @POST("users/telegram")
    Call<JsonObject> telegram(@Header("authorization") String authorization);

    @POST("users/instagram")
    Call<JsonObject> instagram(@Header("authorization") String authorization);

    @POST("users/cafebazaarcomment")
    Call<JsonObject> cafebazaarComment(@Header("authorization") String authorization);


}
