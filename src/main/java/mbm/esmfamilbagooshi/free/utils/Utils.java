package mbm.esmfamilbagooshi.free.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Random;

import okhttp3.ResponseBody;

public class Utils {

    /**
     * Host of the links that shareGame sends; the manifest routes http links of this host to
     * WordlePageActivity, which reads the wordle id from the path.
     */
    public static final String WORDLE_LINK = "http://wordle.esmfamilbagooshi.free/";

    private static final String ERROR_MESSAGE = "خطایی رخ داد مجدد تلاش کنید";

    public static String toFarsiDigit(int number) {
        return toFarsiDigit(String.valueOf(number));
    }

    /**
     * Replaces each ASCII digit with its Persian form (5 → ۵) and leaves every other character.
     */
    public static String toFarsiDigit(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c >= '0' && c <= '9')
                builder.append((char) ('۰' + (c - '0')));
            else
                builder.append(c);
        }
        return builder.toString();
    }

    /**
     * Opens the next screen of the classic game in place of the current one: the current screen
     * finishes, so whatever lies below it (the menu) is where "end" and the exit dialogs return.
     */
    public static void startActivityWithClearStack(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
        activity.finish();
    }

    /**
     * Milliseconds the phone writes before it presses stop on its own turn, by difficulty
     * (GameConfig.GAME_TYPE): 4 easy 100-160 s, 3 medium 70-120 s, 2 hard 45-80 s. Each range
     * starts past the time the phone needs for all eleven answers at that level (66, 44, 22 s)
     * and ends well inside the 240 s round.
     */
    public static long getOfflineRandomTime(int gameType) {
        int min;
        int max;
        if (gameType == 4) {
            min = 100;
            max = 160;
        } else if (gameType == 2) {
            min = 45;
            max = 80;
        } else {
            min = 70;
            max = 120;
        }
        return (min + new Random().nextInt(max - min + 1)) * 1000L;
    }

    /**
     * Parses an error body of the classic server ({"message":"..."}). A body that cannot be read
     * or is not a JSON object gives {"message": a generic error text}.
     */
    public static JsonObject getJsonObjectFromErrorBody(ResponseBody errorBody) {
        try {
            return JsonParser.parseString(errorBody.string()).getAsJsonObject();
        } catch (Exception e) {
            JsonObject error = new JsonObject();
            error.addProperty("message", ERROR_MESSAGE);
            return error;
        }
    }

    /**
     * The device id the wordle server knows the player by (Settings.Secure.ANDROID_ID).
     */
    public static String getUniqueID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The installed app's version code, from the package manager.
     */
    public static int getAppVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    /**
     * Shows the drawable with the given resource name, e.g. an avatar "girl_12" or a badge
     * "rate_one". An unknown name clears the image.
     */
    public static void setImageView(Context context, ImageView imageView, String drawableName) {
        imageView.setImageResource(context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName()));
    }

    /**
     * Lets the player send a link to the wordle through any app; the link's path is the wordle's
     * id alone.
     */
    public static void shareGame(Context context, String wordleId) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "میتونی این کلمه رو حدس بزنی؟\n" + WORDLE_LINK + wordleId);
        context.startActivity(Intent.createChooser(intent, "اشتراک گذاری بازی"));
    }
}
