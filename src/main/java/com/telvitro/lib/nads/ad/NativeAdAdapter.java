package com.telvitro.lib.nads.ad;

import android.view.ViewGroup;

public abstract class NativeAdAdapter extends AdAdapter {
    /**
     * The container the native ad's view is put in.
     */
    public ViewGroup adLayout;

    /**
     * Puts the native ad's view into adLayout for the given page.
     */
    public abstract void bindView(String page);
}
