/*
 * Drives the actions of a running Wordle round: checking a guess, cancelling, and ending when time
 * runs out. Each public method first reads AppStorage's first-usage flag, which marks the help
 * game and keeps the server out of it. Otherwise it shows loading and calls the repository, using
 * the solo or the group endpoint as isGroup selects. Every callback hides loading before it passes
 * a parsed WordleModel, a not-in-word-list message or an error to the View, so setView must be
 * called before any server-bound call.
 */
package mbm.esmfamilbagooshi.free.views.wordle.wordle_game;

import com.google.gson.JsonObject;

import mbm.esmfamilbagooshi.free.components.Presenter;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.data.DataListener;
import mbm.esmfamilbagooshi.free.data.Utils;
import mbm.esmfamilbagooshi.free.data.WordleRepository;
import mbm.esmfamilbagooshi.free.data.model.WordleModel;
import mbm.esmfamilbagooshi.free.data.network.WordleRepositoryImpl;

public class WordleGamePresenter extends Presenter<WordleGamePresenter.View> {
  private final WordleRepository wordleRepository;

  public WordleGamePresenter() {
    this.wordleRepository = new WordleRepositoryImpl();
  }

  public void check(String wordle_id, String word, boolean isGroup) {
    // In the help game a guess is not sent to the server and the view gets no callback from this
    // method.
    if (AppStorage.getInstance().isFirstUsage()) {
      return;
    }
    if (isGroup) {
      checkGroupWordle(wordle_id, word);
    } else {
      getView().showLoading();
      // A word the server rejects arrives through onNotInWordList rather than onResponse, so the
      // view can keep the guess from counting as a result.
      wordleRepository.checkWordle(wordle_id, word, new DataListener<JsonObject>() {
        @Override
        public void onResponse(JsonObject response) {
          getView().hideLoading();
          // The whole response object is parsed into one WordleModel, with no unwrapping of a
          // nested field.
          getView().onCheckResult(Utils.parseJson(response.toString(), WordleModel.class));
        }

        @Override
        public void onNotInWordList(String message) {
          getView().hideLoading();
          getView().onNotInWordList(message);
        }

        @Override
        public void onError(String errorMessage) {
          getView().hideLoading();
          getView().showMessage(errorMessage);
        }
      });
    }
  }

  /**
   * Same flow as the solo branch of check but against the group endpoint; only check calls it,
   * when isGroup is true.
   */
  private void checkGroupWordle(String wordle_id, String word) {
    getView().showLoading();
    wordleRepository.checkGroupWordle(wordle_id, word, new DataListener<JsonObject>() {
      @Override
      public void onResponse(JsonObject response) {
        getView().hideLoading();
        getView().onCheckResult(Utils.parseJson(response.toString(), WordleModel.class));
      }

      @Override
      public void onNotInWordList(String message) {
        getView().hideLoading();
        getView().onNotInWordList(message);
      }

      @Override
      public void onError(String errorMessage) {
        getView().hideLoading();
        getView().showMessage(errorMessage);
      }
    });
  }

  public void cancel(String wordle_id, boolean isGroup) {
    // Unlike check, the help game still reports onCancel, so the view can leave it without any
    // request.
    if (AppStorage.getInstance().isFirstUsage()) {
      getView().onCancel();
      return;
    }
    if (isGroup) {
      cancelGroupWordle(wordle_id);
    } else {
      getView().showLoading();
      wordleRepository.cancelWordle(wordle_id, new DataListener<JsonObject>() {
        @Override
        public void onResponse(JsonObject response) {
          getView().hideLoading();
          getView().onCancel();
        }

        @Override
        public void onError(String errorMessage) {
          getView().hideLoading();
          getView().showMessage(errorMessage);
        }
      });
    }
  }

  private void cancelGroupWordle(String wordle_id) {
    getView().showLoading();
    wordleRepository.cancelGroupWordle(wordle_id, new DataListener<JsonObject>() {
      @Override
      public void onResponse(JsonObject response) {
        getView().hideLoading();
        getView().onCancel();
      }

      @Override
      public void onError(String errorMessage) {
        getView().hideLoading();
        getView().showMessage(errorMessage);
      }
    });
  }


  /**
   * Time expiry has no group variant and reuses the solo cancel endpoint, but the parsed response
   * goes to onEndGame instead of onCancel; in the help game the view gets onHelpUserLose at once.
   */
  public void timeEnded(String wordle_id) {
    if (AppStorage.getInstance().isFirstUsage()) {
      getView().onHelpUserLose();
      return;
    }
    getView().showLoading();
    wordleRepository.cancelWordle(wordle_id, new DataListener<JsonObject>() {
      @Override
      public void onResponse(JsonObject response) {
        getView().hideLoading();
        getView().onEndGame(Utils.parseJson(response.toString(), WordleModel.class));
      }

      @Override
      public void onError(String errorMessage) {
        // Only the spinner is hidden here: no message is shown and onEndGame is not called.
        getView().hideLoading();
      }
    });
  }

  /**
   * Callbacks the presenter sends to the screen on top of the loading and message methods
   * inherited from Presenter.View.
   */
  public interface View extends Presenter.View {
    void onCheckResult(WordleModel model);

    void onNotInWordList(String message);

    void onEndGame(WordleModel model);

    void onHelpUserWin();

    void onHelpUserLose();

    void onCancel();
  }

}
