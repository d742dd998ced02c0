/*
 * Adapts Vungle video ads to VideoAdAdapter. loadAd turns adData.adId into a placement id and
 * calls Vungle.loadAd. isReady(page) asks the SDK whether a placement can play, and show plays it
 * with playCallback. loadCallback sets the inherited loading and ready flags. playCallback clears
 * ready and reports show, reward, click and close to adsListener. Every AdBase is found through
 * VungleSDK.getAdBase with the "video" type.
 */
package com.telvitro.lib.nads.ad.vungle;

import android.text.TextUtils;

import com.zenratra.utils.DLog;
import com.telvitro.lib.ads.model.AdBase;
import com.telvitro.lib.nads.ad.VideoAdAdapter;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleVideo extends VideoAdAdapter {
    private final LoadAdCallback loadCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementId) {
            loading = false;
            ready = true;

            AdBase ad = VungleSDK.getAdBase("video", placementId);
            adsListener.onAdLoadSucceeded(ad);
        }

        @Override
        public void onError(String placementId, VungleException e) {
            loading = false;
            ready = false;
            // For exception code 9, SDK initialisation is started again. The flags are already
            // cleared, and the failure is reported after this.
            if (e != null && e.getExceptionCode() == 9) {
                VungleSDK.initAd();
            }
            AdBase ad = VungleSDK.getAdBase("video", placementId);
            adsListener.onAdError(ad, e != null ? e.getLocalizedMessage() : null, null);
        }
    };

    protected final PlayAdCallback playCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementId) {
            // Starting play clears ready, so the same loaded ad is not reported as ready again.
            ready = false;

            AdBase ad = VungleSDK.getAdBase("video", placementId);
            adsListener.onAdShow(ad);
        }

        @Override
        public void onAdEnd(String placementId, boolean wasSuccessfulView,
                            boolean wasCallToActionClicked) {
            ready = false;

            AdBase ad = VungleSDK.getAdBase("video", placementId);
            // A reward needs a completed view and the inherited needRewarded flag. A completed
            // view with needRewarded false sends no reward, and a skipped view never does.
            if (wasSuccessfulView && needRewarded) {
                adsListener.onRewarded(ad);
            }
            if (wasCallToActionClicked) {
                adsListener.onAdClicked(ad);
            }
            // The close always comes last, after any reward and click, whatever the view outcome.
            adsListener.onAdClosed(ad);
        }

        @Override
        public void onError(String placementId, VungleException e) {
            // A play error with code 9 also restarts initialisation; loading is left unchanged
            // here.
            if (e != null && e.getExceptionCode() == 9) {
                VungleSDK.initAd();
            }
            ready = false;

            AdBase ad = VungleSDK.getAdBase("video", placementId);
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
            // page is parsed like an ad id; for example "vungle_XYZ" gives placement XYZ.
            String vungle_place_id = VungleSDK.extractPlacementId(page);
            if (!TextUtils.isEmpty(vungle_place_id)) {
                isReady = Vungle.canPlayAd(vungle_place_id);
                if (isReady)
                {
                    AdBase ad = VungleSDK.getAdBase("video", vungle_place_id);
                    if(ad != null)
                    {
                        // If the SDK can play and an AdBase is registered for the placement,
                        // adData is switched to it, so the next show plays that placement.
                        adData = ad;
                    }
                }
            } else {
                if (DLog.isDebug()) {
                    DLog.d("Vungle video show error, placementId is null");
                }
            }
        } catch (Exception e) {
            // Any exception is swallowed, and the method then reports not ready.
            DLog.d("Vungle video ready Exception!");
        }

        return isReady;
    }

    @Override
    public void loadAd() {
        if (adData == null) {
            loading = false;
            return;
        }

        // If the SDK is not initialised, the error is reported and initialisation is started; the
        // caller has to load again later.
        if (!Vungle.isInitialized()) {
            if (DLog.isDebug()) {
                DLog.d("VungleVideo", "load ad", "vungle", "all", "", "not init");
            }
            loading = false;
            adsListener.onAdError(adData, "VungleSdk not init", null);
            VungleSDK.initAd();
            return;
        }

        String placementId = VungleSDK.extractPlacementId(adData.adId);
        if (DLog.isDebug()) {
            DLog.d("NGAds_Vungle_video_loadAd_placementId: " + placementId);
        }
        // With no placement id, the failure is reported at once and no SDK load starts.
        if (!TextUtils.isEmpty(placementId)) {
            loading = true;
            adsListener.onAdStartLoad(adData);
            Vungle.loadAd(placementId, loadCallback);
        }
        else {
            loading = false;
            adsListener.onAdError(adData, "Vungle video AdStartLoad error, instanceId is null", null);
        }
    }

    @Override
    public void show(String page) {
        if (adData != null) {
            // The page is recorded on adData before play, so later callbacks that look up this
            // same AdBase carry the page.
            adData.page = page;
        }
        AdConfig adConfig = new AdConfig();

        // The placement comes from adData.adId, which a successful isReady(page) may have
        // replaced.
        String vungle_place_id = VungleSDK.extractPlacementId(adData.adId);
        if (DLog.isDebug()) {
            DLog.d("NGAds_Vungle_video_show_placementId: " + vungle_place_id);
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
            adsListener.onAdError(adData, "Vungle video show error, placementId is null", null);
        }
    }

    @Override
    public String getName() {
        return "vungle";
    }
}
