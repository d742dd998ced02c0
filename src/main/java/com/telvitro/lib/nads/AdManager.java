/*
 * Keeps the ad adapters, one per placement, in creation order, building each from a config entry
 * on first request. Each adapter gets a listener from forward that relays its events to SDKAgent's
 * current listener, passes banner loads on to SDKAgent and reloads the adapter after it closes.
 * cache, loadAds and getReadyAdapter iterate over a snapshot taken under the lock, so adapters can
 * be added from another thread meanwhile; loading skips adapters already ready or loading.
 */
package com.telvitro.lib.nads;

import com.telvitro.lib.AdListener;
import com.telvitro.lib.SDKAgent;
import com.telvitro.lib.ads.model.AdBase;
import com.telvitro.lib.nads.ad.AdAdapter;
import com.telvitro.lib.nads.ad.BannerAdAdapter;
import com.telvitro.lib.nads.ad.vungle.VungleBanner;
import com.telvitro.lib.nads.ad.vungle.VungleInterstitial;
import com.telvitro.lib.nads.ad.vungle.VungleNative;
import com.telvitro.lib.nads.ad.vungle.VungleVideo;
import com.telvitro.lib.nads.model.AdsData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates one adapter per placement of the config and keeps them; every adapter callback is
 * passed on to SDKAgent's listener, a loaded banner is shown if one was asked for, and an ad that
 * closed is loaded again.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    /**
     * Empty listener used while the game has set none, so relayed events need no null check.
     */
    private static final AdListener NONE = new AdListener() {
    };
    /**
     * Keyed by the AdsData object, so its equals and hashCode decide whether two config entries
     * share an adapter; insertion order decides which ready adapter getReadyAdapter finds first.
     */
    private final Map<AdsData, AdAdapter> adapters = new LinkedHashMap<>();

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * The adapter of this placement, created on the first call; null for a network or type
     * without an adapter.
     */
    public synchronized AdAdapter getCreatedAdAdapter(AdsData data) {
        AdAdapter adapter = adapters.get(data);
        // A config entry that isn't an AdBase gets null here, since the adapter keeps it as its
        // AdBase.
        if (adapter != null || !(data instanceof AdBase)) {
            return adapter;
        }
        // Network name and type are joined with nothing between: name "vungle" and type "video"
        // give "vunglevideo". Any other pair returns null and is not stored, so each call tries
        // the match again.
        String kind = data.name + data.type;
        if ("vunglebanner".equals(kind)) {
            adapter = new VungleBanner();
        } else if ("vungleinterstitial".equals(kind)) {
            adapter = new VungleInterstitial();
        } else if ("vunglevideo".equals(kind)) {
            adapter = new VungleVideo();
        } else if ("vunglenative".equals(kind)) {
            adapter = new VungleNative();
        } else {
            return null;
        }
        // The adapter is completed before it is stored, and list() takes the same lock, so a
        // snapshot never holds one without its data or listener.
        adapter.adData = (AdBase) data;
        adapter.adsListener = forward(adapter);
        adapters.put(data, adapter);
        return adapter;
    }

    /**
     * Loads the adapters of that type and network that are neither ready nor loading.
     */
    public void cache(String type, String name) {
        // Matches on the adapter's own getName, not on the config entry's name.
        for (AdAdapter adapter : list()) {
            if (adapter.adData.type.equals(type) && adapter.getName().equals(name)) {
                load(adapter);
            }
        }
    }

    public void loadAds() {
        for (AdAdapter adapter : list()) {
            load(adapter);
        }
    }

    /**
     * The first adapter of that type that has an ad ready, or null.
     */
    public AdAdapter getReadyAdapter(String type) {
        for (AdAdapter adapter : list()) {
            // isReady is asked about the placement's own adId.
            if (adapter.adData.type.equals(type) && adapter.isReady(adapter.adData.adId)) {
                return adapter;
            }
        }
        return null;
    }

    /**
     * A copy made under the lock, so callers iterate without holding it while adapters load or
     * show.
     */
    private synchronized List<AdAdapter> list() {
        return new ArrayList<>(adapters.values());
    }

    private void load(AdAdapter adapter) {
        // An adapter mid-load or already holding an ad is skipped, so repeated loadAds calls don't
        // start duplicate requests.
        if (!adapter.loading && !adapter.isReady(adapter.adData.adId)) {
            adapter.loadAd();
        }
    }

    private AdListener forward(final AdAdapter adapter) {
        return new AdListener() {
            // When an adapter reports with a null ad, its own placement is passed on instead.
            private AdBase of(AdBase ad) {
                return ad != null ? ad : adapter.adData;
            }

            // The listener is looked up at each event, so one set after the adapters were created
            // still gets every later callback.
            private AdListener game() {
                AdListener listener = SDKAgent.getAdListener();
                return listener != null ? listener : NONE;
            }

            @Override
            public void onAdLoadSucceeded(AdBase ad) {
                game().onAdLoadSucceeded(of(ad));
                // Only banner adapters wake SDKAgent, which places the banner if one was asked
                // for.
                if (adapter instanceof BannerAdAdapter) {
                    SDKAgent.onBannerLoaded();
                }
            }

            @Override
            public void onAdNoFound(AdBase ad) {
                game().onAdNoFound(of(ad));
            }

            @Override
            public void onAdStartLoad(AdBase ad) {
                game().onAdStartLoad(of(ad));
            }

            @Override
            public void onAdShow(AdBase ad) {
                game().onAdShow(of(ad));
            }

            @Override
            public void onAdClicked(AdBase ad) {
                game().onAdClicked(of(ad));
            }

            @Override
            public void onAdClosed(AdBase ad) {
                game().onAdClosed(of(ad));
                // The game is told of the close first, then the adapter starts loading its next ad
                // for the following show.
                load(adapter);
            }

            @Override
            public void onRewarded(AdBase ad) {
                game().onRewarded(of(ad));
            }

            @Override
            public void onAdError(AdBase ad, String msg, Exception e) {
                game().onAdError(of(ad), msg, e);
            }
        };
    }
}
