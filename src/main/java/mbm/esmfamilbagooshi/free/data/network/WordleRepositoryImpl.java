/*
 * Wraps each Wordle server endpoint in an asynchronous call that reports back through a
 * DataListener instead of returning a value. Every method reads the current user token from the
 * AppStorage singleton, builds a fresh JSON body or query arguments, and enqueues a call on the
 * API service created once in the constructor. On a 2xx status the listener gets the body's "data"
 * member: a JsonArray for the three list methods and a JsonObject for the rest. Other statuses
 * pass the message from Utils.getErrorMessage to onError, or to a dedicated listener method for a
 * few codes. A transport failure gets a fixed message plus the throwable's text, and no method
 * returns the Call, so a request cannot be cancelled from here once enqueued.
 */
package mbm.esmfamilbagooshi.free.data.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import mbm.esmfamilbagooshi.free.BuildConfig;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.data.DataListener;
import mbm.esmfamilbagooshi.free.data.Utils;
import mbm.esmfamilbagooshi.free.data.WordleRepository;
import mbm.esmfamilbagooshi.free.data.network.provider.ApiProvider;
import mbm.esmfamilbagooshi.free.data.network.provider.WordleApiService;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Status codes are dispatched per method. 402 goes to onNotEnoughCoin in pickWordle,
 * pickGroupWordle and createWordle; 422 goes to onNotInWordList in checkWordle and
 * checkGroupWordle; 429 goes to onTooManyRequest only in createWordle. Every other non-2xx code
 * goes to onError.
 */
public class WordleRepositoryImpl implements WordleRepository {
    /**
     * Fetched once per repository instance and reused by every method; each method creates a new
     * Call from it, so separate requests never share a Call object.
     */
    private final WordleApiService wordleApiService;
    /**
     * Used only for transport failures, where no HTTP response exists. It ends in a newline, so
     * the throwable's message appended after it starts on its own line; HTTP error statuses use
     * the server's message instead.
     */
    private static final String ERROR_MESSAGE = "خطایی رخ داد، مجدد تلاش کنید\n" +
            "مطئن شوید که گوشی به اینترنت متصل باشد\n";

    public WordleRepositoryImpl() {
        // The service is obtained here and never re-fetched, so a repository keeps the service it
        // received at construction for its whole life.
        wordleApiService = new ApiProvider().getWordleApiService();
    }

