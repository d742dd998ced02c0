// Stand-in for the Vungle ad network SDK: a banner is a plain solid placeholder with the word
// "Ad", sized for its slot.
package com.vungle.warren;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class VungleBanner extends TextView {

    VungleBanner(Context context, AdConfig.AdSize size, int color) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setWidth((int) (size.widthDp * density));
        setHeight((int) (size.heightDp * density));
        setBackgroundColor(color);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setText("Ad");
    }

    public void destroyAd() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
