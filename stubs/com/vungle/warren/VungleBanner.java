// Stand-in for the Vungle ad network SDK: a banner is a plain solid placeholder with the word
// "Ad", sized for its slot; it starts (onAdStart) when it renders, on being attached to a window.
package com.vungle.warren;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class VungleBanner extends TextView {
    private final String placementId;
    private final PlayAdCallback callback;

    VungleBanner(Context context, AdConfig.AdSize size, int color, String placementId, PlayAdCallback callback) {
        super(context);
        this.placementId = placementId;
        this.callback = callback;
        float density = context.getResources().getDisplayMetrics().density;
        setWidth((int) (size.widthDp * density));
        setHeight((int) (size.heightDp * density));
        setBackgroundColor(color);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setText("Ad");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        callback.onAdStart(placementId);
    }

    public void destroyAd() {
        // Only detaches the view; the real SDK also releases the ad.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
