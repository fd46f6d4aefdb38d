/*
 * Runs once at process start: it prepares the shared AppStorage, starts the Tapsell ad SDK with
 * logging-only callbacks, and requests remote configuration. A successful config response is
 * unpacked into several AppStorage fields. Any failure leaves storage with its earlier values.
 */
package mbm.esmfamilbagooshi.free.components;

import android.app.Application;
import android.util.Log;

import com.google.gson.JsonObject;

import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.TapsellPlusInitListener;
import ir.tapsell.plus.model.AdNetworkError;
import ir.tapsell.plus.model.AdNetworks;

import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.data.AppApiIntractor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Called with the application context before any argument-free getInstance() call in this
        // class, including the calls inside the config callback.
        AppStorage.getInstance(this);
        // ثبت Tapsell
        TapsellPlus.initialize(this, "YOUR_TAPSELL_KEY", new TapsellPlusInitListener() {
            @Override
            public void onInitializeSuccess(AdNetworks adNetworks) {
                Log.d("onInitializeSuccess", adNetworks.name());
            }

            @Override
            public void onInitializeFailed(AdNetworks adNetworks, AdNetworkError adNetworkError) {
                Log.e("onInitializeFailed", "ad network: " + adNetworks.name() + ", error: " + adNetworkError.getErrorMessage());
            }
        });

        getConfig();
    }

    /**
     * The request runs asynchronously through Retrofit's enqueue, so onCreate returns before the
     * response arrives and storage is filled only later, on the callback.
     */
    public void getConfig() {
        Log.e("TAG", "getConfig: ");
        new AppApiIntractor().getConfig("asdgdg", "user_example").enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only a successful HTTP status writes to storage. The body must hold
                // result.version.android, result.ads, result.baseUrl and result.showWordle, and a
                // missing member makes the chained calls throw.
                if (response.isSuccessful()) {
                    AppStorage.getInstance().setVersionJson(response.body().getAsJsonObject("result").getAsJsonObject("version").getAsJsonObject("android"));
                    AppStorage.getInstance().setAdJson(response.body().getAsJsonObject("result").getAsJsonObject("ads"));
                    AppStorage.getInstance().setBaseUrl(response.body().getAsJsonObject("result").get("baseUrl").getAsString());
                    AppStorage.getInstance().setShowWordle(response.body().getAsJsonObject("result").get("showWordle").getAsBoolean());
                }
                Log.e("TAG", "getConfig: " + response.code());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network and parsing failures are only printed; no retry is scheduled.
                t.printStackTrace();
            }
        });
    }
}
