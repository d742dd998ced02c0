/*
 * Static facade the game calls for config, ads, events and server time. onCreate queues one config
 * fetch on the single network thread; the parsed JSON is applied on the main thread, setting the
 * online parameters and checkCtrl, building an adapter per placement in AdManager and starting the
 * ad network's init. Showing an ad asks AdManager for a ready adapter of that type. activity,
 * bannerView and bannerGravity are static state shared by showBanner, onBannerLoaded and
 * hideBanner. Events and time requests go to the same network thread, so they run one at a time,
 * in order, after the config fetch.
 */
package com.telvitro.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telvitro.lib.ads.model.AdBase;
import com.telvitro.lib.nads.AdManager;
import com.telvitro.lib.nads.ad.AdAdapter;
import com.telvitro.lib.nads.ad.BannerAdAdapter;
import com.telvitro.lib.nads.ad.vungle.VungleSDK;
import com.telvitro.lib.nads.model.AdsData;
import com.telvitro.lib.nads.service.AdConfigService;
import com.zenratra.analytics.utils.YiException;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.t.ForeBackManager;
import com.zenratra.utils.AppUtils;
import com.zenratra.utils.DLog;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Entry point of the ads SDK. The config (online params, review status, placements) is fetched
 * from TELVITRO_SERVER_URL off the main thread and applied on it; ads are then loaded and shown
 * through AdManager's adapters.
 */
public class SDKAgent {
    /**
     * One OkHttp client serves every request; with the single-thread executor, a track or time
     * request queued after onCreate waits for the config fetch to finish.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final ExecutorService network = Executors.newSingleThreadExecutor();
    /**
     * Posts the parsed config back to the main looper, where adapters are created.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Last activity handed in by any lifecycle or banner call; onDestroy clears it only when the
     * destroyed activity is this one.
     */
    private static Activity activity;
    private static AdListener adListener;
    private static boolean pushEnable;
    /**
     * Set before the fetch so later onCreate calls don't start another; cleared on failure so the
     * next onCreate retries.
     */
    private static boolean configRequested;
    /**
     * onlineParams and checkCtrl are written on the main thread and read from any thread, hence
     * volatile.
     */
    private static volatile JSONObject onlineParams;
    private static volatile boolean checkCtrl;
    private static View bannerView;
    /**
     * -1 means no banner is wanted; any other value is the gravity of the banner asked for, kept
     * so onBannerLoaded can place one later.
     */
    private static int bannerGravity = -1;
    private static boolean homeShowInterstitial;
    /**
     * Keeps the foreground observer registered once, however often setHomeShowInterstitial is
     * called.
     */
    private static boolean foregroundObserved;

    /**
     * The game's listener, told every ad callback; null when none is set.
     */
    public static AdListener getAdListener() {
        return adListener;
    }

    /**
     * Shows a banner asked for before one was loaded, now that one has loaded.
     */
    public static void onBannerLoaded() {
        // Acts only when a banner is wanted and none is placed, so a banner already on screen is
        // not replaced. AdManager calls this when a banner adapter reports a load.
        if (bannerGravity != -1 && bannerView == null && activity != null) {
            showBanner(activity, bannerGravity);
        }
    }

    public static void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public static void setPushEnable(boolean enable) {
        pushEnable = enable;
    }

