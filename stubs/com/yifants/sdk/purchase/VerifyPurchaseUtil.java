// Stand-in for the purchase verification service: logs each purchase handed to it.
package com.yifants.sdk.purchase;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;

public class VerifyPurchaseUtil {
    private static final VerifyPurchaseUtil instance = new VerifyPurchaseUtil();

    public static VerifyPurchaseUtil getInstance() {
        return instance;
    }

    public void build(Context context) {
    }

    public void verifyPurchase(int state, Purchase purchase) {
        Log.i("VerifyPurchase", "state " + state + " sku " + (purchase == null ? null : purchase.getSku()));
    }
}
