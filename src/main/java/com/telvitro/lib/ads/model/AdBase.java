package com.telvitro.lib.ads.model;

import com.telvitro.lib.nads.model.AdsData;

/**
 * A placement with its id, such as "vungle_PLACEMENT", and the page it was last shown on.
 */
public class AdBase extends AdsData {
    /**
     * AdManager asks the adapter for readiness with this adId.
     */
    public String adId;
    public String page;
}
