package com.zenratra.core.plugin;

import android.app.Application;

/**
 * Holds the running application for the SDK parts that have no context of their own.
 */
public class AppStart {
    /**
     * SyncTimeHelper needs it set; DLog treats null as not debuggable.
     */
    public static Application mApp;
}
