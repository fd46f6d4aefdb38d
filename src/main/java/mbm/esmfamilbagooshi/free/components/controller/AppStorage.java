/*
 * Persists app state in one private SharedPreferences file through a process-wide singleton. It
 * stores flags and strings, Gson-serialized objects (the user controller, the user model and a
 * list of level states) and raw JSON objects. The context-taking getInstance must run before the
 * no-argument one, which returns null until then. Every setter writes through one shared Editor
 * and commits synchronously. Level writes always read the whole list, change it and write the
 * whole list back.
 */
package mbm.esmfamilbagooshi.free.components.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import mbm.esmfamilbagooshi.free.data.model.UserModel;

public class AppStorage {

    private static AppStorage INSTANCE;
    private SharedPreferences shared;
    /**
     * Name of the preference file; changing it points every key at a fresh, empty store.
     */
    private String shareName = "share_prefs2";
    /**
     * One Editor is reused by every setter, and each put is followed by commit so no change is
     * left pending.
     */
    private SharedPreferences.Editor editor;


    /**
     * Builds the instance only on the first call; later calls ignore the given context and return
     * the same object.
     */
    public static AppStorage getInstance(final Context context) {
        if (AppStorage.INSTANCE == null) {
            AppStorage.INSTANCE = new AppStorage(context);
            return INSTANCE;
        } else
            return INSTANCE;
    }

    /**
     * Returns null until the context overload has run once.
     */
    public static AppStorage getInstance() {
        return INSTANCE;
    }

    private AppStorage(Context context) {
        this.shared = context.getSharedPreferences(shareName, Context.MODE_PRIVATE);
        this.editor = shared.edit();
    }

    public void setUserController(UserController userController) {
        Gson gson = new Gson();
        String userControllerJson = gson.toJson(userController);
        this.editor.putString("userController", userControllerJson);
        this.editor.commit();
    }

    /**
     * A missing key gives "", which Gson parses to null, so callers get a new UserController
     * rather than null.
     */
    public UserController getUserController() {
        Gson gson = new Gson();
        String userControllerJson = this.shared.getString("userController", "");
        UserController userController = gson.fromJson(userControllerJson, UserController.class);
        return (userController == null) ? new UserController() :
                userController;
    }

    public List<LevelController> getSavedLevels() {
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type so Gson builds LevelController objects
        // instead of plain maps.
        Type levelListType = new TypeToken<List<LevelController>>() {
        }.getType();
        String savedLevels = this.shared.getString("winLevels", "");
        List<LevelController> levels = gson.fromJson(savedLevels,
                levelListType);
        // An absent key yields an empty, mutable ArrayList, so addLevel can append to it.
        return (levels == null) ? new ArrayList<>() : levels;
    }

    public void setLevel(List<LevelController> levels) {
        Gson gson = new Gson();
        Type levelListType = new TypeToken<List<LevelController>>() {
        }.getType();
        String levelsJson = gson.toJson(levels, levelListType);
        this.editor.putString("winLevels", levelsJson);
        this.editor.commit();
    }


    /**
     * Appends without checking for an existing level id, so calling it twice stores duplicates;
     * updateLevel does the id check.
     */
    public void addLevel(LevelController levelController) {
        List<LevelController> savedLevels = getSavedLevels();
        if (savedLevels == null) return;

        savedLevels.add(levelController);

        setLevel(savedLevels);
    }

    /**
     * Updates by level id: the first saved entry with a matching id gets only the enable flag, win
     * flag and shown-letter list copied onto it, and its other fields keep their saved values.
     * With no match the level is appended.
     */
    public void updateLevel(LevelController levelController) {
        List<LevelController> savedLevels = getSavedLevels();
        if (savedLevels == null) return;

        boolean isExist = false;
        LevelController saved = null;

        for (LevelController item : savedLevels)
            if (item.getLevelId() == levelController.getLevelId()) {
                saved = item;
                isExist = true;
                break;
            }


        if (isExist) {
            saved.setTypeEnable(levelController.isTypeEnable());
            saved.setWin(levelController.isWin());

            saved.setShowedLetterList(levelController.getShowedLetterList());

            setLevel(savedLevels);
        } else {
            addLevel(levelController);
        }
    }

