/*
 * Stand-in for the CafebazaarBilling library (Cafe Bazaar in-app billing), which is not served
 * here. It answers unpaid: a purchase connects, finds no owned purchases and then fails, since
 * there is no Bazaar to pay through, so the app never gets a paid Purchase from it. A consumed
 * purchase is reported as consumed. Every answer is posted to the main looper.
 */
package com.softrunapp.cafebazaarbilling;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.softrunapp.cafebazaarbilling.util.Inventory;
import com.softrunapp.cafebazaarbilling.util.Purchase;

public class CafebazaarBilling {

    private static final String PAYMENT_UNAVAILABLE = "پرداخت از کافه بازار در دسترس نیست";

    private final Handler handler;
    private CafebazaarBillingListener billingListener;

    private CafebazaarBilling(Builder builder) {
        this.handler = new Handler(builder.activity.getMainLooper());
        this.billingListener = builder.billingListener;
    }

    /**
     * Connects for this purchase and reports the steps; the purchase itself then fails.
     */
    public void purchase(String sku) {
        handler.post(() -> {
            if (billingListener == null)
                return;
            billingListener.onStartConnectingToBazaar();
            billingListener.onConnectedToBazaar();
            billingListener.onQueryInventoryFinished(new Inventory());
            billingListener.onFailed(PAYMENT_UNAVAILABLE);
        });
    }

    public void consumePurchase(Purchase purchase) {
        handler.post(() -> {
            if (billingListener != null)
                billingListener.onConsumeFinished();
        });
    }

    /**
     * Returns whether the result belonged to a purchase. The stand-in opens no payment screen, so
     * none does.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Drops the pending answers and the listener, so nothing reaches a destroyed activity.
     */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        billingListener = null;
    }

    /**
     * For tests only: the stand-in never pays, so a test that needs a paid purchase hands one to
     * this listener's onIabPurchaseFinished itself.
     */
    public CafebazaarBillingListener getBillingListener() {
        return billingListener;
    }

    public static class Builder {
        private final Activity activity;
        private CafebazaarBillingListener billingListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * The stand-in checks no purchase signatures, so the key is not kept.
         */
        public Builder setRsaKey(String rsaKey) {
            return this;
        }

        public Builder setBillingListener(CafebazaarBillingListener billingListener) {
            this.billingListener = billingListener;
            return this;
        }

        public CafebazaarBilling build() {
            return new CafebazaarBilling(this);
        }
    }
}
