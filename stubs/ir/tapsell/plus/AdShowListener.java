/*
 * Stand-in for the Tapsell Plus ad SDK, which is not served here: the events of a shown
 * rewarded video. A class, not an interface, because the app's overrides call super.onX(...).
 * Each method does nothing unless overridden.
 */
package ir.tapsell.plus;

import ir.tapsell.plus.model.TapsellPlusAdModel;
import ir.tapsell.plus.model.TapsellPlusErrorModel;

public class AdShowListener {
    public void onOpened(TapsellPlusAdModel tapsellPlusAdModel) {
    }

    public void onClosed(TapsellPlusAdModel tapsellPlusAdModel) {
    }

    /**
     * The video was watched to the end, so its reward is due.
     */
    public void onRewarded(TapsellPlusAdModel tapsellPlusAdModel) {
    }

    public void onError(TapsellPlusErrorModel tapsellPlusErrorModel) {
    }
}
