/*
 * Runs the startup chain for the Wordle screens: config, then the user's wordle messages, then the
 * current user, then either a running game or a series of dialogs that ends in done(). Only
 * config() is called from outside, and each later step is started from the previous step's success
 * callback. Any error stops the chain and reports the message. wordleMessageModels, counter and
 * levelUp are shared between the network callbacks and the dialog loop.
 */
package mbm.esmfamilbagooshi.free.views.wordle.wordle_splash;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import mbm.esmfamilbagooshi.free.components.Presenter;
import mbm.esmfamilbagooshi.free.components.controller.AppDialog;
import mbm.esmfamilbagooshi.free.components.controller.AppStorage;
import mbm.esmfamilbagooshi.free.components.controller.WordleGameConfig;
import mbm.esmfamilbagooshi.free.data.DataListener;
import mbm.esmfamilbagooshi.free.data.UserRepository;
import mbm.esmfamilbagooshi.free.data.Utils;
import mbm.esmfamilbagooshi.free.data.WordleRepository;
import mbm.esmfamilbagooshi.free.data.model.ConfigModel;
import mbm.esmfamilbagooshi.free.data.model.UserModel;
import mbm.esmfamilbagooshi.free.data.model.WordleMessageModel;
import mbm.esmfamilbagooshi.free.data.model.WordleModel;
import mbm.esmfamilbagooshi.free.data.network.UserRepositoryImpl;
import mbm.esmfamilbagooshi.free.data.network.WordleRepositoryImpl;

public class WordleSplashPresenter extends Presenter<WordleSplashPresenter.View> {
  private final UserRepository userRepository;
  private final WordleRepository wordleRepository;
  /**
   * Static, so it outlasts presenter instances within the process; after one successful load,
   * later splash screens skip the config request.
   */
  private static boolean CONFIG_LOADED = false;
  private boolean levelUp = false;
  /**
   * Filled by wordleMessages; counter is the index of the next message to show.
   */
  List<WordleMessageModel> wordleMessageModels = new ArrayList<>();
  private int counter = 0;
  private Activity activity;

  WordleSplashPresenter(Activity activity) {
    this.userRepository = new UserRepositoryImpl();
    this.wordleRepository = new WordleRepositoryImpl();
    this.activity = activity;
  }

  void currentUser() {
    getView().showLoading();
    userRepository.currentUser(new DataListener<JsonObject>() {
      @Override
      public void onResponse(JsonObject response) {
        UserModel userModel = Utils.parseJson(response.getAsJsonObject("data").toString(), UserModel.class);
        // The stored level is read before setUserModel overwrites it, so this order is needed. For
        // example, stored level 3 and server level 4 gives levelUp true.
        levelUp = AppStorage.getInstance().getUserModel().getLevel() < userModel.getLevel();
        AppStorage.getInstance().setUserModel(userModel);
        // A "wordle" key means a game is in progress, so the message and level-up dialogs are
        // skipped and the view resumes that game.
        if (response.has("wordle")) {
          getView().onRunningGameAvailable(Utils.parseJson(response.getAsJsonObject("wordle").toString(),
                  WordleModel.class));
        } else {
          checkForAchivements();
        }
      }

      @Override
      public void onError(String errorMessage) {
        getView().hideLoading();
        getView().showMessage(errorMessage);
      }
    });
  }

  /**
   * Shows one dialog at a time. Each dismissal increments counter and calls this method again, so
   * the messages appear in list order. The level-up dialog follows once, because levelUp is reset
   * before the next call, and then done() is called.
   */
  private void checkForAchivements() {
    if (wordleMessageModels.size() > counter) {
      // Subtracts the coins of the current message and every later one from the stored balance, so
      // each dialog shows the balance before those rewards. With 100 coins and messages worth 10
      // and 20, the first dialog shows 70 and the second shows 80.
      int remainCoin = AppStorage.getInstance().getUserCoin();
      for (int i = counter; i < wordleMessageModels.size(); i++) {
        remainCoin = remainCoin - wordleMessageModels.get(i).getCoins();
      }
      AppDialog.with(activity).showAlertWordleMessageDialog(wordleMessageModels.get(counter), remainCoin, view -> {
        counter++;
        checkForAchivements();
      });
    } else {
      if (levelUp) {
        AppDialog.with(activity).showAlertLevelUpDialog(AppStorage.getInstance().getUserModel().getLevel(), view -> {
          levelUp = false;
          checkForAchivements();
        });
      } else {
        getView().done();
      }
    }
  }

  void config() {
    getView().showLoading();
    // When config is cached, loading is still shown and the chain starts at the messages step.
    if (CONFIG_LOADED) {
      wordleMessages();
      return;
    }
    wordleRepository.config(new DataListener<JsonObject>() {
      @Override
      public void onResponse(JsonObject response) {
        CONFIG_LOADED = true;
        // The full response is parsed into a ConfigModel and passed to WordleGameConfig before the
        // next step runs.
        WordleGameConfig.updateConfig(Utils.parseJson(response.toString(), ConfigModel.class));
        wordleMessages();
      }

      @Override
      public void onError(String errorMessage) {
        getView().hideLoading();
        getView().showMessage(errorMessage);
      }
    });
  }

  void wordleMessages() {
    userRepository.userWordleMessages(new DataListener<JsonArray>() {
      @Override
      public void onResponse(JsonArray response) {
        // Parsed messages are added to the shared list, and only after all are parsed does the
        // chain move on to currentUser.
        for (JsonElement element : response) {
          wordleMessageModels.add(Utils.parseJson(element.toString(), WordleMessageModel.class));
        }
        currentUser();
      }

      @Override
      public void onError(String errorMessage) {
        getView().hideLoading();
        getView().showMessage(errorMessage);
      }
    });

  }

  public interface View extends Presenter.View {
    void done();

    void onRunningGameAvailable(WordleModel model);
  }
}
