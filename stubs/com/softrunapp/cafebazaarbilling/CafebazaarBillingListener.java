/*
 * Stand-in for the CafebazaarBilling library (Cafe Bazaar in-app billing), which is not served
 * here: the events CafebazaarBilling reports to the app.
 */
package com.softrunapp.cafebazaarbilling;

import com.softrunapp.cafebazaarbilling.util.Inventory;
import com.softrunapp.cafebazaarbilling.util.Purchase;

public interface CafebazaarBillingListener {
    void onStartConnectingToBazaar();

    void onConnectedToBazaar();

    void onQueryInventoryFinished(Inventory inventory);

    void onIabPurchaseFinished(Purchase purchase);

    void onConsumeFinished();

    void onCancel();

    void onFailed(String message);
}
