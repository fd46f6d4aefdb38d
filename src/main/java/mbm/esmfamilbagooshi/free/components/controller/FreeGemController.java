package mbm.esmfamilbagooshi.free.components.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import ir.tapsell.plus.AdRequestCallback;
import ir.tapsell.plus.AdShowListener;
import ir.tapsell.plus.TapsellPlus;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

import mbm.esmfamilbagooshi.free.R;
import mbm.esmfamilbagooshi.free.data.DataListener;
import mbm.esmfamilbagooshi.free.data.UserRepository;
import mbm.esmfamilbagooshi.free.data.model.ConfigModel;
import mbm.esmfamilbagooshi.free.data.model.UserModel;
import mbm.esmfamilbagooshi.free.data.network.UserRepositoryImpl;
import mbm.esmfamilbagooshi.free.utils.Utils;

/**
 * Free gems, in dialog_gem_free: up to four rewarded videos a user can watch, one after the other
 * (the config's freeCoin.tapsell holds each video's gems; the user's freeCoin.tapsellCount says how
 * many are watched), and one claim each for following on Instagram and Telegram and for commenting
 * on Bazaar (the config's freeCoin.social gems). A watched video or a claim is reported to the
 * server, which adds its gems and answers with the user; the stored user becomes that one and the
 * listener gets the gems. A social page is claimed when the user comes back from it, so the owning
 * activity hands on its onPause and onResume.
 */
public class FreeGemController {

    private static final String INSTAGRAM = "instagram";
    private static final String TELEGRAM = "telegram";
    private static final String BAZAAR_COMMENT = "bazaarComment";

    private static final int[] LAYOUT_AD_IDS = {R.id.layoutAd1, R.id.layoutAd2, R.id.layoutAd3, R.id.layoutAd4};
    private static final int[] TEXT_VIDEO_GEM_IDS = {R.id.textViewVideoGem1, R.id.textViewVideoGem2, R.id.textViewVideoGem3, R.id.textViewVideoGem4};

    private final Activity activity;
    private final UserRepository userRepository = new UserRepositoryImpl();
    private FreeGemListener freGemListener;
    private Dialog dialog;
    private Dialog dialogLoading;
    private boolean videoRewarded;

    /**
     * The social page opened last and not claimed yet, and whether the app has been left for it.
     */
    private String openedSocial;
    private boolean leftForSocial;

    public FreeGemController(Activity activity) {
        this.activity = activity;
    }

    public void setFreGemListener(FreeGemListener freGemListener) {
        this.freGemListener = freGemListener;
    }

