/*
 * Stand-in for the CafebazaarBilling library (Cafe Bazaar in-app billing), which is not served
 * here: one paid purchase, by product id (sku) and purchase token. The stand-in itself never makes
 * one; only a test does.
 */
package com.softrunapp.cafebazaarbilling.util;

public class Purchase {
    private final String sku;
    private final String token;

    public Purchase(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }
}
