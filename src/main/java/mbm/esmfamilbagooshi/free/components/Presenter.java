package mbm.esmfamilbagooshi.free.components;

/**
 * Base of the wordle presenters. The activity hands itself in with setView before the presenter
 * makes its first request, and every reply reaches the screen through getView.
 */
public abstract class Presenter<V extends Presenter.View> {

    private V view;

    public void setView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    /**
     * What every wordle screen offers its presenter: a loading state and a message for errors.
     */
    public interface View {
        void showLoading();

        void hideLoading();

        void showMessage(String message);
    }
}
