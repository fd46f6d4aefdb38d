/*
 * Implements the user repository by sending each request through one UserApiService, obtained from
 * ApiProvider, and returning results to a caller-supplied DataListener. Every method except login
 * reads the user token from the AppStorage singleton at call time and sends it with the request.
 * Each call is enqueued with Retrofit, so the method returns at once and the listener is called
 * later from a Retrofit callback. A 2xx response passes on either the whole body or a JSON object
 * or array taken from its "data" member. Any other HTTP status is turned into text by
 * Utils.getErrorMessage, and a transport failure yields ERROR_MESSAGE followed by the exception's
 * message.
 */
package mbm.esmfamilbagooshi.free.data.network;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.data.DataListener;
import mbm.esmfamilbagooshi.free.data.UserRepository;
import mbm.esmfamilbagooshi.free.data.Utils;
import mbm.esmfamilbagooshi.free.data.network.provider.ApiProvider;
import mbm.esmfamilbagooshi.free.data.network.provider.UserApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserRepositoryImpl implements UserRepository {

    /**
     * Fixed user-facing prefix for transport failures; each onFailure handler appends the
     * Throwable's message right after the trailing newline, so the listener gets this notice and
     * then the low-level cause on its own line.
     */
    private static final String ERROR_MESSAGE = "خطایی رخ داد، مجدد تلاش کنید\n" +
            "مطئن شوید که گوشی به اینترنت متصل باشد\n";

    /**
     * Created once per repository instance at construction and shared by every method, so each new
     * UserRepositoryImpl builds its own ApiProvider and service.
     */
    private final UserApiService userApiService = new ApiProvider().getUserApiService();

    @Override
    public void login(final String deviceId, DataListener<JsonObject> dataListener) {
        // The body is {"deviceId": deviceId}, and no stored token is sent because this is the one
        // request made without AppStorage's token.
        JsonObject param = new JsonObject();
        param.addProperty("deviceId", deviceId);
        userApiService.login(param).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // isSuccessful is true only for HTTP 200-299, and any other status is routed to
                // onError with the text built by Utils.getErrorMessage.
                if (response.isSuccessful()) {
                    // Only the inner "data" object is forwarded, so a body of {"data": {...}}
                    // reaches the listener as {...}.
                    dataListener.onResponse(response.body().getAsJsonObject("data"));
                } else {
                    dataListener.onError(Utils.getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The stack trace is printed to the log before the listener is told, because the
                // listener receives only the prefixed message and not the Throwable itself.
                t.printStackTrace();
                dataListener.onError(ERROR_MESSAGE + t.getMessage());
            }
        });
    }


    @Override
    public void edit(String username, String profile, DataListener<JsonObject> dataListener) {
        // Both fields are always present in the body, and Gson's addProperty stores a null String
        // as JsonNull, so a null argument reaches the server as an explicit null rather than a
        // missing key.
        JsonObject param = new JsonObject();
        param.addProperty("username", username);
        param.addProperty("profile", profile);
        // The token is fetched from AppStorage on each call and not cached here, so a token saved
        // between two calls is used by the next request.
        userApiService.edit(AppStorage.getInstance().getUserToken(), param).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    dataListener.onResponse(response.body().getAsJsonObject("data"));
                } else {
                    dataListener.onError(Utils.getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                dataListener.onError(ERROR_MESSAGE + t.getMessage());
            }
        });
    }


    @Override
    public void currentUser(DataListener<JsonObject> dataListener) {
        // Unlike login and edit, the whole response body is forwarded, so the listener must unwrap
        // any "data" member itself.
        userApiService.currentUser(AppStorage.getInstance().getUserToken()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    dataListener.onResponse(response.body());
                } else {
                    dataListener.onError(Utils.getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                dataListener.onError(ERROR_MESSAGE + t.getMessage());
            }
        });
    }

    @Override
    public void leaderboard(String sort, int page, DataListener<JsonArray> dataListener) {
        // sort and page are passed to the service unchecked and untransformed.
        userApiService.leaderboard(AppStorage.getInstance().getUserToken(), sort, page).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // Two levels are unwrapped, body.data.users, and the listener receives that
                    // array directly.
                    dataListener.onResponse(response.body().getAsJsonObject("data").getAsJsonArray("users"));
                } else {
                    dataListener.onError(Utils.getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                dataListener.onError(ERROR_MESSAGE + t.getMessage());
            }
        });
    }

    @Override
    public void purchase(String type, String value, int price, int coins, DataListener<JsonObject> dataListener) {
        JsonObject param = new JsonObject();
        // Arguments are renamed for the wire format, type becoming productId and value becoming
        // purchaseToken, while price and coins keep their names and go out as JSON numbers. For
        // example, purchase("p1", "tok", 5000, 100, l) sends
        // {"productId":"p1","purchaseToken":"tok","price":5000,"coins":100}.
        param.addProperty("productId", type);
        param.addProperty("purchaseToken", value);
        param.addProperty("price", price);
        param.addProperty("coins", coins);
        userApiService.purchase(AppStorage.getInstance().getUserToken(), param).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // The full body is returned rather than its "data" member, leaving
                    // interpretation of the purchase result to the caller.
                    dataListener.onResponse(response.body());
                } else {
                    dataListener.onError(Utils.getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                dataListener.onError(ERROR_MESSAGE + t.getMessage());
            }
        });
    }

    @Override
    public void userWordle(String type, int page, DataListener<JsonArray> dataListener) {
        userApiService.userWordle(AppStorage.getInstance().getUserToken(), type, page).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // The list comes from body.data.wordles, and type and page are passed to the
                    // service as given.
                    dataListener.onResponse(response.body().getAsJsonObject("data").getAsJsonArray("wordles"));
                } else {
                    dataListener.onError(Utils.getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // No stack trace is printed in this handler, so only the prefixed message is
                // available for diagnosis.
                dataListener.onError(ERROR_MESSAGE + t.getMessage());
            }
        });
    }

    @Override
    public void userChallenges(int page, DataListener<JsonArray> dataListener) {
        userApiService.userChallenges(AppStorage.getInstance().getUserToken(), page).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // Reads the same data.wordles key that userWordle uses, so both lists are
                    // unwrapped from the same response shape.
                    dataListener.onResponse(response.body().getAsJsonObject("data").getAsJsonArray("wordles"));
                } else {
                    dataListener.onError(Utils.getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // As in userWordle, the failure is reported to the listener without printing a
                // stack trace.
                dataListener.onError(ERROR_MESSAGE + t.getMessage());
            }
        });
    }

    @Override
    public void userWordleMessages(DataListener<JsonArray> dataListener) {
        userApiService.userWordleMessages(AppStorage.getInstance().getUserToken()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // Logs the whole body at debug level under the tag "TAG" before the
                    // data.wordleMessages array is taken out of it.
                    Log.d("TAG", "onResponse: " + response.body());
                    dataListener.onResponse(response.body().getAsJsonObject("data").getAsJsonArray("wordleMessages"));
                } else {
                    dataListener.onError(Utils.getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Only the listener is notified here, with no stack trace printed.
                dataListener.onError(ERROR_MESSAGE + t.getMessage());
            }
        });
    }

    @Override
    public void tapsell(String suggestionId, int coins, DataListener<JsonObject> dataListener) {
        JsonObject param = new JsonObject();
        // The body is {"suggestionId": suggestionId, "coins": coins}, with coins sent as a JSON
        // number.
        param.addProperty("suggestionId", suggestionId);
        param.addProperty("coins", coins);
        userApiService.tapsell(AppStorage.getInstance().getUserToken(), param).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // The whole body goes back to the listener unchanged.
                    dataListener.onResponse(response.body());
                } else {
                    dataListener.onError(Utils.getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                dataListener.onError(ERROR_MESSAGE + t.getMessage());
            }
        });
    }

    @Override
    public void cafebazaarComment(DataListener<JsonObject> dataListener) {
        // The request carries only the stored token and no JSON body, and a 2xx response forwards
        // the whole body.
        userApiService.cafebazaarComment(AppStorage.getInstance().getUserToken()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    dataListener.onResponse(response.body());
                } else {
                    dataListener.onError(Utils.getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                dataListener.onError(ERROR_MESSAGE + t.getMessage());
            }
        });
    }

    @Override
    public void telegram(DataListener<JsonObject> dataListener) {
        // Same pattern as cafebazaarComment: a token-only request, the whole body forwarded on
        // success, and a printed stack trace plus prefixed message on failure.
        userApiService.telegram(AppStorage.getInstance().getUserToken()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    dataListener.onResponse(response.body());
                } else {
                    dataListener.onError(Utils.getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                dataListener.onError(ERROR_MESSAGE + t.getMessage());
            }
        });
    }

    @Override
    public void instagram(DataListener<JsonObject> dataListener) {
        // Same pattern as telegram, differing only in which UserApiService method is called.
        userApiService.instagram(AppStorage.getInstance().getUserToken()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    dataListener.onResponse(response.body());
                } else {
                    dataListener.onError(Utils.getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                t.printStackTrace();
                dataListener.onError(ERROR_MESSAGE + t.getMessage());
            }
        });
    }

}
