/*
 * Passes the finished game's result from the ClassicGameController singleton straight to the view.
 * The call is synchronous, so the view has its data before getGameStatus returns.
 */
package mbm.esmfamilbagooshi.free.views.end_game;

import android.content.Context;

import mbm.esmfamilbagooshi.free.components.controller.ClassicGameController;
import mbm.esmfamilbagooshi.free.data.AppApiIntractor;
import mbm.esmfamilbagooshi.free.utils.dialog.AppLoading;

public class EndGamePresenter implements EndGameContract.Presenter {
    private Context mContext;
    private EndGameContract.View mView;
    private AppApiIntractor appApiIntractor;
    private AppLoading appLoading;

    public EndGamePresenter(Context context, EndGameContract.View view) {
        this.mContext = context;
        this.mView = view;
        appApiIntractor = new AppApiIntractor();
        appLoading = new AppLoading(context);

    }

    @Override
    public void getGameStatus() {
        // No request is made here; the JSON held by ClassicGameController is handed to the view as
        // is.
        mView.onGetGameStatus(ClassicGameController.getInstance().getGameResult());
    }
}
