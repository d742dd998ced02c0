/*
 * Base for an ad network adapter bound to one placement. Subclasses load and report readiness, and
 * isReady(page) and show(page) default to the page-blind isReady and to doing nothing.
 */
package com.telvitro.lib.nads.ad;

import com.telvitro.lib.AdListener;
import com.telvitro.lib.ads.model.AdBase;

/**
 * One ad network's adapter for one placement.
 */
public abstract class AdAdapter {
    public AdBase adData;
    public AdListener adsListener;
    public boolean loading;
    public boolean ready;

    public abstract boolean isReady();

    public boolean isReady(String page) {
        return isReady();
    }

    public abstract void loadAd();

    public void show(String page) {
    }

    public abstract String getName();
}
