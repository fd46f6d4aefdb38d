/*
 * Turns a chosen level into a call to the shared ClassicGameController and tells the view once the
 * controller answers. The constructor builds an API interactor, a loading dialog and a preferences
 * reader. setUsers copies a game description into GameConfig's static fields, then calls
 * onStarted.
 */
package mbm.esmfamilbagooshi.free.views.offline_sath;

import android.content.Context;

import com.google.gson.JsonObject;

import mbm.esmfamilbagooshi.free.components.controller.ClassicGameController;
import mbm.esmfamilbagooshi.free.data.AppApiIntractor;
import mbm.esmfamilbagooshi.free.utils.AppSharedPreferences;
import mbm.esmfamilbagooshi.free.utils.GameConfig;
import mbm.esmfamilbagooshi.free.utils.dialog.AppLoading;

public class OfflineSathPresenter implements OfflineSathContract.Presenter {
    private Context mContext;
    private OfflineSathContract.View mView;
    private AppSharedPreferences appSharedPreferences;
    private AppApiIntractor appApiIntractor;
    private AppLoading appLoading;

    public OfflineSathPresenter(Context mContext, OfflineSathContract.View view) {
        this.mContext = mContext;
        this.mView = view;
        appApiIntractor = new AppApiIntractor();
        appLoading = new AppLoading(mContext);
        appSharedPreferences = new AppSharedPreferences(mContext);
    }

    @Override
    public void setOfflineSath(final int sath) {

        // onStarted is called only from this listener, so navigation waits until the controller
        // calls onResponse.
        ClassicGameController.getInstance().setGameLevel(sath, new ClassicGameController.ControllerListener() {
            @Override
            public void onResponse() {
                mView.onStarted();
            }
        });
    }

    /**
     * Expects the keys gameId, user1, user2 and a rival object with username, name, avatar and an
     * integer rate. A missing key makes get return null, and the following call then throws.
     */
    private void setUsers(JsonObject object) {
        GameConfig.GAME_ID = object.get("gameId").getAsString();
        GameConfig.GAME_USER1 = object.get("user1").getAsString();
        GameConfig.GAME_USER2 = object.get("user2").getAsString();
        // Our own profile comes from local preferences, not from the JSON.
        GameConfig.MY_USERNAME = appSharedPreferences.getUsername();
        GameConfig.MY_NAME = appSharedPreferences.getName();
        GameConfig.MY_AVATAR = appSharedPreferences.getAvatar();
        GameConfig.MY_RATE = appSharedPreferences.getRate();
        GameConfig.HARIF_USERNAME = object.getAsJsonObject("rival").get("username").getAsString();
        GameConfig.HARIF_NAME = object.getAsJsonObject("rival").get("name").getAsString();
        GameConfig.HARIF_AVATAR = object.getAsJsonObject("rival").get("avatar").getAsString();
        GameConfig.HARIF_RATE = object.getAsJsonObject("rival").get("rate").getAsInt();
        // Called only after every GameConfig field above has been assigned.
        new GameConfig().setOnlineAutoConnectGameConfig();

        mView.onStarted();
    }
}
