package com.alvelix.plugin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Job 20 and the ads config's error path; alone in its class, as the foreground count is the
 * whole process's.
 */
public class AdsLifecycleTest extends PluginTestBase {

    @Test
    public void adsWaitForTheConfigAndTheHomeInterstitialShowsOnReturn() throws Exception {
        backend.stop();
        start();
        activity.invoke(0, "{}");
        Thread.sleep(500);
        idle();
        assertEquals("", activity.invoke(768, "welcome_text"));
        assertEquals("false", activity.invoke(770, ""));
        assertEquals("false", activity.invoke(1283, "level_end"));
        assertEquals("false", activity.invoke(1281, "{\"NODE\":\"level_end\"}"));
        controller.pause().stop().destroy();

        startBackend();
        start();
        init("[]");
        assertEquals("true", activity.invoke(770, ""));
        int shown = AdsJobsTest.logged("Adjust", "ad_adtype=interstitial");
        controller.pause().stop();
        controller.restart().resume();
        assertEquals(shown + 1, AdsJobsTest.logged("Adjust", "ad_adtype=interstitial"));
    }
}
