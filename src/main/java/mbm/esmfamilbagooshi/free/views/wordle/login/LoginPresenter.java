/*
 * Signs the user in through the user repository and saves the session before telling the view
 * where to go. login shows loading first. On success it parses the user object and stores token,
 * model and login flag in AppStorage, then hides loading and picks the registration or main path.
 * On error it hides loading and shows the message.
 */
package mbm.esmfamilbagooshi.free.views.wordle.login;

import com.google.gson.JsonObject;

import mbm.esmfamilbagooshi.free.components.Presenter;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.data.DataListener;
import mbm.esmfamilbagooshi.free.data.UserRepository;
import mbm.esmfamilbagooshi.free.data.Utils;
import mbm.esmfamilbagooshi.free.data.model.UserModel;
import mbm.esmfamilbagooshi.free.data.network.UserRepositoryImpl;

public class LoginPresenter extends Presenter<LoginPresenter.View> {
    private final UserRepository userRepository = new UserRepositoryImpl();

    void login(String uniqueID) {
        getView().showLoading();
        userRepository.login(uniqueID, new DataListener<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                UserModel userModel = Utils.parseJson(data.getAsJsonObject("user").toString(), UserModel.class);
                // Storage is written before the view callbacks so the next screen can read the
                // user model from AppStorage.
                AppStorage.getInstance().setUserToken(data.get("token").getAsString());
                AppStorage.getInstance().setUserModel(userModel);
                AppStorage.getInstance().setUserLogin();
                getView().hideLoading();
                // A username of "not-set" marks an account without a profile yet, which is routed
                // to registration.
                if (userModel.getUsername().equals("not-set"))
                    getView().onRegister();
                else
                    getView().onLogin();
            }

            @Override
            public void onError(String message) {
                getView().hideLoading();
                getView().showMessage(message);
            }
        });
    }

    public interface View extends Presenter.View {
        void onLogin();

        void onRegister();
    }
}
