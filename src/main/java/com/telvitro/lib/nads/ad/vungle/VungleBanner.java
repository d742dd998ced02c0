/*
 * Wraps the Vungle banner SDK as a BannerAdAdapter. loadAd takes the placement id from
 * adData.adId, picks a banner size from AdConfigService.banner_style and calls Banners.loadBanner
 * with loadCallback. When the loaded ad is playable, loadCallback swaps any held banner view for a
 * new one bound to playCallback, and getBannerView returns that view. The loading and ready flags
 * come from the adapter base: loadAd sets them and the callbacks reset them. Each outcome goes to
 * adsListener with the AdBase that VungleSDK.getAdBase finds under the "banner" type.
 */
package com.telvitro.lib.nads.ad.vungle;

import android.text.TextUtils;
import android.view.View;

import com.zenratra.utils.DLog;
import com.telvitro.lib.ads.model.AdBase;
import com.telvitro.lib.nads.ad.BannerAdAdapter;
import com.telvitro.lib.nads.service.AdConfigService;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleBanner extends BannerAdAdapter {
    /**
     * The single live SDK banner view. It is destroyed and nulled before a new one is fetched and
     * again in onAdEnd, so getBannerView returns null between those points.
     */
    private com.vungle.warren.VungleBanner banner;
    /**
     * loadAd sets this and onAdLoad reads it to fetch the banner, so loadAd must have run before a
     * load callback arrives.
     */
    private String placementId = "";
    /**
     * Every loadAd that finds a placement id creates a new one. onAdLoad reads its size, which is
     * the same size that was passed to loadBanner.
     */
    private AdConfig adConfig;

    @Override
    public boolean isReady() {
        return ready;
    }

    private LoadAdCallback loadCallback = new LoadAdCallback() {

        @Override
        public void onAdLoad(String placementId) {
            // A load can finish and still not be playable at this size. That case is reported as
            // no fill, not as an error, and no banner view is created.
            if (Banners.canPlayAd(placementId, adConfig.getAdSize())) {
                loading = false;
                ready = true;

                if(banner != null) {
                    banner.destroyAd();
                    banner = null;
                }
                // The banner is fetched with the placement id field that loadAd set, while the
                // listener lookups here use the placement id passed in by the callback.
                banner = Banners.getBanner(VungleBanner.this.placementId, adConfig.getAdSize(), playCallback);

                AdBase ad = VungleSDK.getAdBase("banner", placementId);
                adsListener.onAdLoadSucceeded(ad);
            } else {
                loading = false;
                ready = false;

                AdBase ad = VungleSDK.getAdBase("banner", placementId);
                adsListener.onAdNoFound(ad);
            }
        }

        @Override
        public void onError(String placementId, VungleException e) {

            // For exception code 9, SDK initialisation is started again before the failure is
            // reported. The load itself is not retried here.
            if (e != null && e.getExceptionCode() == 9) {
                VungleSDK.initAd();
            }
            loading = false;
            ready = false;

            AdBase ad = VungleSDK.getAdBase("banner", placementId);
            adsListener.onAdError(ad, e != null ? e.getLocalizedMessage() : null, null);
        }
    };

    private PlayAdCallback playCallback = new PlayAdCallback() {

        @Override
        public void onAdStart(String placementId) {
            loading = false;
            ready = false;

            DLog.d("VungleBanner_onAdStart");
        }

        @Override
        public void onAdEnd(String placementId, boolean isCompletedView, boolean isCTAClicked) {
            // Because the view is destroyed when play ends, getBannerView returns null until a
            // later loadAd succeeds.
            if(banner != null) {
                banner.destroyAd();
                banner = null;
            }
            loading = false;
            ready = false;
            // Only a click is sent to adsListener. The end of play itself is only logged.
            if (isCTAClicked) {
                AdBase ad = VungleSDK.getAdBase("banner", placementId);
                adsListener.onAdClicked(ad);
            }

            DLog.d("VungleBanner_onAdEnd: " + isCompletedView);
        }

        @Override
        public void onError(String placementId, VungleException e) {
            AdBase ad = VungleSDK.getAdBase("banner", placementId);
            loading = false;
            ready = false;
            adsListener.onAdError(ad, e != null ? e.getLocalizedMessage() : null, null);

            DLog.d("VungleBanner_onError");
        }
    };

    @Override
    public View getBannerView() {
        return banner;
    }

    @Override
    public void loadAd() {

        // With no adData there is nothing to load, so the call returns without telling the
        // listener.
        if (adData == null) {
            loading = false;
            return;
        }

        try {
            // If the SDK is not initialised, the load is reported as an error and initialisation
            // is started; a later loadAd has to try again. If the check throws, the exception is
            // logged and loading goes on.
            if (!Vungle.isInitialized()) {
                if (DLog.isDebug()) {
                    DLog.d("VungleBanner", "load ad", "vungle", "all", "", "not init");
                }
                loading = false;
                adsListener.onAdError(adData, "VungleSdk not init", null);
                VungleSDK.initAd();
                return;
            }
        } catch (Exception e) {
            loading = false;
            DLog.e("VungleBanner Initialized error : " + e);
        }

        placementId = VungleSDK.extractPlacementId(adData.adId);
        if (DLog.isDebug()) {
            DLog.d("NGAds_Vungle_Banner_loadAd_placementId: " + placementId);
        }

        try {
            if (!TextUtils.isEmpty(placementId))
            {
                loading = true;
                adsListener.onAdStartLoad(adData);

                adConfig = new AdConfig();
                // A banner_style of 0 picks the standard banner size; any other value picks the
                // leaderboard size.
                if (AdConfigService.banner_style == 0) {
                    adConfig.setAdSize(AdConfig.AdSize.BANNER);
                } else {
                    adConfig.setAdSize(AdConfig.AdSize.BANNER_LEADERBOARD);
                }

                Banners.loadBanner(placementId, adConfig.getAdSize(), loadCallback);
            }
            else {
                loading = false;
                adsListener.onAdError(adData, "Vungle interstitial AdStartLoad error, placementId is null", null);
            }
        } catch (Exception e) {
            // An exception thrown here clears loading and is logged, but adsListener gets no error
            // callback.
            loading = false;
            DLog.e("VungleBanner loadAd error : " + e);
        }
    }

    @Override
    public String getName() {
        return "vungle";
    }
}
