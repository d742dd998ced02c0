package com.telvitro.lib;

import android.app.Application;

import com.zenratra.core.plugin.AppStart;

/**
 * Application base of the ads SDK: makes the application known to the SDK parts.
 */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // This is set after super.onCreate. SDK parts read AppStart.mApp, for example to find the
        // server url.
        AppStart.mApp = this;
    }
}
