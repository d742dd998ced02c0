/*
 * Fetches the Play services advertising id on a new thread and passes it to a listener.
 */
package com.zenratra.utils;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class PlayServicesUtils {

    public interface PlayAdIdReadListener {
        void onPlayAdIdRead(String adId);
    }

    /**
     * Reads the advertising id off the main thread; the listener gets "" when it can't be read.
     */
    public static void getPlayAdId(final Context context, final PlayAdIdReadListener listener) {
        // A fresh thread per call, since getAdvertisingIdInfo blocks and is not allowed on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String id = "";
                try {
                    id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                } catch (Exception e) {
                    DLog.e(e);
                }
                if (listener != null) {
                    // The listener runs on that worker thread, and a null id is passed on as an
                    // empty string.
                    listener.onPlayAdIdRead(id == null ? "" : id);
                }
            }
        }).start();
    }
}