    public void show() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_gem_free);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
        dialog.setCancelable(true);

        AppRipple.setViewRipple(dialog.findViewById(R.id.cardViewInstagram),
                dialog.findViewById(R.id.cardViewTelegram),
                dialog.findViewById(R.id.cardViewCafebazaarComment));

        updateDialog();
        dialog.show();
    }

    /**
     * Shows what is left from the stored user: the next video can be watched, the ones before it
     * are done, and each claimed social card shows as done.
     */
    private void updateDialog() {
        ConfigModel.FreeCoin freeCoin = WordleGameConfig.FREE_COIN;
        List<String> videoGems = freeCoin.getTapsell();
        int watched = getWatchedVideos();

        for (int i = 0; i < LAYOUT_AD_IDS.length; i++) {
            View layoutAd = dialog.findViewById(LAYOUT_AD_IDS[i]);
            TextView textViewVideoGem = dialog.findViewById(TEXT_VIDEO_GEM_IDS[i]);
            if (videoGems == null || i >= videoGems.size()) {
                layoutAd.setVisibility(View.GONE);
                continue;
            }
            layoutAd.setOnClickListener(null);
            int gem = Integer.parseInt(videoGems.get(i));
            if (i < watched) {
                textViewVideoGem.setText("دیده شد");
                layoutAd.setAlpha(0.5f);
            } else if (i == watched) {
                textViewVideoGem.setText(Utils.toFarsiDigit(gem));
                layoutAd.setAlpha(1f);
                layoutAd.setOnClickListener(v -> startVideo(gem));
            } else {
                textViewVideoGem.setText(Utils.toFarsiDigit(gem));
                layoutAd.setAlpha(0.5f);
            }
        }
        int left = videoGems == null ? 0 : Math.max(videoGems.size() - watched, 0);
        ((TextView) dialog.findViewById(R.id.txt_tapsell_title)).setText("ویدیو ببین و الماس بگیر (" + Utils.toFarsiDigit(left) + " ویدیو مانده)");

        UserModel.FreeCoin userFreeCoin = AppStorage.getInstance().getUserModel().getFreeCoin();
        updateSocialCard(R.id.cardViewInstagram, R.id.textViewInstagramGem, INSTAGRAM, isClaimed(userFreeCoin, INSTAGRAM));
        updateSocialCard(R.id.cardViewTelegram, R.id.textViewTelegramGem, TELEGRAM, isClaimed(userFreeCoin, TELEGRAM));
        updateSocialCard(R.id.cardViewCafebazaarComment, R.id.textViewCafebazaarCommentGem, BAZAAR_COMMENT, isClaimed(userFreeCoin, BAZAAR_COMMENT));
    }

    /**
     * A claimed card shows as done and opens nothing.
     */
    private void updateSocialCard(int cardId, int textId, String social, boolean claimed) {
        TextView textViewGem = dialog.findViewById(textId);
        View card = dialog.findViewById(cardId);
        card.setAlpha(claimed ? 0.5f : 1f);
        card.setOnClickListener(claimed ? null : v -> openSocial(social));
        textViewGem.setText(claimed ? "دریافت شد" : Utils.toFarsiDigit(WordleGameConfig.FREE_COIN.getSocial()));
    }

    private int getWatchedVideos() {
        Integer count = AppStorage.getInstance().getUserModel().getFreeCoin().getTapsellCount();
        return count == null ? 0 : count;
    }

    private boolean isClaimed(UserModel.FreeCoin userFreeCoin, String social) {
        switch (social) {
            case INSTAGRAM:
                return Boolean.TRUE.equals(userFreeCoin.getInstagram());
            case TELEGRAM:
                return Boolean.TRUE.equals(userFreeCoin.getTelegram());
            default:
                return Boolean.TRUE.equals(userFreeCoin.getBazaarComment());
        }
    }

    private void startVideo(int gem) {
        dialogLoading = AppDialog.with(activity).getDialogLoading();
        dialogLoading.show();

        TapsellPlus.requestRewardedVideoAd(activity, "YOUR_TAPSELL_ZONE_ID", new AdRequestCallback() {
            @Override
            public void response(TapsellPlusAdModel tapsellPlusAdModel) {
                super.response(tapsellPlusAdModel);

                dialogLoading.dismiss();
                showVideo(tapsellPlusAdModel.getResponseId(), gem);
            }

            @Override
            public void error(String message) {
                dialogLoading.dismiss();
                showMessage(message);
            }
        });
    }

    private void showVideo(String responseId, int gem) {
        TapsellPlus.showRewardedVideoAd(activity, responseId, new AdShowListener() {
            @Override
            public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onOpened(tapsellPlusAdModel);

                videoRewarded = false;
            }

            @Override
            public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onRewarded(tapsellPlusAdModel);

                videoRewarded = true;
            }

            @Override
            public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
                super.onClosed(tapsellPlusAdModel);

                // gems are given only for a video watched to the end
                if (videoRewarded)
                    claimVideo(tapsellPlusAdModel.getResponseId(), gem);
                else
                    showMessage("برای دریافت الماس باید ویدیو رو تا انتها ببینید");
            }

            @Override
            public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
                super.onError(tapsellPlusErrorModel);

                showMessage(tapsellPlusErrorModel.getErrorMessage());
            }
        });
    }

    private void claimVideo(String responseId, int gem) {
        userRepository.tapsell(responseId, gem, new DataListener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                onGem(response, gem);
            }

            @Override
            public void onError(String message) {
                showMessage(message);
            }
        });
    }

    /**
     * Opens the Instagram or Telegram page of the config, or the app's page in Bazaar to comment.
     */
    private void openSocial(String social) {
        Intent intent;
        switch (social) {
            case INSTAGRAM:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(WordleGameConfig.FREE_COIN.getInstagramUrl()));
                break;
            case TELEGRAM:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(WordleGameConfig.FREE_COIN.getTelegramUrl()));
                break;
            default:
                intent = new Intent(Intent.ACTION_EDIT);
                intent.setData(Uri.parse("bazaar://details?id=" + activity.getPackageName()));
                intent.setPackage("com.farsitel.bazaar");
                break;
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            showMessage(BAZAAR_COMMENT.equals(social) ? "کافه بازار نصب نیست" : "صفحه باز نشد");
            return;
        }
        openedSocial = social;
        leftForSocial = false;
    }

    /**
     * Called from the activity's onPause: the app is being left, for the social page if one was
     * just opened.
     */
    public void onPause() {
        if (openedSocial != null)
            leftForSocial = true;
    }

    /**
     * Called from the activity's onResume: back from the social page, its gems are claimed.
     */
    public void onResume() {
        if (openedSocial == null || !leftForSocial)
            return;
        String social = openedSocial;
        openedSocial = null;
        leftForSocial = false;
        claimSocial(social);
    }

    private void claimSocial(String social) {
        DataListener<JsonObject> listener = new DataListener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                onGem(response, WordleGameConfig.FREE_COIN.getSocial());
            }

            @Override
            public void onError(String message) {
                showMessage(message);
            }
        };
        switch (social) {
            case INSTAGRAM:
                userRepository.instagram(listener);
                break;
            case TELEGRAM:
                userRepository.telegram(listener);
                break;
            default:
                userRepository.cafebazaarComment(listener);
                break;
        }
    }

    /**
     * The server has added the gems and answered with the user ({"data": user}): it is stored, the
     * dialog shows what is left and the listener gets the gems.
     */
    private void onGem(JsonObject response, int gem) {
        AppStorage.getInstance().setUserModel(new Gson().fromJson(response.getAsJsonObject("data"), UserModel.class));
        updateDialog();
        if (freGemListener != null)
            freGemListener.onFreeGem(gem);
    }

    private void showMessage(String message) {
        AppDialog.with(activity).showAlertDialog(message);
    }

    public interface FreeGemListener {
        void onFreeGem(int gem);
    }
}
