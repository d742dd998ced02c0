// Stand-in for the Adjust attribution SDK: keeps the config and logs each tracked event.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    private static AdjustConfig config;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i("Adjust", "started, app token " + adjustConfig.appToken + " (" + adjustConfig.environment + ")");
    }

    public static void trackEvent(AdjustEvent event) {
        // Only logged here; the real SDK sends the event to its servers.
        Log.i("Adjust", "event " + event.token + " " + event.callbackParameters);
    }
}
