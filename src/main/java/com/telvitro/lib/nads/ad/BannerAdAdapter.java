/*
 * Adapter kind whose loaded ad is handed out as a view.
 */
package com.telvitro.lib.nads.ad;

import android.view.View;

public abstract class BannerAdAdapter extends AdAdapter {
    public abstract View getBannerView();
}