    /**
     * Remembers the activity and, the first time, loads the SDK config.
     */
    public static void onCreate(Activity pActivity) {
        // The activity is stored even when the config was already requested, so later calls use
        // the newest one.
        activity = pActivity;
        if (configRequested) {
            return;
        }
        configRequested = true;
        network.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // get throws on a non-2xx answer and the parser on invalid JSON; either way
                    // the catch clears configRequested.
                    final JSONObject config = new JSONObject(get("config"));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            applyConfig(config);
                        }
                    });
                } catch (Exception e) {
                    // Reset so the next onCreate tries the fetch again.
                    configRequested = false;
                    DLog.e("SDK config not loaded: " + e);
                }
            }
        });
    }

    /**
     * A config without an "online" object leaves empty params, not null, so getOnlineParam returns
     * "" for every key. checkCtrl defaults to false. Adapters are created for every placement of
     * every group in allAdDatas but not loaded here; loading waits for onLoadAds or showBanner.
     */
    private static void applyConfig(JSONObject config) {
        JSONObject online = config.optJSONObject("online");
        onlineParams = online != null ? online : new JSONObject();
        checkCtrl = config.optBoolean("checkCtrl", false);
        AdConfigService.getInstance().init(config);
        for (int i = 0; i < AdConfigService.getInstance().allAdDatas.size(); i++) {
            ArrayList<AdsData> datas = AdConfigService.getInstance().allAdDatas.valueAt(i);
            for (AdsData data : datas) {
                AdManager.getInstance().getCreatedAdAdapter(data);
            }
        }
        // Network initialisation runs after every adapter exists.
        VungleSDK.initAd();
    }

    public static void onLoadAds(Activity pActivity) {
        activity = pActivity;
        // Loads each adapter that is neither ready nor already loading.
        AdManager.getInstance().loadAds();
    }

    public static void onPause(Activity pActivity) {
        activity = pActivity;
    }

    public static void onResume(Activity pActivity) {
        activity = pActivity;
    }

    public static void onDestroy(Activity pActivity) {
        hideBanner(pActivity);
        // Compared by identity: destroying an older activity leaves the current one in place.
        if (activity == pActivity) {
            activity = null;
        }
    }

    /**
     * "" when the key is unknown or the config has not arrived.
     */
    public static String getOnlineParam(String key) {
        // Read once into a local so a config applied meanwhile can't change it between the null
        // check and the lookup.
        JSONObject params = onlineParams;
        if (params == null || key == null) {
            return "";
        }
        // optString turns a non-string value into its text, so a number 3 comes back as "3".
        return params.optString(key, "");
    }

    public static boolean getCheckCtrl() {
        return checkCtrl;
    }

    /**
     * hasVideo and hasInterstitial are true when AdManager has an adapter of that type with an ad
     * ready.
     */
    public static boolean hasVideo(String page) {
        return AdManager.getInstance().getReadyAdapter("video") != null;
    }

    public static boolean hasInterstitial(String page) {
        return AdManager.getInstance().getReadyAdapter("interstitial") != null;
    }

    /**
     * Puts the loaded banner over the activity's content at gravity (Gravity.TOP or BOTTOM), on
     * the UI thread; with none ready (none loaded yet, or the last one has started), a new one
     * loads and shows once loaded.
     */
    public static void showBanner(final Activity pActivity, final int gravity) {
        // activity and bannerGravity are set on the calling thread at once, so a banner that loads
        // before the UI task runs can still be placed by onBannerLoaded.
        activity = pActivity;
        bannerGravity = gravity;
        pActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any banner already placed is removed first, so at most one banner view from here
                // sits over the content.
                removeBanner();
                AdAdapter adapter = AdManager.getInstance().getReadyAdapter("banner");
                View view = adapter instanceof BannerAdAdapter ? ((BannerAdAdapter) adapter).getBannerView() : null;
                // With no ready banner, loading all ads starts one; when it loads, AdManager calls
                // onBannerLoaded, which finds bannerGravity still set and calls showBanner again.
                if (view == null) {
                    AdManager.getInstance().loadAds();
                    return;
                }
                // The banner wraps its content and is centred horizontally: showBanner(a,
                // Gravity.BOTTOM) places it at BOTTOM|CENTER_HORIZONTAL.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        gravity | Gravity.CENTER_HORIZONTAL);
                ((ViewGroup) pActivity.findViewById(android.R.id.content)).addView(view, params);
                bannerView = view;
            }
        });
    }

    public static void hideBanner(Activity pActivity) {
        // Clearing the gravity at once stops a banner that loads later from being placed by
        // onBannerLoaded.
        bannerGravity = -1;
        pActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeBanner();
            }
        });
    }

    /**
     * Detaches the view from whatever parent holds it, then forgets it, so a null bannerView means
     * no banner from here is shown.
     */
    private static void removeBanner() {
        if (bannerView != null && bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
    }

    public static void showVideo(String page) {
        show("video", page);
    }

    public static void showInterstitial(String page) {
        show("interstitial", page);
    }

    /**
     * When nothing of that type is ready, the game's listener gets onAdNoFound with a new AdBase
     * holding only type and page; with no listener the request is dropped.
     */
    private static void show(String type, String page) {
        AdAdapter adapter = AdManager.getInstance().getReadyAdapter(type);
        if (adapter != null) {
            adapter.show(page);
        } else if (adListener != null) {
            AdBase ad = new AdBase();
            ad.type = type;
            ad.page = page;
            adListener.onAdNoFound(ad);
        }
    }

    /**
     * Asks the player whether to leave the game.
     */
    public static void showExit(final Activity pActivity, final ExitListener listener) {
        // The dialog is built on the UI thread, and its listener is called there when a button is
        // pressed; cancelling it, as with the back key, calls neither method.
        pActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(pActivity)
                        .setMessage("Do you want to leave the game?")
                        .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onExit();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onNo();
                            }
                        })
                        .show();
            }
        });
    }

    public static void exit(Activity pActivity) {
        // Only the given activity is finished; static SDK state is kept.
        pActivity.finish();
    }

    /**
     * Sends the event to the SDK server off the main thread.
     */
    public static void trackEvent(String name, Map<String, String> params) throws YiException {
        // The name and the JSON body are checked on the caller's thread, so these fail at once as
        // YiException; the send itself only logs its outcome.
        if (TextUtils.isEmpty(name)) {
            throw new YiException("The event name is blank");
        }
        final String body;
        try {
            body = new JSONObject().put("event", name).put("params", new JSONObject(params)).toString();
        } catch (Exception e) {
            throw new YiException(String.valueOf(e.getMessage()));
        }
        network.execute(new Runnable() {
            @Override
            public void run() {
                // The response is closed by try-with-resources; its status code and any network
                // failure are logged, never reported to the caller.
                try (Response response = client.newCall(new Request.Builder().url(serverUrl() + "track")
                        .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body)).build()).execute()) {
                    DLog.d("track answered " + response.code());
                } catch (Exception e) {
                    DLog.e("track failed: " + e);
                }
            }
        });
    }

    /**
     * When true, an interstitial shows each time the app comes back to the foreground.
     */
    public static void setHomeShowInterstitial(boolean show) {
        // The flag is read at each return to the foreground, so turning it off later stops the
        // interstitials without unregistering the observer.
        homeShowInterstitial = show;
        if (foregroundObserved) {
            return;
        }
        foregroundObserved = true;
        ForeBackManager.getInstance().registerForegroundObserver(new ForeBackManager.ToForegroundObserver() {
            @Override
            public void backToForeground() {
                if (homeShowInterstitial) {
                    showInterstitial("home");
                }
            }
        });
    }

    /**
     * The server's UTC time; onFail gets the HTTP code, or -1 without one.
     */
    public static void getTime(final YFTimeCallBack callBack) {
        // Both callbacks run on the network thread; onSuccess gets the raw body text.
        network.execute(new Runnable() {
            @Override
            public void run() {
                try (Response response = client.newCall(new Request.Builder().url(serverUrl() + "time").build()).execute()) {
                    if (response.isSuccessful()) {
                        callBack.onSuccess(response.body().string());
                    } else {
                        callBack.onFail(response.code(), response.message());
                    }
                } catch (Exception e) {
                    callBack.onFail(-1, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /**
     * Blocking GET of serverUrl() + path, run only from the network thread; a non-2xx status
     * throws with the path and code in the message.
     */
    private static String get(String path) throws Exception {
        try (Response response = client.newCall(new Request.Builder().url(serverUrl() + path).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new Exception(path + " answered " + response.code());
            }
            return response.body().string();
        }
    }

    private static String serverUrl() {
        // The base address comes from the app's manifest meta-data and is joined by plain
        // concatenation, so it must end with '/' for "config" or "time" to form their own path
        // segment. AppStart.mApp must already be set, as BaseApplication.onCreate does.
        return AppUtils.getMetaDataInApp(AppStart.mApp, "TELVITRO_SERVER_URL");
    }
}
