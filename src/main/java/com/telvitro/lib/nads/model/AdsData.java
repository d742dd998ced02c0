package com.telvitro.lib.nads.model;

/**
 * One ad placement of the SDK config: the ad network's name and the ad type (banner,
 * interstitial, video or native).
 */
public class AdsData {
    public String name;
    /**
     * Also the key of AdConfigService.allAdDatas, through its hashCode().
     */
    public String type;
}