    /**
     * Returns the stored entry with the same level id, or the argument itself when none matches,
     * so callers get saved progress or their own default.
     */
    public LevelController getSavedLevel(LevelController levelController) {
        List<LevelController> savedLevels = getSavedLevels();
        if (savedLevels == null) return levelController;

        for (LevelController item : savedLevels)
            if (item.getLevelId() == levelController.getLevelId()) {
                return item;
            }

        return levelController;
    }

    /**
     * A missing key parses "{}" into an empty JsonObject.
     */
    public JsonObject getVersionJson() {
        return (new JsonParser()).parse(this.shared.getString("version", "{}")).getAsJsonObject();
    }

    public void setVersionJson(JsonObject versionJsonObject) {
        this.editor.putString("version", versionJsonObject.toString());
        this.editor.commit();
    }

    public void setAdJson(JsonObject adJsonObject) {
        this.editor.putString("ad", adJsonObject.toString());
        this.editor.commit();
    }

    public JsonObject getAdJson() {
        return (new JsonParser()).parse(this.shared.getString("ad", "{}")).getAsJsonObject();
    }

    /**
     * One-way flag; no method in this class stores false for this key.
     */
    public void setCommentBazaar() {
        this.editor.putBoolean("bazaarComment", true);
        this.editor.commit();
    }

    public boolean isCommentBazaar() {
        return this.shared.getBoolean("bazaarComment", false);
    }

    public boolean isUserLogin() {
        return this.shared.getBoolean("userLogin", false);
    }

    /**
     * Also one-way: nothing here clears the login flag.
     */
    public void setUserLogin() {
        this.editor.putBoolean("userLogin", true);
        this.editor.commit();
    }

    /**
     * Prepends "Bearer " on every read, so setUserToken must receive the bare token without that
     * prefix.
     */
    public String getUserToken() {
        return "Bearer " + this.shared.getString("userToken", "");
    }

    public void setUserToken(String token) {
        this.editor.putString("userToken", token);
        this.editor.commit();
    }

    public UserModel getUserModel() {
        return new Gson().fromJson(this.shared.getString("userModel", ""), UserModel.class);
    }

    public void setUserModel(UserModel userModel) {
        this.editor.putString("userModel", new Gson().toJson(userModel));
        this.editor.commit();
    }

    /**
     * Read-modify-write of the stored model: 50 coins plus 20 saves 70, and a negative argument
     * subtracts.
     */
    public void increaseUserCoin(int coins) {
        UserModel userModel = this.getUserModel();
        userModel.setCoins(userModel.getCoins() + coins);

        this.setUserModel(userModel);
    }

    public int getUserCoin() {
        UserModel userModel = this.getUserModel();
        return userModel.getCoins();
    }

    /**
     * Defaults to true, so a fresh install reports first use until firstUsageDone stores false.
     */
    public boolean isFirstUsage() {
        return this.shared.getBoolean("FirstUsage2", true);
    }

    public void firstUsageDone() {
        this.editor.putBoolean("FirstUsage2", false);
        this.editor.commit();
    }

    public void setBaseUrl(String baseUrl) {
        this.editor.putString("baseUrl", baseUrl);
        this.editor.commit();
    }

    public String getBaseUrl() {
        // The default here applies until setBaseUrl stores a value.
        return this.shared.getString("baseUrl", "https://203.0.113.10:3002/api/v1/");
    }

    public void setShowWordle(boolean status) {
        this.editor.putBoolean("showWordle", status);
        this.editor.commit();
    }

    public boolean isShowWordle() {
        // Defaults to true when the flag was never set.
        return this.shared.getBoolean("showWordle", true);
    }
}
