/*
 * Acts only on HTTP 401 Unauthorized: it calls setLogot on AppSharedPreferences and starts
 * SplashActivity. Every other code is ignored.
 */
package mbm.esmfamilbagooshi.free.utils.error_handler;

import android.content.Context;
import android.content.Intent;

import mbm.esmfamilbagooshi.free.utils.AppSharedPreferences;
import mbm.esmfamilbagooshi.free.views.SplashActivity;

public class ErrorHandler {

    public static void checkResponseCode(Context context, int responseCode) {
        if (responseCode == 401) {
            new AppSharedPreferences(context).setLogot();
            context.startActivity(new Intent(context, SplashActivity.class));
        }
    }
}
