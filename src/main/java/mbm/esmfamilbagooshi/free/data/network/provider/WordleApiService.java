/*
 * Declares the game endpoints as a Retrofit interface. Most come in pairs, where a wordle/group
 * path mirrors a plain wordle path for the same action (list, check, pick, status, cancel). Every
 * call sends the token in the authorization header and returns the raw JSON body, so callers
 * handle request and response shapes.
 */
package mbm.esmfamilbagooshi.free.data.network.provider;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Each method returns an unstarted Call, and a Call can run only once, so retrying a request needs
 * clone() or a fresh call.
 */
public interface WordleApiService {

    @GET("wordle/list")
    Call<JsonObject> list(@Header("authorization") String authorization, @Query("sort") String sort, @Query("page") int page);

    @GET("wordle/group/list")
    Call<JsonObject> groupList(@Header("authorization") String authorization, @Query("sort") String sort, @Query("page") int page);

    /**
     * Unlike the other list calls, the finished group list takes no sort parameter, only the page.
     */
    @GET("wordle/group/list/finished")
    Call<JsonObject> finishedGroupList(@Header("authorization") String authorization, @Query("page") int page);

    @POST("wordle/create")
    Call<JsonObject> create(@Header("authorization") String authorization, @Body JsonObject body);

    @POST("wordle/group/cancel")
    Call<JsonObject> groupCancel(@Header("authorization") String authorization, @Body JsonObject body);

    @POST("wordle/cancel")
    Call<JsonObject> cancel(@Header("authorization") String authorization, @Body JsonObject body);

    @POST("wordle/check")
    Call<JsonObject> check(@Header("authorization") String authorization, @Body JsonObject body);

    @POST("wordle/group/check")
    Call<JsonObject> groupCheck(@Header("authorization") String authorization, @Body JsonObject body);

    @POST("wordle/pick")
    Call<JsonObject> pick(@Header("authorization") String authorization, @Body JsonObject body);

    @POST("wordle/group/pick")
    Call<JsonObject> groupPick(@Header("authorization") String authorization, @Body JsonObject body);

    @POST("wordle/status")
    Call<JsonObject> status(@Header("authorization") String authorization, @Body JsonObject body);

    @POST("wordle/group/status")
    Call<JsonObject> groupStatus(@Header("authorization") String authorization, @Body JsonObject body);

    /**
     * versionCode travels as a query value, so versionCode 12 yields wordle/config?versionCode=12.
     */
    @GET("wordle/config")
    Call<JsonObject> config(@Header("authorization") String authorization, @Query("versionCode") int versionCode);


}
