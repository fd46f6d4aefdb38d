/*
 * Stand-in for the Tapsell Plus ad SDK, which is not served here: the answer to a rewarded-video
 * request. A class, not an interface, because the app's overrides call super.response(...).
 */
package ir.tapsell.plus;

import ir.tapsell.plus.model.TapsellPlusAdModel;

public class AdRequestCallback {
    /**
     * An ad is ready; its response id is what showRewardedVideoAd takes. Does nothing unless
     * overridden.
     */
    public void response(TapsellPlusAdModel tapsellPlusAdModel) {
    }

    /**
     * No ad could be had. Does nothing unless overridden.
     */
    public void error(String message) {
    }
}
