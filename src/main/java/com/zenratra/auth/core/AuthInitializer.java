package com.zenratra.auth.core;

import android.app.Application;

import com.zenratra.utils.AppUtils;

public class AuthInitializer {
    /**
     * Address of the account and storage service, from the ZENRATRA_SERVER_URL meta-data.
     */
    public static String serverUrl = "";

    public static void init(Application app) {
        // The value must end in a slash, because paths like auth/login are appended to it
        // directly.
        serverUrl = AppUtils.getMetaDataInApp(app, "ZENRATRA_SERVER_URL");
    }
}
