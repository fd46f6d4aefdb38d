/*
 * Fetches one page of the user's wordles of a given type and passes the parsed models to its View.
 * firstPages numbers each page-1 request. Every request captures the number that is current when
 * it is sent, and its answer is used only while that number is still current. Later pages reuse
 * the current number, so they belong to the list started by the last page-1 request.
 */
package mbm.esmfamilbagooshi.free.views.wordle.my_wordles;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import mbm.esmfamilbagooshi.free.components.Presenter;
import mbm.esmfamilbagooshi.free.data.DataListener;
import mbm.esmfamilbagooshi.free.data.UserRepository;
import mbm.esmfamilbagooshi.free.data.Utils;
import mbm.esmfamilbagooshi.free.data.model.WordleModel;
import mbm.esmfamilbagooshi.free.data.network.UserRepositoryImpl;

public class MyWordleListPresenter extends Presenter<MyWordleListPresenter.View> {

    public interface View extends Presenter.View {
        void onWordles(List<WordleModel> wordles);
    }

    private final UserRepository userRepository;
    /** Page-1 requests so far; each one restarts the list, so answers to the ones before are dropped. */
    private int firstPages;

    public MyWordleListPresenter() {
        userRepository = new UserRepositoryImpl();
    }

    void getWordles(String type,int page) {
        if (page == 1) {
            getView().showLoading();
        }
        // Example: the first load of "all" makes firstPages 1, and a tap on "running" makes it 2.
        // The "all" answer then arrives with request 1 and is dropped, while a later page 2 of
        // "running" is sent with 2 and kept. A dropped answer does not hide the loading view,
        // which the newer page-1 answer hides instead.
        int request = page == 1 ? ++firstPages : firstPages;
        userRepository.userWordle(type,page, new DataListener<JsonArray>() {
            @Override
            public void onResponse(JsonArray result) {
                // The list was restarted (a tab change) while this answer was on its way.
                if (request != firstPages)
                    return;
                // Json to GsonList
                List<WordleModel> wordles = new ArrayList<>();
                for (JsonElement element : result) {
                    // Each element is turned back into text and parsed into a WordleModel. An
                    // empty array still reaches onWordles as an empty list.
                    wordles.add(Utils.parseJson(element.toString(), WordleModel.class));
                }
                // List Ready
                getView().hideLoading();
                getView().onWordles(wordles);
            }

            @Override
            public void onError(String error) {
                // This path does not compare request with firstPages, so an error from any request
                // is shown.
                getView().hideLoading();
                getView().showMessage(error);
            }
        });
    }

}
