/*
 * One activity first runs against a stopped backend. The test checks that the invoked calls answer
 * empty or false and that an online-params listener is not called. It then starts again with the
 * backend up and checks the banner, the listener and the lifecycle observers. After init, the
 * listener registered earlier is called exactly once, and a second registration is given the
 * arrived value at once. Sending the activity to the background and back flips ForeBackManager's
 * state and calls each observer once. It also logs one more interstitial line under Adjust.
 */
package com.alvelix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.alvelix.plugin.system.EventSystem;
import com.zenratra.t.ForeBackManager;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * ForeBackManager and EventSystem.registerOnlineParamsListener, with the ads config's error
 * path; alone in its class, as the foreground count is the whole process's.
 */
public class AdsLifecycleTest extends PluginTestBase {

    @Test
    public void adsWaitForTheConfigAndTheHomeInterstitialShowsOnReturn() throws Exception {
        // CopyOnWriteArrayList lets callbacks add from other threads while the test reads and
        // awaits.
        final List<String> heard = new CopyOnWriteArrayList<>();
        EventSystem.EventOnlineParamsListener online = new EventSystem.EventOnlineParamsListener() {
            @Override
            public void onFetchConfig(String paramData) {
                heard.add(paramData);
            }
        };
        // With the backend off, the first start's config request fails, which exercises the error
        // path.
        backend.stop();
        start();
        activity.invoke(0, "{}");
        // Waits for the failed fetch to finish before checking that nothing became available.
        Thread.sleep(500);
        idle();
        assertEquals("", activity.invoke(768, "welcome_text"));
        assertEquals("false", activity.invoke(770, ""));
        assertEquals("false", activity.invoke(1283, "level_end"));
        assertEquals("false", activity.invoke(1281, "{\"NODE\":\"level_end\"}"));
        activity.invoke(1794, "{\"NODE\":\"level_end\",\"OPVIDEO\":{\"ID\":\"V1\",\"ITEM\":\"coins=50\",\"OPS_INDEX\":3}}");
        assertEquals("no video to show", "", lastEvent(1286));
        EventSystem.getInstance().registerOnlineParamsListener("welcome_text", online);
        // Nothing has arrived yet, so registering must not call the listener.
        assertTrue("told once the param arrives", heard.isEmpty());
        // Tears this activity down before the second start.
        controller.pause().stop().destroy();

        startBackend();
        start();
        // The banner is asked for before init and must appear once the ads load.
        activity.invoke(1280, "{\"isShow\":\"true\",\"position\":\"bottom\"}");
        init("[]");
        assertEquals("true", activity.invoke(770, ""));
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals("the banner asked for shows once loaded", "Ad",
                ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString());
        // The first registration stays in place and is called once when the param arrives.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return heard.size() == 1;
            }
        });
        EventSystem.getInstance().registerOnlineParamsListener("welcome_text", online);
        // Index 0 holds the first registration's call; index 1 is this registration's immediate
        // one.
        assertEquals("Hello from the SDK config", heard.get(1));

        // Each observer unregisters itself on its first call, so it is heard exactly once;
        // registerBackgroundObserver returns the manager, which allows the chained call.
        ForeBackManager.getInstance().registerBackgroundObserver(new ForeBackManager.ToBackgroundObserver() {
            @Override
            public void foreToBackground() {
                heard.add("background");
                ForeBackManager.getInstance().unregisterBackgroundObserver(this);
            }
        }).registerForegroundObserver(new ForeBackManager.ToForegroundObserver() {
            @Override
            public void backToForeground() {
                heard.add("foreground");
                ForeBackManager.getInstance().unregisterForegroundObserver(this);
            }
        });
        // Counts interstitial lines before leaving, so the show on return is measured as a
        // difference.
        int shown = AdsTest.logged("Adjust", "ad_adtype=interstitial");
        controller.pause().stop();
        assertTrue(ForeBackManager.getInstance().isBackground());
        // restart then resume brings the activity back, which must log exactly one interstitial.
        controller.restart().resume();
        assertEquals(shown + 1, AdsTest.logged("Adjust", "ad_adtype=interstitial"));
        // Indexes 2 and 3 follow the two listener values: background first, then foreground.
        assertEquals("background", heard.get(2));
        assertEquals("foreground", heard.get(3));
    }
}
