/*
 * Holds the shared Vungle helpers used by the banner, interstitial, native and video adapters.
 * initAd sets consent and starts SDK initialisation unless the SDK says it is already initialised.
 * On success it walks the configured ad data and asks AdManager to cache each Vungle ad type.
 * extractPlacementId turns a configured name_placementId string into the bare placement id the SDK
 * uses. getAdBase maps a placement id and type back to the AdBase registered in AdConfigService.
 * The adapters call initAd again when a load finds the SDK uninitialised or fails with exception
 * code 9.
 */
package com.telvitro.lib.nads.ad.vungle;

import android.content.Context;
import android.text.TextUtils;

import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.Constant;
import com.zenratra.utils.DLog;
import com.telvitro.lib.ads.model.AdBase;
import com.telvitro.lib.nads.AdManager;
import com.telvitro.lib.nads.model.AdsData;
import com.telvitro.lib.nads.service.AdConfigService;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;

public class VungleSDK {

    /**
     * 初始化广告平台
     */
    public static void initAd() {
        // An SDK that is already initialised returns here, so repeated calls from the adapters
        // stop at this check.
        if (Vungle.isInitialized()) {
            if (DLog.isDebug()) {
                DLog.d("NGAds_VungleSDK in initing...");
            }
            return;
        }
        try {
            String vungleAppId = AdConfigService.getInstance().vungleAppId;
            // With no app id in AdConfigService the SDK is never started, and every adapter load
            // keeps reporting not init.
            if (TextUtils.isEmpty(vungleAppId)) {
                if (DLog.isDebug()) {
                    DLog.d("NGAds_VungleSDK vungleAppId is null!");
                }
                return;
            }
            /**
             *  updateConsentStatus before init
             */
            if (Constant.agreePolicy) {
                // Consent is set before init: agreePolicy true opts in and false opts out, with
                // the same consent version string in both cases.
                Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
            }
            else
            {
                Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");
            }

            // The SDK is given the application context, not an Activity.
            final Context ctx = AppStart.mApp.getApplicationContext();
            Vungle.init(vungleAppId, ctx, createInitCallback());

            if (DLog.isDebug()) {
                DLog.d("NGAds_VungleSDK start init");
            }
        }
        catch (Exception ex)
        {
            DLog.e(ex);
        }

    }

    private static InitCallback createInitCallback() {
        return new InitCallback() {

            @Override
            public void onSuccess() {
                if (DLog.isDebug()) {
                    DLog.d("NGAds_VungleSDK", "onSuccess", "vungle", null, null, "init success !");
                }
                try {
                    // Caching runs only after a successful init. An exception while caching is
                    // logged and does not undo the init.
                    cacheVungleAds();
                }catch (Exception e)
                {
                    DLog.e(e);
                }
            }

            @Override
            public void onError(final VungleException e) {

                // Init errors are only logged, in debug builds. Nothing retries here, so the next
                // attempt comes from an adapter calling initAd.
                if (DLog.isDebug()) {
                    DLog.d("NGAds_VungleSDK", "onError", "vungle", null, null, e.getLocalizedMessage());
                }
            }

            @Override
            public void onAutoCacheAdAvailable(final String placementId) {
                if (DLog.isDebug()) {
                    DLog.d("NGAds_VungleSDK", "onAutoCacheAdAvailable", "vungle", null, null, "auto-cached ad cache success! placement id = " + placementId);
                }
            }
        };
    }


    /**
     * 提取广告配置参数中的placementId
     * format: [ad platform name]_[placementId]
     */
    protected static String extractPlacementId(String string) {
        // A null or empty input gives null, which callers treat as having no placement.
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        int location;
        String placementId = "";
        // Only an underscore after the first character counts, and the split is at the first one:
        // "vungle_ABC" gives "ABC", "vungle_a_b" gives "a_b", and both "_ABC" and "ABC" give null.
        if ((location = string.indexOf("_")) > 0) {
            try {
                placementId = string.substring(location + 1);
            } catch (Exception e) {
                DLog.e(e);
                return null;
            }
            return placementId;
        } else {
            return null;
        }
    }

    /**
     * 通过广告加载平台的唯一的广告位获取广告数据
     *
     * @return 广告数据
     */
    protected static AdBase getAdBase(String type, String vungleKey) {
        // The key is the hash of "vungle" + id + type. For example, id ABC with type banner hashes
        // "vungleABCbanner", so one placement can map to a different AdBase for each ad type.
        if (!TextUtils.isEmpty(vungleKey)) {

            return AdConfigService.getInstance().adDatas_AdIds.get(("vungle" + vungleKey + type).hashCode());
        }
        return null;
    }

    private static void cacheVungleAds() {
        // In each group of allAdDatas, the first Vungle entry whose adapter AdManager has already
        // created triggers one cache call for that entry's type and ends the scan of that group.
        // Groups with no such entry are skipped.
        if (AdConfigService.getInstance().allAdDatas != null) {

            int size = AdConfigService.getInstance().allAdDatas.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    ArrayList<AdsData> datas = AdConfigService.getInstance().allAdDatas.valueAt(i);
                    if (datas != null) {
                        int count = datas.size();
                        if (count > 0) {
                            for (int j = 0; j < count; j++) {
                                AdsData data = datas.get(j);
                                if ("vungle".equals(data.name)) {
                                    if (AdManager.getInstance().getCreatedAdAdapter(data) != null) {
                                        AdManager.getInstance().cache(data.type, "vungle");
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
