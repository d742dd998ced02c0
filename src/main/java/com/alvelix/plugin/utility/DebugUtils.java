/*
 * Turns on debug output only when the app is built debuggable or the online config sets debug. In
 * that case init enables Facebook SDK debug mode and app-event logging, and Log forwards messages
 * to Log.d. Log re-checks the condition on every call, so a changed online value affects later
 * messages.
 */
package com.alvelix.plugin.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.alvelix.plugin.context.DexApplication;
import com.alvelix.plugin.customize.fineAds.FineAdsMgr;

import java.util.Map;

public class DebugUtils {

    public static final String TAG_CALL = "TW_NODE_CALL";
    public static final String TAG_STRATEGY = "TW_STRATEGY";
    public static final String TAG_DEVELOP = "TW_DEVELOP";
    public static final String TAG_INFO = "TW_INFO";
    public static final String TAG_EVENT = "TGameEvent";
    private static DebugUtils instance;

    public static DebugUtils getInstance() {
        if (instance == null) {
            instance = new DebugUtils();
        }
        return instance;
    }

    public void init(Context context) {
        if (isDebugMode(context)) {
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
    }

    public void Log(String tag, String msg) {
        if (isDebugMode(DexApplication.instance)) {
            Log.d(tag, msg);
        }
    }

    private boolean isDebugMode(Context context) {
        return isDebugSign(context) || isDebugOnline();
    }

    private boolean isDebugOnline() {
        // The online '_config' value is parsed as {key=value} pairs, and debug=1 or higher counts
        // as on. A missing or non-numeric value parses to 0, which means off.
        Map<String, String> mapValue = ParseUtils.parseParams(FineAdsMgr.getInstance().getOnlineParam("_config"));
        int debug = ParseUtils.parseInt(mapValue.get("debug"));
        return debug >= 1;
    }

    private boolean isDebugSign(Context context) {
        boolean isDebug = false;
        try {
            // Reads the debuggable flag from the manifest-derived ApplicationInfo; any failure
            // counts as not debuggable.
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                isDebug = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDebug;
    }
}
