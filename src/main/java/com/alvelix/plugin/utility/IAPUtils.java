/*
 * Wraps a Google Play billing helper around a catalogue of product ids that init loads: consumable
 * in-app items, in-app items kept unconsumed, and subscriptions. init must run first, because it
 * creates the id lists and registers the setup and purchase listeners. buyItem starts a purchase
 * and keeps one callback, which the purchase listener fires once and then clears. Consumable
 * purchases are consumed on setup, after each purchase and during restore. Unconsumed items and
 * subscriptions stay owned, and restore reports them.
 */
package com.alvelix.plugin.utility;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.alvelix.plugin.userData.UserData;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.VerifyPurchaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IAPUtils {

    private ArrayList<String> mInAppUnConsume;
    private ArrayList<String> mInApp;
    private ArrayList<String> mSubscription;
    /**
     * Callback for the purchase started by the latest buyItem; each call replaces it, and it is
     * set to null once notified.
     */
    private OnIAPAction iapListener = null;
    private static IAPUtils instance;

    public static IAPUtils getInstance() {
        if (instance == null) {
            instance = new IAPUtils();
        }
        return instance;
    }

    /**
     * The lists are created only when null and are then appended to, so a second init adds the
     * same ids again. Any JSON or billing error is swallowed and can leave init half done.
     */
    public void init(Context context, JSONObject jsonObject) {
        try {
            JSONArray jsonxInApp;
            if (jsonObject.has("inApp")) {
                jsonxInApp = jsonObject.getJSONArray("inApp");
            } else {
                jsonxInApp = new JSONArray();
            }
            JSONArray jsonxInAppUnConsume;
            if (jsonObject.has("inAppUnConsume")) {
                jsonxInAppUnConsume = jsonObject.getJSONArray("inAppUnConsume");
            } else {
                jsonxInAppUnConsume = new JSONArray();
            }
            JSONArray jsonxSubscription;
            if (jsonObject.has("subscription")) {
                jsonxSubscription = jsonObject.getJSONArray("subscription");
            } else {
                jsonxSubscription = new JSONArray();
            }
            if (mInApp == null) {
                mInApp = new ArrayList<>();
            }
            if (mInAppUnConsume == null) {
                mInAppUnConsume = new ArrayList<>();
            }
            if (mSubscription == null) {
                mSubscription = new ArrayList<>();
            }
            for (int i = 0; i < jsonxSubscription.length(); i++) {
                mSubscription.add(jsonxSubscription.getString(i));
            }
            ArrayList<String> mSubs = new ArrayList<>(mSubscription);
            for (int i = 0; i < jsonxInAppUnConsume.length(); i++) {
                mInAppUnConsume.add(jsonxInAppUnConsume.getString(i));
            }
            // Unconsumed and consumable ids are both registered as in-app SKUs; the split only
            // matters inside consumeIAP.
            ArrayList<String> mInAppALL = new ArrayList<>(mInAppUnConsume);
            for (int i = 0; i < jsonxInApp.length(); i++) {
                mInApp.add(jsonxInApp.getString(i));
            }
            mInAppALL.addAll(mInApp);
            String[] inappALL = new String[mInAppALL.size()];
            String[] subs = new String[mSubs.size()];
            VerifyPurchaseUtil.getInstance().build(context);
            // Auto-consume is off, so consumeIAP alone decides which in-app purchases get
            // consumed.
            GoogleBillingUtil.getInstance().setDebugAble(false)
                    .setInAppSKUS(mInAppALL.toArray(inappALL))
                    .setSubsSKUS(mSubs.toArray(subs))
                    .setAutoConsumeAsync(false)
                    .setOnStartSetupFinishedListener(onStartSetupFinishedListener)
                    .setOnQueryFinishedListener(onQueryFinishedListener)
                    .setOnPurchaseFinishedListener(onPurchaseFinishedListener)
                    .build(context);
            // Writes 0 to the stored subscription flag when no configured subscription is owned;
            // this class never writes any other value.
            if (!isSub()) {
                UserData.getInstance().updateUserData().putInt("USER_I_STATUS_SUB", 0).apply();
            }
        } catch (Exception e) {

        }

    }

    /**
     * A blank id returns before the listener is stored. An id found in no list stores the listener
     * but starts no purchase. An id found in both an in-app list and the subscription list starts
     * both flows.
     */
    public void buyItem(Activity activity, String productID, OnIAPAction event) {
        if (ParseUtils.isBlankString(productID)) {
            return;
        }
        iapListener = event;
        if (mInApp.contains(productID) || mInAppUnConsume.contains(productID)) {
            GoogleBillingUtil.getInstance().purchaseInApp(activity, productID);
        }
        if (mSubscription.contains(productID)) {
            GoogleBillingUtil.getInstance().purchaseSubs(activity, productID);
        }
    }

    public void restore(OnRestore event) {
        List<Purchase> purchasesInApp = GoogleBillingUtil.getInstance().queryPurchasesInApp();
        List<Purchase> purchasesSubs = GoogleBillingUtil.getInstance().queryPurchasesSubs();
        List<Purchase> purchases = new ArrayList<>();
        if (purchasesInApp != null && purchasesInApp.size() > 0) {
            purchases.addAll(purchasesInApp);
        }
        if (purchasesSubs != null && purchasesSubs.size() > 0) {
            purchases.addAll(purchasesSubs);
        }
        // Consumed purchases are removed, and i-- keeps the index on the element that shifted into
        // the freed slot. Example: for [A consumable, B unconsumed], A is removed at i=0, i goes
        // back to 0, and B is checked next and kept.
        for (int i = 0; i < purchases.size(); i++) {
            Purchase purchase = purchases.get(i);
            if (consumeIAP(purchase.getSku(), purchase.getPurchaseToken())) {
                purchases.remove(i);
                i--;
            }
        }
        ArrayList<String> skus = new ArrayList<>();
        for (Purchase purchase : purchases) {
            skus.add(purchase.getSku());
        }
        // Reports the SKUs still owned after consumption, that is unconsumed items and
        // subscriptions, on the calling thread before returning.
        event.OnComplete(skus);
    }

    /**
     * Results go to onQueryFinishedListener, whose methods are all empty, so this call only starts
     * the query.
     */
    public void queryInfo(boolean isSub) {
        if (isSub) {
            GoogleBillingUtil.getInstance().queryInventorySubs();
        } else {
            GoogleBillingUtil.getInstance().queryInventoryInApp();
        }

    }

    /**
     * True when the SKU of an owned subscription matches a configured subscription id, ignoring
     * case.
     */
    public boolean isSub() {
        List<Purchase> purchasesSubs = GoogleBillingUtil.getInstance().queryPurchasesSubs();
        if (purchasesSubs != null && purchasesSubs.size() > 0) {
            for (int i = 0; i < purchasesSubs.size(); i++) {
                for (String productID : mSubscription) {
                    if (productID.equalsIgnoreCase(purchasesSubs.get(i).getSku())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns false and does nothing for unconsumed or subscription ids. Any other SKU, including
     * one not in mInApp, gets an asynchronous consume request and returns true.
     */
    private boolean consumeIAP(String productID, String PurchaseToken) {
        for (String purchase : mInAppUnConsume) {
            if (productID.equalsIgnoreCase(purchase)) {
                return false;
            }
        }
        for (String purchase : mSubscription) {
            if (productID.equalsIgnoreCase(purchase)) {
                return false;
            }
        }
        GoogleBillingUtil.getInstance().consumeAsync(PurchaseToken);
        return true;
    }


    private GoogleBillingUtil.OnStartSetupFinishedListener onStartSetupFinishedListener = new GoogleBillingUtil.OnStartSetupFinishedListener() {
        @Override
        public void onSetupSuccess() {
            // Once the connection is ready, each consumable in-app purchase that is already owned
            // is consumed.
            List<Purchase> purchases = GoogleBillingUtil.getInstance().queryPurchasesInApp();
            if (purchases != null && purchases.size() > 0) {
                for (int i = 0; i < purchases.size(); i++) {
                    consumeIAP(purchases.get(i).getSku(), purchases.get(i).getPurchaseToken());
                }
            }
        }

        @Override
        public void onSetupFail(int i) {
        }

        @Override
        public void onSetupError() {
        }
    };

    private GoogleBillingUtil.OnQueryFinishedListener onQueryFinishedListener = new GoogleBillingUtil.OnQueryFinishedListener() {
        @Override
        public void onQuerySuccess(String type, List<SkuDetails> skuDetailsList) {

        }

        @Override
        public void onQueryFail(int responseCode, String sku, List<SkuDetails> skuDetailsList) {

        }

        @Override
        public void onQueryError() {

        }
    };

    private GoogleBillingUtil.OnPurchaseFinishedListener onPurchaseFinishedListener = new GoogleBillingUtil.OnPurchaseFinishedListener() {
        @Override
        public void onPurchaseCompleted(int state, Purchase purchase) {
            // Verifies the purchase, consumes it if consumable, then reports success once and
            // clears the callback so later events cannot fire it again.
            if (purchase != null) {
                VerifyPurchaseUtil.getInstance().verifyPurchase(state, purchase);
                consumeIAP(purchase.getSku(), purchase.getPurchaseToken());
                if (iapListener != null) {
                    iapListener.OnComplete(true);
                    iapListener = null;
                }
            }
        }

        @Override
        public void onPurchaseFailed(int state) {
            if (iapListener != null) {
                iapListener.OnComplete(false);
                iapListener = null;
            }
        }

        @Override
        public void onPurchaseError(String errMsg) {
            if (iapListener != null) {
                iapListener.OnComplete(false);
                iapListener = null;
            }
        }

        @Override
        public void onPurchaseCanceled() {
            if (iapListener != null) {
                iapListener.OnComplete(false);
                iapListener = null;
            }
        }

        @Override
        public void onPurchasePending(int state, Purchase purchase) {
            VerifyPurchaseUtil.getInstance().verifyPurchase(state, purchase);
            // An already-owned item is consumed, but the callback is neither called nor cleared;
            // any other pending state reports failure.
            if (state == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                consumeIAP(purchase.getSku(), purchase.getPurchaseToken());
            } else {
                if (iapListener != null) {
                    iapListener.OnComplete(false);
                    iapListener = null;
                }
            }
        }
    };


    public interface OnIAPAction {
        /**
         * paySuccess is true only from onPurchaseCompleted with a non-null purchase.
         */
        void OnComplete(Boolean paySuccess);
    }

    public interface OnRestore {
        /**
         * Receives the SKUs restore still finds owned after consumption; the list may be empty.
         */
        void OnComplete(ArrayList<String> productID);
    }
}
