// Stand-in for the Google Play Billing wrapper: setup succeeds and it answers unpaid. A purchase
// fails and queries find nothing owned, unless a test's own call to grant() owns the product.
package com.yifants.sdk.purchase;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GoogleBillingUtil {

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int responseCode);

        void onSetupError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String skuType, List<SkuDetails> list);

        void onQueryFail(int responseCode, String skuType, List<SkuDetails> list);

        void onQueryError();
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseCompleted(int state, Purchase purchase);

        void onPurchaseFailed(int state);

        void onPurchaseError(String errMsg);

        void onPurchaseCanceled();

        void onPurchasePending(int state, Purchase purchase);
    }

    private static final GoogleBillingUtil instance = new GoogleBillingUtil();
    private static final Set<String> owned = new LinkedHashSet<>();

    private List<String> inAppSkus = new ArrayList<>();
    private List<String> subsSkus = new ArrayList<>();
    private OnStartSetupFinishedListener setupListener;
    private OnQueryFinishedListener queryListener;
    private OnPurchaseFinishedListener purchaseListener;

    public static GoogleBillingUtil getInstance() {
        return instance;
    }

    /**
     * Only for tests: the player owns this product from now on, as if paid for.
     */
    public static synchronized void grant(String sku) {
        owned.add(sku);
    }

    public GoogleBillingUtil setDebugAble(boolean debugAble) {
        return this;
    }

    public GoogleBillingUtil setInAppSKUS(String[] skus) {
        inAppSkus = new ArrayList<>(Arrays.asList(skus));
        return this;
    }

    public GoogleBillingUtil setSubsSKUS(String[] skus) {
        subsSkus = new ArrayList<>(Arrays.asList(skus));
        return this;
    }

    public GoogleBillingUtil setAutoConsumeAsync(boolean autoConsume) {
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        setupListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        queryListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        purchaseListener = listener;
        return this;
    }

    public GoogleBillingUtil build(Context context) {
        // Reports setup success at once without connecting to Google Play, so no check of store
        // availability ever happens here.
        if (setupListener != null) {
            setupListener.onSetupSuccess();
        }
        return this;
    }

    public void purchaseInApp(Activity activity, String sku) {
        purchase(sku);
    }

    public void purchaseSubs(Activity activity, String sku) {
        purchase(sku);
    }

    private void purchase(String sku) {
        if (purchaseListener == null) {
            return;
        }
        boolean paid;
        synchronized (GoogleBillingUtil.class) {
            paid = owned.contains(sku);
        }
        if (paid) {
            purchaseListener.onPurchaseCompleted(BillingClient.BillingResponseCode.OK, new Purchase(sku, "token_" + sku));
        } else {
            purchaseListener.onPurchaseFailed(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
        }
    }

    public List<Purchase> queryPurchasesInApp() {
        return ownedOf(inAppSkus);
    }

    public List<Purchase> queryPurchasesSubs() {
        return ownedOf(subsSkus);
    }

    private static synchronized List<Purchase> ownedOf(List<String> skus) {
        List<Purchase> purchases = new ArrayList<>();
        for (String sku : owned) {
            if (skus.contains(sku)) {
                purchases.add(new Purchase(sku, "token_" + sku));
            }
        }
        return purchases;
    }

    /**
     * A consumed product is no longer owned.
     */
    public void consumeAsync(String purchaseToken) {
        synchronized (GoogleBillingUtil.class) {
            // Gets the sku back out of the token this stub builds, which works only for this
            // stub's own Purchase objects because Play Billing tokens are opaque.
            owned.remove(purchaseToken.substring("token_".length()));
        }
    }

    public void queryInventoryInApp() {
        // Always reports success with an empty list, where Play Billing returns the store details
        // of each known product.
        if (queryListener != null) queryListener.onQuerySuccess("inapp", new ArrayList<SkuDetails>());
    }

    public void queryInventorySubs() {
        if (queryListener != null) queryListener.onQuerySuccess("subs", new ArrayList<SkuDetails>());
    }
}
