/*
 * Stand-in for the Tapsell Plus ad SDK, which is not served here: no ad network is reached.
 * Initializing succeeds, a rewarded-video request answers with a fresh ad, and showing that ad
 * reports it opened, watched to the end (rewarded) and closed. Every answer is posted to the main
 * looper, as an SDK answers after the call has returned.
 */
package ir.tapsell.plus;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import ir.tapsell.plus.model.AdNetworks;
import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

public class TapsellPlus {

    /**
     * Response ids handed out by requestRewardedVideoAd and not shown yet. Each ad shows once.
     */
    private static final Set<String> requestedAds = new HashSet<>();

    public static void initialize(Context context, String appKey, TapsellPlusInitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializeSuccess(AdNetworks.TAPSELL));
    }

    public static void requestRewardedVideoAd(Activity activity, String zoneId, AdRequestCallback callback) {
        String responseId = UUID.randomUUID().toString();
        synchronized (requestedAds) {
            requestedAds.add(responseId);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.response(new TapsellPlusAdModel(responseId)));
    }

    public static void showRewardedVideoAd(Activity activity, String responseId, AdShowListener listener) {
        boolean requested;
        synchronized (requestedAds) {
            requested = requestedAds.remove(responseId);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!requested) {
                listener.onError(new TapsellPlusErrorModel("ad " + responseId + " was not requested or was already shown"));
                return;
            }
            TapsellPlusAdModel adModel = new TapsellPlusAdModel(responseId);
            listener.onOpened(adModel);
            listener.onRewarded(adModel);
            listener.onClosed(adModel);
        });
    }
}
