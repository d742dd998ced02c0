// Stand-in for the Vungle ad network SDK: init succeeds at once; a load marks the placement
// loaded; playing a loaded ad starts and completes it and unloads it; playing an unloaded one is
// an error. Callbacks come at once on the calling thread.
package com.vungle.warren;

import android.content.Context;

import com.vungle.warren.error.VungleException;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Vungle {
    public enum Consent {
        OPTED_IN, OPTED_OUT
    }

    static Context context;
    private static boolean initialized;
    private static Consent consent;
    private static final Set<String> loaded = Collections.synchronizedSet(new HashSet<String>());

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(String appId, Context ctx, InitCallback callback) {
        context = ctx;
        initialized = true;
        callback.onSuccess();
    }

    public static void updateConsentStatus(Consent status, String version) {
        consent = status;
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        if (!initialized) {
            callback.onError(placementId, new VungleException(VungleException.VUNGLE_NOT_INTIALIZED));
            return;
        }
        loaded.add(placementId);
        callback.onAdLoad(placementId);
    }

    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        if (!unload(placementId)) {
            callback.onError(placementId, new VungleException(VungleException.NO_AD_LOADED));
            return;
        }
        // Starts and ends at once, always completed and unclicked; the real SDK shows a
        // full-screen ad first.
        callback.onAdStart(placementId);
        callback.onAdEnd(placementId, true, false);
    }

    public static VungleNativeAd getNativeAd(String placementId, AdConfig config, PlayAdCallback callback) {
        if (!unload(placementId)) {
            callback.onError(placementId, new VungleException(VungleException.NO_AD_LOADED));
            return null;
        }
        return new VungleNativeAd(context, config.getAdSize(), placementId, callback);
    }

    static boolean unload(String placementId) {
        return loaded.remove(placementId);
    }
}
