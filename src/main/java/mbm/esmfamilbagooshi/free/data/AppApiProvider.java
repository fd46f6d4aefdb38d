package mbm.esmfamilbagooshi.free.data;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service of the classic server for the given base URL. Bodies and answers are
 * Gson JsonObjects. Answers reach the main thread, as Retrofit does by itself on a device.
 */
public class AppApiProvider {

    private final Retrofit retrofit;

    public AppApiProvider(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public AppApi getAppApiService() {
        return retrofit.create(AppApi.class);
    }
}
