package mbm.esmfamilbagooshi.free.data.network.provider;

import android.os.Handler;
import android.os.Looper;

import mbm.esmfamilbagooshi.free.components.controller.AppStorage;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the wordle server. The base URL is read from AppStorage when the
 * provider is made, so a base URL stored by App's config call applies to providers made after it.
 * Answers reach the main thread, as Retrofit does by itself on a device.
 */
public class ApiProvider {

    private final Retrofit retrofit;

    public ApiProvider() {
        retrofit = new Retrofit.Builder()
                .baseUrl(AppStorage.getInstance().getBaseUrl())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public UserApiService getUserApiService() {
        return retrofit.create(UserApiService.class);
    }

    public WordleApiService getWordleApiService() {
        return retrofit.create(WordleApiService.class);
    }
}
