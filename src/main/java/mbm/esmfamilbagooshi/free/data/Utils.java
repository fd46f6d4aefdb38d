package mbm.esmfamilbagooshi.free.data;

import com.google.gson.Gson;

import mbm.esmfamilbagooshi.free.data.model.ErrorModel;

import retrofit2.Response;

public class Utils {
    public static <T> T parseJson(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }

    /**
     * Returns the server's error messages, one per line and trimmed. The default text is kept when
     * the body can't be read or holds no errors list.
     */
    public static String getErrorMessage(Response response) {
        String msg = "خطایی رخ داد مجدد تلاش کنید\n";
        try {
            ErrorModel model = Utils.parseJson(response.errorBody().string(), ErrorModel.class);
            String messages = "";
            for (ErrorModel.Error error : model.getErrors()) {
                messages += error.getMessage() + "\n";
            }
            msg = messages.trim();
        } catch (Exception ignored) {
        }
        return msg;
    }
}
