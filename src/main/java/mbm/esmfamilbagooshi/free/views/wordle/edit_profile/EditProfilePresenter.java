/*
 * Validates a new username and avatar name and sends them to the user repository. On success it
 * copies both into the stored user model before telling the view. A blank or whitespace-only name
 * is rejected with a message, and nothing is sent.
 */
package mbm.esmfamilbagooshi.free.views.wordle.edit_profile;

import com.google.gson.JsonObject;

import mbm.esmfamilbagooshi.free.components.Presenter;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.data.DataListener;
import mbm.esmfamilbagooshi.free.data.UserRepository;
import mbm.esmfamilbagooshi.free.data.model.UserModel;
import mbm.esmfamilbagooshi.free.data.network.UserRepositoryImpl;

public class EditProfilePresenter extends Presenter<EditProfilePresenter.View> {

    private final UserRepository userRepository = new UserRepositoryImpl();

    public interface View extends Presenter.View {

        void onEdit();

    }

    /**
     * The stored model changes only after the repository reports success, so a failed request
     * leaves local data as it was. The loading indicator is hidden before either outcome reaches
     * the view.
     */
    void edit(String username, String profile) {
        if (username.trim().isEmpty())
            getView().showMessage("برای ادامه باید یک اسم بنویسی!");
        else {
            getView().showLoading();
            userRepository.edit(username, profile, new DataListener<JsonObject>() {
                @Override
                public void onResponse(JsonObject object) {
                    UserModel userModel = AppStorage.getInstance().getUserModel();
                    userModel.setUsername(username);
                    userModel.setProfileImage(profile);
                    AppStorage.getInstance().setUserModel(userModel);
                    getView().hideLoading();
                    getView().onEdit();
                }

                @Override
                public void onError(String message) {
                    getView().hideLoading();
                    getView().showMessage(message);
                }
            });
        }


    }

}