    @Override
    public void list(String filter, int page, DataListener<JsonArray> dataListener) {
        // The token is read at call time rather than cached, so a token changed in AppStorage
        // applies from the next request on. filter and page are passed through unchecked; paging
        // starts from whatever value the caller supplies.
        wordleApiService.list(AppStorage.getInstance().getUserToken(), filter, page).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                // isSuccessful is true only for codes 200 through 299; every other code takes the
                // error branch.
                if (response.isSuccessful()) {
                    // Only the "data" member is handed on, and the rest of the response envelope
                    // is dropped; for example, a body {"data":[{...},{...}]} yields a two-element
                    // JsonArray. Gson's getAsJsonArray casts, so a "data" that is not an array
                    // throws here instead of reaching onError.
                    dataListener.onResponse(response.body().getAsJsonArray("data"));
                } else {
                    // Server-side errors carry the server's own message from
                    // Utils.getErrorMessage, without the fixed prefix used for transport failures.
                    dataListener.onError(Utils.getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Runs when no HTTP response arrived, for example with no connection or a timeout.
                // Java string concatenation appends the exception's message, or the text "null" if
                // the message is null.
                dataListener.onError(ERROR_MESSAGE + t.getMessage());
            }
        });
    }

    /**
     * Same flow as list, but sent to the group list endpoint; results and errors are delivered the
     * same way.
     */
    @Override
    public void groupList(String filter, int page, DataListener<JsonArray> dataListener) {
        wordleApiService.groupList(AppStorage.getInstance().getUserToken(), filter, page).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    dataListener.onResponse(response.body().getAsJsonArray("data"));
                } else {
                    dataListener.onError(Utils.getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dataListener.onError(ERROR_MESSAGE + t.getMessage());
            }
        });
    }

    /**
     * Unlike the other two list methods, this one takes no filter, only a page.
     */
    @Override
    public void finishedGroupList(int page, DataListener<JsonArray> dataListener) {
        wordleApiService.finishedGroupList(AppStorage.getInstance().getUserToken(), page).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    dataListener.onResponse(response.body().getAsJsonArray("data"));
                } else {
                    dataListener.onError(Utils.getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dataListener.onError(ERROR_MESSAGE + t.getMessage());
            }
        });
    }

    /**
     * Asks the server to pick the given wordle for the user, with a 402 reply reported through
     * onNotEnoughCoin instead of onError.
     */
    @Override
    public void pickWordle(String wordleId, DataListener<JsonObject> dataListener) {
        // Each call builds a new body; for example, wordleId "abc" produces {"wordleId":"abc"}.
        // Gson stores a null wordleId as JSON null.
        JsonObject request = new JsonObject();
        request.addProperty("wordleId", wordleId);

        wordleApiService.pick(AppStorage.getInstance().getUserToken(), request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    dataListener.onResponse(response.body().getAsJsonObject("data"));
                } else {
                    // Status 402 goes to onNotEnoughCoin and every other non-2xx code goes to
                    // onError; both receive the same server message.
                    if (response.code() == 402)
                        dataListener.onNotEnoughCoin(Utils.getErrorMessage(response));
                    else
                        dataListener.onError(Utils.getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dataListener.onError(ERROR_MESSAGE + t.getMessage());
            }
        });
    }

    @Override
    public void pickGroupWordle(String wordleId, DataListener<JsonObject> dataListener) {
        JsonObject request = new JsonObject();
        request.addProperty("wordleId", wordleId);
        // Group counterpart of pickWordle, with the same body and the same 402 handling, sent to
        // groupPick.
        wordleApiService.groupPick(AppStorage.getInstance().getUserToken(), request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    dataListener.onResponse(response.body().getAsJsonObject("data"));
                } else {
                    if (response.code() == 402)
                        dataListener.onNotEnoughCoin(Utils.getErrorMessage(response));
                    else
                        dataListener.onError(Utils.getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dataListener.onError(ERROR_MESSAGE + t.getMessage());
            }
        });
    }

    /**
     * Submits a guessed word for a wordle; a 422 reply is routed to onNotInWordList rather than
     * onError.
     */
    @Override
    public void checkWordle(String wordleId, String word, DataListener<JsonObject> dataListener) {
        // For example, wordleId "w1" and word "apple" produce {"wordleId":"w1","word":"apple"};
        // the word is sent exactly as given, without trimming or case change.
        JsonObject request = new JsonObject();
        request.addProperty("wordleId", wordleId);
        request.addProperty("word", word);
        wordleApiService.check(AppStorage.getInstance().getUserToken(), request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    dataListener.onResponse(response.body().getAsJsonObject("data"));
                } else {
                    if (response.code() == 422)
                        dataListener.onNotInWordList(Utils.getErrorMessage(response));
                    else
                        dataListener.onError(Utils.getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dataListener.onError(ERROR_MESSAGE + t.getMessage());
            }
        });
    }

    @Override
    public void checkGroupWordle(String wordleId, String word, DataListener<JsonObject> dataListener) {
        JsonObject request = new JsonObject();
        request.addProperty("wordleId", wordleId);
        request.addProperty("word", word);
        // Group counterpart of checkWordle, with an identical body and identical 422 handling.
        wordleApiService.groupCheck(AppStorage.getInstance().getUserToken(), request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    dataListener.onResponse(response.body().getAsJsonObject("data"));
                } else {
                    if (response.code() == 422)
                        dataListener.onNotInWordList(Utils.getErrorMessage(response));
                    else
                        dataListener.onError(Utils.getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dataListener.onError(ERROR_MESSAGE + t.getMessage());
            }
        });
    }

    @Override
    public void createWordle(boolean forceGame, String word, int coin, String title, DataListener<JsonObject> dataListener) {
        // The body carries all four arguments, for example
        // {"title":"t","coin":10,"word":"apple","forceGame":true}, with coin as a JSON number and
        // forceGame as a JSON boolean.
        JsonObject request = new JsonObject();
        request.addProperty("title", title);
        request.addProperty("coin", coin);
        request.addProperty("word", word);
        request.addProperty("forceGame", forceGame);
        wordleApiService.create(AppStorage.getInstance().getUserToken(), request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    dataListener.onResponse(response.body().getAsJsonObject("data"));
                } else {
                    // The only method with three error outcomes. Checks compare exact codes, so a
                    // 403, for example, falls through to onError.
                    if (response.code() == 402)
                        dataListener.onNotEnoughCoin(Utils.getErrorMessage(response));
                    else if (response.code() == 429)
                        dataListener.onTooManyRequest(Utils.getErrorMessage(response));
                    else
                        dataListener.onError(Utils.getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dataListener.onError(ERROR_MESSAGE + t.getMessage());
            }
        });
    }

    /**
     * Fetches a wordle's status; every non-2xx code goes to onError, with no special cases.
     */
    @Override
    public void statusWordle(String wordleId, DataListener<JsonObject> dataListener) {
        JsonObject request = new JsonObject();
        request.addProperty("wordleId", wordleId);
        wordleApiService.status(AppStorage.getInstance().getUserToken(), request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    dataListener.onResponse(response.body().getAsJsonObject("data"));
                } else {
                    dataListener.onError(Utils.getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dataListener.onError(ERROR_MESSAGE + t.getMessage());
            }
        });
    }

    @Override
    public void groupStatusWordle(String wordleId, DataListener<JsonObject> dataListener) {
        JsonObject request = new JsonObject();
        request.addProperty("wordleId", wordleId);
        // Group counterpart of statusWordle, with the same body and error handling.
        wordleApiService.groupStatus(AppStorage.getInstance().getUserToken(), request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    dataListener.onResponse(response.body().getAsJsonObject("data"));
                } else {
                    dataListener.onError(Utils.getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dataListener.onError(ERROR_MESSAGE + t.getMessage());
            }
        });
    }

    /**
     * Cancels a wordle; like the status methods, it has no status-code special cases.
     */
    @Override
    public void cancelWordle(String wordleId, DataListener<JsonObject> dataListener) {
        JsonObject request = new JsonObject();
        request.addProperty("wordleId", wordleId);
        wordleApiService.cancel(AppStorage.getInstance().getUserToken(), request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    dataListener.onResponse(response.body().getAsJsonObject("data"));
                } else {
                    dataListener.onError(Utils.getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dataListener.onError(ERROR_MESSAGE + t.getMessage());
            }
        });
    }

    @Override
    public void cancelGroupWordle(String wordleId, DataListener<JsonObject> dataListener) {
        JsonObject request = new JsonObject();
        request.addProperty("wordleId", wordleId);
        // Group counterpart of cancelWordle, sent to groupCancel with the same single-field body.
        wordleApiService.groupCancel(AppStorage.getInstance().getUserToken(), request).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    dataListener.onResponse(response.body().getAsJsonObject("data"));
                } else {
                    dataListener.onError(Utils.getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dataListener.onError(ERROR_MESSAGE + t.getMessage());
            }
        });
    }

    @Override
    public void config(DataListener<JsonObject> dataListener) {
        // The config request always sends the app's version code as its second argument. No caller input
        // reaches this request other than the token.
        wordleApiService.config(AppStorage.getInstance().getUserToken(), BuildConfig.VERSION_CODE).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // As with the other object endpoints, only the "data" object is passed on, and
                    // any non-2xx status goes to onError with no special codes.
                    dataListener.onResponse(response.body().getAsJsonObject("data"));
                } else {
                    dataListener.onError(Utils.getErrorMessage(response));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                dataListener.onError(ERROR_MESSAGE + t.getMessage());
            }
        });
    }
}
