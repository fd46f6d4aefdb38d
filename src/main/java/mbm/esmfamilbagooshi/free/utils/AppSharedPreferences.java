/*
 * Wraps one private preferences file for app-wide state: the first-run flag, the logged-in session
 * fields, the about text and channel name, and a counter that paces comment prompts. One editor is
 * created with the instance and reused by every setter. Each setter ends with apply, so reads see
 * the write at once while it reaches disk asynchronously.
 */
package mbm.esmfamilbagooshi.free.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSharedPreferences {

    private Context mContext;
    private String fileName;

    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    public AppSharedPreferences(Context context) {
        fileName = "Prefs";
        mContext = context;
        initShared();
    }

    private void initShared() {
        shared = mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        editor = shared.edit();
    }


    /**
     * Defaults to true, so it stays true until setFirstUsing runs once.
     */
    public boolean isFirstUsing(){
        return shared.getBoolean("first_using", true);
    }
    public void setFirstUsing(){
        editor.putBoolean("first_using", false);
        editor.apply();
    }

    public boolean isLogin() {
        return shared.getBoolean("login", false);
    }

    public String getUsername() {
        return shared.getString("user", "");
    }

    public String getName() {
        return shared.getString("name", "");
    }

    public String getAvatar() {
        return shared.getString("avatar", "");
    }

    public void setName(String name) {
        editor.putString("name", name);
        editor.apply();
    }

    public void setAvatar(String avatar) {
        editor.putString("avatar", avatar);
        editor.apply();
    }

    public int getRate() {
        return shared.getInt("rate", 0);
    }

    public int getSeke() {
        return shared.getInt("seke", 0);
    }

    public void setSeke(int seke) {
        editor.putInt("seke", seke);
        editor.apply();
    }

    public String getToken() {
        return shared.getString("token", "");
    }

    /**
     * Clears only the session keys. first_using, about, channelName, the comment keys and the
     * harif_ keys survive a logout.
     */
    public void setLogot() {
        editor.putString("token", "");
        editor.putBoolean("login", false);
        editor.putInt("erteqa", 0);
        editor.putString("user", "");
        editor.putString("pass", "");
        editor.putString("name", "");
        editor.putString("avatar", "");
        editor.putInt("seke", 0);
        editor.putInt("rate", 0);
        editor.apply();
    }

    /**
     * erteqa arrives as text and must hold a decimal integer such as "3". Otherwise parseInt
     * throws NumberFormatException to the caller before apply runs.
     */
    public void setLogin(String token, String user, String name, String avatar, int seke, int rate, String erteqa) {
        editor.putString("token", token);
        editor.putBoolean("login", true);
        editor.putInt("erteqa", Integer.parseInt(erteqa));
        editor.putString("user", user);
        editor.putString("name", name);
        editor.putString("avatar", avatar);
        editor.putInt("seke", seke);
        editor.putInt("rate", rate);
        editor.apply();
    }

    public String getHarifUsername() {
        return shared.getString("harif_user", "");
    }

    public String getHarifName() {
        return shared.getString("harif_name", "");
    }

    public String getHarifAvatar() {
        return shared.getString("harif_avatar", "");
    }

    /**
     * Returns true whatever is stored.
     */
    public boolean isUpgraded() {
        return true;
    }

    public void setAboutUs(String about) {
        editor.putString("about", about);
        editor.apply();
    }

    public String getAboutUs() {
        return shared.getString("about", "");
    }

    public void setTelegramChannel(String channelName) {
        editor.putString("channelName", channelName);
        editor.apply();
    }

    public String getTelegramChannel() {
        return shared.getString("channelName", "");
    }

    /**
     * Counts calls until setComment marks the prompt done. The counter starts at a default of 1,
     * is incremented and saved on each call, and the method returns true when the counter is a
     * multiple of 3. Tracing it, calls one to five store 2, 3, 4, 5, 6 and answer false, true,
     * false, false, true, so the prompt comes on the 2nd call and then on every third call.
     */
    public boolean isAvailableComment() {
        if (!shared.getBoolean("setComment", false)) {
            int counter = shared.getInt("setCommentCounter", 1);
            counter++;
            editor.putInt("setCommentCounter", counter);
            editor.apply();
            if (counter % 3 == 0) return true;
            else return false;
        } else return false;
    }

    public void setComment() {
        editor.putBoolean("setComment", true);
        editor.apply();
    }


}
