/*
 * Stand-in for the Tapsell Plus ad SDK, which is not served here: the listener App passes to
 * TapsellPlus.initialize.
 */
package ir.tapsell.plus;

import ir.tapsell.plus.model.AdNetworkError;
import ir.tapsell.plus.model.AdNetworks;

public interface TapsellPlusInitListener {
    void onInitializeSuccess(AdNetworks adNetworks);

    void onInitializeFailed(AdNetworks adNetworks, AdNetworkError adNetworkError);
}
