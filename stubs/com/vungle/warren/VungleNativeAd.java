// Stand-in for the Vungle ad network SDK: a native ad renders as a plain solid placeholder with
// the word "Ad", and starts when it renders, as a banner does.
package com.vungle.warren;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class VungleNativeAd {
    private final Context context;
    private final AdConfig.AdSize size;
    private final String placementId;
    private final PlayAdCallback callback;

    VungleNativeAd(Context context, AdConfig.AdSize size, String placementId, PlayAdCallback callback) {
        this.context = context;
        this.size = size;
        this.placementId = placementId;
        this.callback = callback;
    }

    public View renderNativeView() {
        return new VungleBanner(context, size, Color.rgb(0x6A, 0x1B, 0x9A), placementId, callback);
    }
}
