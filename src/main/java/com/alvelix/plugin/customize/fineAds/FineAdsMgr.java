/*
 * Wraps the SDKAgent ad library for banners, rewarded videos, interstitials, the exit dialog and
 * event tracking, and sends an Adjust event for each ad shown when a token is configured. initMgr
 * must run first, because it installs the single AdListener through which ad outcomes arrive.
 * showVideo and showInterstitial each park their caller's OnAdListener in a one-slot field. The
 * AdListener callbacks answer that slot once with true or false and then clear it. A second
 * request made before the first is answered replaces the earlier listener, which is then never
 * called.
 */
package com.alvelix.plugin.customize.fineAds;

import android.app.Activity;
import android.view.Gravity;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.zenratra.analytics.utils.YiException;
import com.telvitro.lib.AdListener;
import com.telvitro.lib.ExitListener;
import com.telvitro.lib.SDKAgent;
import com.telvitro.lib.ads.model.AdBase;
import com.alvelix.plugin.utility.ParseUtils;
import com.alvelix.plugin.utility.Utility;

import java.util.concurrent.ConcurrentHashMap;

public class FineAdsMgr {
    private static FineAdsMgr instance = null;
    public static FineAdsMgr getInstance() {
        if (instance == null) {
            instance = new FineAdsMgr();
        }
        return instance;
    }

    /**
     * Called at most once per request: true when the video's reward is earned or the interstitial
     * shows, false when the video closes unrewarded or no ad is found.
     */
    public interface OnAdListener {
        void OnComplete(Boolean isRight);
    }

    /**
     * Pending interstitial caller; set by showInterstitial and cleared right after its one answer.
     */
    private OnAdListener ngsListener = null;
    private OnAdListener videoListener = null;

    /**
     * Ad types are compared case-insensitively, and each branch clears its slot after calling, so
     * a video that is rewarded and then closed reports only true.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onRewarded(AdBase adBase) {
            if(adBase.type.equalsIgnoreCase("video") && videoListener != null){
                videoListener.OnComplete(true);
                videoListener = null;
            }
        }
        @Override
        public void onAdClosed(AdBase adBase) {
            // Closing without a reward reports false; after a reward the slot is already null, so
            // nothing more is sent.
            if(adBase.type.equalsIgnoreCase("video") && videoListener != null){
                videoListener.OnComplete(false);
                videoListener = null;
            }
        }
        @Override
        public void onAdError(AdBase adBase, String s, Exception e) {
        }

        @Override
        public void onAdNoFound(AdBase adBase) {
            // A video or interstitial asked for with none ready reports false.
            if(adBase.type.equalsIgnoreCase("video") && videoListener != null){
                videoListener.OnComplete(false);
                videoListener = null;
            }
            if(adBase.type.equalsIgnoreCase("interstitial") && ngsListener != null) {
                ngsListener.OnComplete(false);
                ngsListener = null;
            }
        }
        @Override
        public void onAdShow(AdBase adBase) {
            // Every shown ad, of any type, is tracked before the interstitial check.
            trackLTV(adBase);
            if(adBase.type.equalsIgnoreCase("interstitial") && ngsListener != null) {
                ngsListener.OnComplete(true);
                ngsListener = null;
            }
        }

        @Override
        public void onAdLoadSucceeded(AdBase adBase) {
        }
    };

    /**
     * The listener is installed before onCreate and ad loading so the agent's callbacks reach it;
     * the banner starts hidden until showBanner is called.
     */
    public void initMgr(final Activity pActivity){
        SDKAgent.setPushEnable(true);
        SDKAgent.setAdListener(adListener);
        SDKAgent.onCreate(pActivity);
        SDKAgent.hideBanner(pActivity);
        SDKAgent.onLoadAds(pActivity);
    }
    public void onPause(Activity pActivity){
        SDKAgent.onPause(pActivity);
    }
    public void onResume(Activity pActivity){
        SDKAgent.onResume(pActivity);
    }
    public void onDestroy(Activity pActivity){
        SDKAgent.onDestroy(pActivity);
    }

    public String getOnlineParam(String key){
        return SDKAgent.getOnlineParam(key);
    }
    public boolean hasVideo(String pPosition){
        return SDKAgent.hasVideo(pPosition);
    }
    public boolean hasInterstitial(String pPosition){
        return SDKAgent.hasInterstitial(pPosition);
    }
    public boolean getCheckCtrl(){
        return SDKAgent.getCheckCtrl();
    }

    /******************************* banner ************************************/
    public void hideBanner(final Activity pActivity){
        SDKAgent.hideBanner(pActivity);
    }
    public void showBanner(Activity pActivity, String pPosition){
        // Any position other than "top" (case-insensitive), such as "bottom" or "center", docks
        // the banner at the bottom; pPosition must not be null.
        if(pPosition.equalsIgnoreCase("top")){
            SDKAgent.showBanner(pActivity, Gravity.TOP);
        } else {
            SDKAgent.showBanner(pActivity, Gravity.BOTTOM);
        }
    }

    /******************************* video ************************************/
    public void showVideo(String pPosition, OnAdListener pListener){
        // Overwrites any listener still waiting for a video answer.
        this.videoListener = pListener;
        SDKAgent.showVideo(pPosition);
    }
    public void showInterstitial(String pPosition, OnAdListener pListener){
        this.ngsListener = pListener;
        SDKAgent.showInterstitial(pPosition);
    }
    /******************************* exit ************************************/
    public void showExit(final Activity pActivity){
        SDKAgent.showExit(pActivity, new ExitListener() {
            @Override
            public void onNo() {

            }

            @Override
            public void onExit() {
                // Only the confirm choice exits through the agent; onNo does nothing.
                SDKAgent.exit(pActivity);
            }
        });
    }

    public void trackEvent(String eventName, ConcurrentHashMap<String, String> params){
        try {
            // A YiException is only printed, so callers are not told the event failed.
            SDKAgent.trackEvent(eventName, params);
        } catch (YiException e) {
            e.printStackTrace();
        }
    }

    private void trackLTV(AdBase adBase){
        // Tracking runs only when the PRODUCT_AJ_LTV info string is not blank.
        String token = Utility.getInfoString("PRODUCT_AJ_LTV");
        if(!ParseUtils.isBlankString(token)){
            // Any exception while building or sending drops this one event silently.
            try {
                // Null fields are replaced with empty strings in place, so the AdBase passed in by
                // the agent is changed too.
                if(adBase.page == null) adBase.page = "";
                if(adBase.name == null) adBase.name = "";
                if(adBase.adId == null) adBase.adId = "";
                AdjustEvent adjustEvent = new AdjustEvent(token);
                adjustEvent.addCallbackParameter("ad_pid", "" + adBase.adId);
                adjustEvent.addCallbackParameter("ad_adtype", adBase.type);
                adjustEvent.addCallbackParameter("ad_adnet", "" + adBase.name);
                adjustEvent.addCallbackParameter("ad_page", "" + adBase.page);
                // Whole seconds since the epoch, truncated, e.g. 12345678 ms becomes 12345.
                adjustEvent.addCallbackParameter("ad_date", "" + (int) (System.currentTimeMillis() / 1000));
                adjustEvent.addCallbackParameter("ad_event", "" + 1);
                Adjust.trackEvent(adjustEvent);
            } catch (Exception e){}
        }
    }
}
