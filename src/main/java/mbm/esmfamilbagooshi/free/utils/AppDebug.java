/*
 * Writes info-level log lines under one fixed tag, AppDebug.
 */
package mbm.esmfamilbagooshi.free.utils;

import android.util.Log;

public class AppDebug {
    private static final String TAG = "AppDebug";

    public static void log(String message){
        Log.i(TAG, message);
    }
}
