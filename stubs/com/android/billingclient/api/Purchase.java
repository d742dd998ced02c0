// Stand-in for Google Play Billing: an owned product.
package com.android.billingclient.api;

public class Purchase {
    private final String sku;
    private final String purchaseToken;

    /**
     * Unlike Play Billing, this takes the sku and token rather than purchase JSON and a signature.
     */
    public Purchase(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
