/*
 * Adapts Vungle native MREC ads to NativeAdAdapter. loadAd takes the placement id from
 * adData.adId, stores it and calls Vungle.loadAd. isReady(page) asks the SDK whether a placement
 * can play. bindView fetches a VungleNativeAd for the stored placement, renders its view into the
 * inherited adLayout and reports the show. When play ends, playCallback takes that view back out
 * of adLayout. This adapter only manages loading and never sets ready, and its AdBase lookups use
 * the "native" type.
 */
package com.telvitro.lib.nads.ad.vungle;

import android.text.TextUtils;
import android.view.View;

import com.zenratra.utils.DLog;
import com.telvitro.lib.ads.model.AdBase;
import com.telvitro.lib.nads.ad.NativeAdAdapter;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleNativeAd;
import com.vungle.warren.error.VungleException;

public class VungleNative extends NativeAdAdapter {
    /**
     * Created with the MREC size on the first bindView and reused by every later bind.
     */
    private AdConfig adConfig;

    /**
     * bindView sets this and onAdEnd nulls it. onAdEnd removes the view only when both this and
     * adView are set.
     */
    public VungleNativeAd vungleNativeAd;
    View adView;
    /**
     * loadAd writes this and bindView reads it, so bindView needs an earlier loadAd to have a
     * placement to fetch.
     */
    String placementId = "";

    LoadAdCallback loadCallback = new LoadAdCallback() {
        @Override
        public void onAdLoad(String placementReferenceId) {
            // Only loading is cleared. Readiness comes from isReady(page), which asks the SDK.
            loading = false;

            AdBase ad = VungleSDK.getAdBase("native", placementReferenceId);
            adsListener.onAdLoadSucceeded(ad);
        }

        @Override
        public void onError(String placementId, VungleException e) {
            // For exception code 9, SDK initialisation is started again before the failure is
            // reported.
            if (e != null && e.getExceptionCode() == 9) {
                VungleSDK.initAd();
            }
            loading = false;

            AdBase ad = VungleSDK.getAdBase("native", placementId);
            adsListener.onAdError(ad, e != null ? e.getLocalizedMessage() : null, null);
        }
    };

    PlayAdCallback playCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementReferenceId) {
            // The start of play is only logged; bindView is what reports the show.
            DLog.d("NGAds_Vungle onAdStart placementId"+ placementReferenceId);
        }

        @Override
        public void onAdEnd(String placementReferenceId, boolean wasSuccessfulView,
                            boolean wasCallToActionClicked) {
            DLog.d("NGAds_Vungle onAdEnd placementId"+ placementReferenceId+ "; completed: "+wasSuccessfulView+"; isCTAClicked: "+wasCallToActionClicked);

            AdBase ad = VungleSDK.getAdBase("native", placementReferenceId);
            if (wasCallToActionClicked) {
                adsListener.onAdClicked(ad);
            }
            // adView stays set after it is removed; the next bindView overwrites it.
            if (vungleNativeAd != null && adView != null) {
                adLayout.removeView(adView);

                vungleNativeAd = null;
            }

        }

        @Override
        public void onError(String placementId, VungleException e) {
            // Unlike the load path, a play error does not touch loading. Code 9 still restarts
            // initialisation.
            if (e != null && e.getExceptionCode() == 9) {
                VungleSDK.initAd();
            }
            AdBase ad = VungleSDK.getAdBase("native", placementId);
            adsListener.onAdError(ad, e != null ? e.getLocalizedMessage() : null, null);
        }
    };


    @Deprecated
    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public boolean isReady(String page) {
        boolean bReady = false;

        try {
            String vungle_place_id = VungleSDK.extractPlacementId(page);
            if (!TextUtils.isEmpty(vungle_place_id)) {
                // Readiness is the SDK's answer for the placement parsed from page, in the same
                // name_id form as an ad id.
                bReady = Vungle.canPlayAd(vungle_place_id);
                DLog.d("NGAds_Vungle nativeAd placementId"+ vungle_place_id + "; isReady: "+bReady);
                if (bReady)
                {
                    AdBase ad = VungleSDK.getAdBase("native", vungle_place_id);
                    if(ad != null)
                    {
                        // A registered AdBase replaces adData, so the page that bindView records
                        // and the AdBase it reports to the listener belong to this placement.
                        adData = ad;
                    }
                }
            } else {
                if (DLog.isDebug()) {
                    DLog.d("Vungle Native error, placementId is null");
                }
            }
        } catch (Exception e) {
            DLog.d("Vungle Native ready Exception!");
        }

        return bReady;
    }

    @Override
    public void bindView(String page) {
        if (adConfig == null) {
            adConfig = new AdConfig();
            adConfig.setAdSize(AdConfig.AdSize.VUNGLE_MREC);
        }
        // If getNativeAd returns null, nothing is rendered or reported.
        vungleNativeAd = Vungle.getNativeAd(placementId, adConfig, playCallback);

        if (vungleNativeAd == null) {
            return;
        }

        // get ad view
        adView = vungleNativeAd.renderNativeView();

        // The view is attached only when a layout exists. Earlier children are removed first so
        // adLayout holds one ad view, and adData.page records the page for the show report.
        if (null != adLayout && null != adView) {
            adData.page = page;
            adLayout.removeAllViews();
            adLayout.addView(adView);

            adsListener.onAdShow(adData);
        }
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
                DLog.d("VungleNative", "load ad", "vungle", "all", "", "not init");
            }
            loading = false;
            adsListener.onAdError(adData, "VungleSdk not init", null);
            VungleSDK.initAd();
            return;
        }

        placementId = VungleSDK.extractPlacementId(adData.adId);
        if (DLog.isDebug()) {
            DLog.d("NGAds_Vungle_native_loadAd_placementId: " + placementId);
        }
        // With no placement id, the field is left empty, so a following bindView has nothing valid
        // to fetch.
        if (!TextUtils.isEmpty(placementId)) {
            loading = true;
            adsListener.onAdStartLoad(adData);
            Vungle.loadAd(placementId, loadCallback);
        }
        else {
            loading = false;
            adsListener.onAdError(adData, "Vungle Native AdStartLoad error, placementId is null", null);
        }
    }

    @Override
    public String getName() {
        return "vungle";
    }
}
