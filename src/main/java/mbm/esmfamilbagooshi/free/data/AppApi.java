/*
 * Declares the server's HTTP endpoints as a Retrofit service: each method returns a Call carrying
 * a JSON object, and nothing is sent until that Call is executed or enqueued. User, config,
 * top-user and game routes take the auth value in a "token" header and the user name as a path
 * segment, while registration, login and the about route carry no header. Game routes address one
 * game by both the user name and the game id.
 */
package mbm.esmfamilbagooshi.free.data;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AppApi {

	/**
	 * Every route begins with "/", so Retrofit resolves it from the root of the base URL's host
	 * rather than appending it to any path the base URL already has.
	 */
	@GET("/api/esmfamilonline/v2/user/{username}")
	Call<JsonObject> getUser(@Header("token") String token, @Path("username") String userId);

	@GET("/api/esmfamilonline/v2/user/{username}/config")
	Call<JsonObject> getConfig(@Header("token") String token, @Path("username") String userId);

	@POST("/api/esmfamilonline/v2/user")
	Call<JsonObject> setUserRegister(@Body JsonObject request);

	/**
	 * Shares its path with getAbout; only the HTTP method tells the two requests apart.
	 */
	@POST("/api/esmfamil/")
	Call<JsonObject> setUserRegisterComplete(@Body JsonObject request);

	@PUT("/api/esmfamilonline/v2/user/{username}/password")
	Call<JsonObject> resetPassword(@Header("token") String token, @Path("username") String username, @Body JsonObject request);

	@PUT("/api/esmfamilonline/v2/user/{username}")
	Call<JsonObject> editProfile(@Header("token") String token, @Path("username") String username, @Body JsonObject request);

	@POST("/api/esmfamilonline/v2/user/login")
	Call<JsonObject> login(@Body JsonObject request);

	@GET("/api/esmfamil/")
	Call<JsonObject> getAbout();

	@GET("/api/esmfamilonline/v2/user/{username}/topUsers")
	Call<JsonObject> getTopUsers(@Header("token") String token, @Path("username") String username,
			@Query("order") String order);

	/**
	 * All four query values go out as text, and a null one is left out of the query string.
	 */
	@GET("/api/esmfamilonline/v2/connect/{username}")
	Call<JsonObject> getConnectStatus(@Header("token") String token, @Path("username") String username,
			@Query("type") String type, @Query("target") String target, @Query("accept") String accept, @Query("isNew") String isNew);

	@GET("/api/esmfamilonline/v2/game/{username}/{gameid}")
	Call<JsonObject> getGamingStatus(@Header("token") String token, @Path("gameid") String gameid,
			@Path("username") String username, @Query("result") boolean result);

	@POST("/api/esmfamilonline/v2/game/{username}/{gameid}/setLetter")
	Call<JsonObject> setHarf(@Header("token") String token, @Path("gameid") String gameId,
			@Path("username") String username, @Body JsonObject request);

	@POST("/api/esmfamilonline/v2/game/{username}/{gameid}/setStop")
	Call<JsonObject> stop(@Header("token") String token, @Path("gameid") String gameId,
			@Path("username") String username, @Body JsonObject request);

	@POST("/api/esmfamilonline/v2/game/offline/{username}/{gameid}/setStopOffline")
	Call<JsonObject> stopOffline(@Header("token") String token, @Path("gameid") String gameId,
			@Path("username") String username, @Body JsonObject request);

	/**
	 * setCopy, setEndGame and setContinue post without a body, so the path alone names the game
	 * and user.
	 */
	@POST("/api/esmfamilonline/v2/game/{username}/{gameid}/setCopy")
	Call<JsonObject> setCopy(@Header("token") String token, @Path("gameid") String gameId,
			@Path("username") String username);

	@POST("/api/esmfamilonline/v2/game/{username}/{gameid}/getHelp")
	Call<JsonObject> getHelp(@Header("token") String token, @Path("gameid") String gameId,
			@Path("username") String username, @Body JsonObject request);


	@POST("/api/esmfamilonline/v2/game/{username}/{gameid}/setEnd")
	Call<JsonObject> setEndGame(@Header("token") String token, @Path("gameid") String gameId,
			@Path("username") String username);

	@POST("/api/esmfamilonline/v2/game/{username}/{gameid}/setContinue")
	Call<JsonObject> setContinue(@Header("token") String token, @Path("gameid") String gameId,
			@Path("username") String username);

	@POST("/api/esmfamilonline/v2/user/{username}/addCoin")
	Call<JsonObject> addCoin(@Header("token") String token, @Path("username") String username,
			@Body JsonObject request);

	@POST("/api/esmfamilonline/v2/user/{username}/addCoinTapsell")
	Call<JsonObject> addCoinTapsell(@Header("token") String token, @Path("username") String username,
			@Body JsonObject request);

	/**
	 * Uses a separate offline route that takes no game id; the body carries the game type instead.
	 */
	@POST("/api/esmfamilonline/v2/connect/offline/new/{username}")
	Call<JsonObject> satrtOfflineGame(@Header("token") String token, @Path("username") String username,
			@Body JsonObject request);
}
