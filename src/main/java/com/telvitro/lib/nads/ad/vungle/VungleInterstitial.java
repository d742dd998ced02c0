/*
 * Adapts Vungle full-screen interstitials to InterstitialAdAdapter. loadAd turns adData.adId into
 * a placement id and calls Vungle.loadAd. isReady(page) asks the SDK whether a placement can play,
 * and show starts play with playCallback. loadCallback sets the inherited loading and ready flags.
 * playCallback clears ready and reports show, click and close to adsListener. Every callback finds
 * its AdBase through VungleSDK.getAdBase with the "interstitial" type.
 */
package com.telvitro.lib.nads.ad.vungle;

import android.text.TextUtils;

import com.zenratra.utils.DLog;
import com.telvitro.lib.ads.model.AdBase;
import com.telvitro.lib.nads.ad.InterstitialAdAdapter;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleInterstitial extends InterstitialAdAdapter {

    private final LoadAdCallback loadCallback = new LoadAdCallback() {
        // The AdBase is found by the placement id the SDK passes back, not taken from adData.
        @Override
        public void onAdLoad(String placementId) {
            loading = false;
            ready = true;

            AdBase ad = VungleSDK.getAdBase("interstitial", placementId);
            adsListener.onAdLoadSucceeded(ad);
        }

        @Override
        public void onError(String placementId, VungleException e) {
            // For exception code 9, SDK initialisation is started again before the load failure is
            // reported; the load is not retried.
            if (e != null && e.getExceptionCode() == 9) {
                VungleSDK.initAd();
            }
            loading = false;
            ready = false;

            AdBase ad = VungleSDK.getAdBase("interstitial", placementId);
            adsListener.onAdError(ad, e != null ? e.getLocalizedMessage() : null, null);
        }
    };

    /**
     * Every play outcome clears ready, so an ad that has played must be loaded again before
     * loadCallback sets ready.
     */
    protected final PlayAdCallback playCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementId) {
            ready = false;

            AdBase ad = VungleSDK.getAdBase("interstitial", placementId);
            adsListener.onAdShow(ad);
        }

        @Override
        public void onAdEnd(String placementId, boolean wasSuccessfulView,
                            boolean wasCallToActionClicked) {
            ready = false;

            AdBase ad = VungleSDK.getAdBase("interstitial", placementId);
            // For a clicked ad, onAdClicked is sent before onAdClosed. The close is sent whether
            // or not the view completed.
            if (wasCallToActionClicked) {
                adsListener.onAdClicked(ad);
            }
            adsListener.onAdClosed(ad);
        }

        @Override
        public void onError(String placementId, VungleException e) {
            // A play error with code 9 also restarts initialisation. loading is left unchanged
            // here.
            if (e != null && e.getExceptionCode() == 9) {
                VungleSDK.initAd();
            }
            ready = false;

            AdBase ad = VungleSDK.getAdBase("interstitial", placementId);
            adsListener.onAdError(ad, e != null ? e.getLocalizedMessage() : null, null);
        }
    };

    /**
     * Always false. Readiness is answered by isReady(page), which asks the SDK directly.
     */
    @Deprecated
    @Override
    public boolean isReady() {
        return false;
    }

    /**
     * @return whether the ad can be played
     */
    @Override
    public boolean isReady(String page) {

        boolean isReady = false;
        try {
            // page is parsed in the same name_id form as an ad id; for example "vungle_ABC" gives
            // placement ABC.
            String vungle_place_id = VungleSDK.extractPlacementId(page);
            if (!TextUtils.isEmpty(vungle_place_id)) {
                isReady = Vungle.canPlayAd(vungle_place_id);
                    if (isReady)
                    {
                        AdBase ad = VungleSDK.getAdBase("interstitial", vungle_place_id);
                        // If the SDK can play and an AdBase is registered for the placement,
                        // adData is switched to it, so the next show plays that placement.
                        if(ad != null)
                        {
                            adData = ad;
                        }
                    }
            } else {
                if (DLog.isDebug()) {
                    DLog.d("Vungle interstitial show error, placementId is null");
                }
            }
        } catch (Exception e) {
            // Any exception is swallowed, and the method then reports not ready.
            DLog.d("Vungle interstitial ready Exception!");
        }

        return isReady;
    }

    @Override
    public void loadAd() {
        if (adData == null) {
            loading = false;
            return;
        }

        // If the SDK is not initialised, the error is reported and initialisation is started. No
        // load is queued for later.
        if (!Vungle.isInitialized()) {
            if (DLog.isDebug()) {
                DLog.d("VungleInterstitial", "load ad", "vungle", "all", "", "not init");
            }
            loading = false;
            adsListener.onAdError(adData, "VungleSdk not init", null);
            VungleSDK.initAd();
            return;
        }

        String placementId = VungleSDK.extractPlacementId(adData.adId);
        if (DLog.isDebug()) {
            DLog.d("NGAds_Vungle_interstitial_loadAd_placementId: " + placementId);
        }
        // An adId with no part after the first underscore gives no placement, and the load fails
        // at once through onAdError.
        if (!TextUtils.isEmpty(placementId)) {
            loading = true;
            adsListener.onAdStartLoad(adData);
            Vungle.loadAd(placementId, loadCallback);
        }
        else {
            loading = false;
            adsListener.onAdError(adData, "Vungle interstitial AdStartLoad error, placementId is null", null);
        }
    }

    @Override
    public void show(String page) {
        // Every play uses a new default AdConfig.
        AdConfig adConfig = new AdConfig();

        // The placement comes from adData.adId, which a successful isReady(page) may have
        // replaced.
        String vungle_place_id = VungleSDK.extractPlacementId(adData.adId);
        if (DLog.isDebug()) {
            DLog.d("NGAds_Vungle_interstitial_show_placementId: " + vungle_place_id);
        }

        if (!TextUtils.isEmpty(vungle_place_id)) {
            try {
                // An exception thrown by playAd is only logged and is not passed on to
                // adsListener.
                Vungle.playAd(vungle_place_id, adConfig, playCallback);
            }catch (Exception e)
            {
                DLog.e(e);
            }
        }
        else
        {
            adsListener.onAdError(adData, "Vungle interstitial show error, placementId is null", null);
        }
    }

    @Override
    public String getName() {
        return "vungle";
    }
}
