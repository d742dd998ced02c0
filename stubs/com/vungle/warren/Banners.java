// Stand-in for the Vungle ad network SDK: banners load like other placements and are handed
// out as placeholder views.
package com.vungle.warren;

import android.graphics.Color;

import com.vungle.warren.error.VungleException;

public class Banners {
    public static void loadBanner(String placementId, AdConfig.AdSize size, LoadAdCallback callback) {
        // The size is ignored here; the real SDK checks it.
        Vungle.loadAd(placementId, callback);
    }

    public static boolean canPlayAd(String placementId, AdConfig.AdSize size) {
        return Vungle.canPlayAd(placementId);
    }

    /**
     * The loaded banner's view; the placement is no longer loaded afterwards.
     */
    public static VungleBanner getBanner(String placementId, AdConfig.AdSize size, PlayAdCallback callback) {
        if (!Vungle.unload(placementId)) {
            callback.onError(placementId, new VungleException(VungleException.NO_AD_LOADED));
            return null;
        }
        return new VungleBanner(Vungle.context, size, Color.rgb(0x15, 0x65, 0xC0), placementId, callback);
    }
}
