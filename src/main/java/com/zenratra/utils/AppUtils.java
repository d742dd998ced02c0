/*
 * Reads one manifest meta-data value of the running app as a string.
 */
package com.zenratra.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppUtils {
    /**
     * Reads a meta-data value of the application's manifest entry; "" when it is missing.
     */
    public static String getMetaDataInApp(Application app, String key) {
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            // Non-string values such as numbers come back through String.valueOf; a failed lookup
            // is logged and gives the empty string.
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
            DLog.e(e);
        }
        return "";
    }
}
