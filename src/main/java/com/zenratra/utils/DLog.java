/*
 * Writes debug and error lines to the Android log under one fixed tag.
 */
package com.zenratra.utils;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.zenratra.core.plugin.AppStart;

public class DLog {
    private static final String TAG = "ZenratraSDK";

    /**
     * Debug output is on only for a debuggable build of the app.
     */
    public static boolean isDebug() {
        // False while AppStart.mApp is unset.
        return AppStart.mApp != null
                && (AppStart.mApp.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String action, String platform, String type, String page, String msg) {
        // e.g. tag Ads, action load, platform p, type banner, page home and msg ok give the line:
        // Ads [load] platform=p type=banner page=home ok.
        Log.d(TAG, tag + " [" + action + "] platform=" + platform + " type=" + type + " page=" + page + " " + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable e) {
        // String.valueOf makes the exception's toString the message, and passing e also logs its
        // stack trace.
        Log.e(TAG, String.valueOf(e), e);
    }
}
