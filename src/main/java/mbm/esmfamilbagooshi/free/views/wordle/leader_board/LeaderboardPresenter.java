/*
 * Fetches one leaderboard page for a sort type, parses each JSON element into a UserModel, and
 * passes the list to the view. While reading the first page it checks whether the stored current
 * user is among the first three entries, and picks a badge name from that position. The loading
 * indicator is shown only for page 1, so later pages load without it.
 */
package mbm.esmfamilbagooshi.free.views.wordle.leader_board;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import mbm.esmfamilbagooshi.free.components.Presenter;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.data.DataListener;
import mbm.esmfamilbagooshi.free.data.UserRepository;
import mbm.esmfamilbagooshi.free.data.Utils;
import mbm.esmfamilbagooshi.free.data.model.UserModel;
import mbm.esmfamilbagooshi.free.data.network.UserRepositoryImpl;

public class LeaderboardPresenter extends Presenter<LeaderboardPresenter.View> {

    private final UserRepository userRepository = new UserRepositoryImpl();

    public interface View extends Presenter.View {

        void showCurrentUserRate(boolean hasBadge, String currentBadge);

        void onUsers(List<UserModel> userModelList);

    }

    /**
     * Pages start at 1. showCurrentUserRate and hideLoading run for every page; on later pages
     * hasRate stays false, so the view gets no badge.
     */
    void getLeaderboard(String type, int page) {
        if (page == 1)
            getView().showLoading();
        userRepository.leaderboard(type, page, new DataListener<JsonArray>() {
            @Override
            public void onResponse(JsonArray array) {
                List<UserModel> userModelList = new ArrayList<>();
                int index = 0;
                boolean hasRate = false;
                // Starting value, kept when no match is found; the view uses the badge name only
                // when hasRate is true.
                String currentRatBadge = "rate_one";
                for (JsonElement jsonElement : array) {
                    UserModel userModel = Utils.parseJson(jsonElement.toString(), UserModel.class);
                    userModelList.add(userModel);
                    index++;
                    // the current user earns a badge when listed in the top three of the first page
                    if (page == 1 && !hasRate && index <= 3) {
                        // Entries are matched by id against the stored user. For example, if the
                        // second element of page 1 has the current user's id, the badge becomes
                        // "rate_two", and hasRate stops any further checks.
                        if (AppStorage.getInstance().getUserModel().getId().equals(userModel.getId())) {
                            if (index == 1)
                                currentRatBadge = "rate_one";
                            else if (index == 2)
                                currentRatBadge = "rate_two";
                            else if (index == 3)
                                currentRatBadge = "rate_three";
                            hasRate = true;

                        }
                    }
                }
                getView().showCurrentUserRate(hasRate, currentRatBadge);
                getView().hideLoading();

                getView().onUsers(userModelList);
            }

            @Override
            public void onError(String message) {
                getView().hideLoading();
                getView().showMessage(message);
            }
        });
    }

}
