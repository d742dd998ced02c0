/*
 * Holds a log tag prefix string for the ads package.
 */
package com.zenratra.ads;

public class Constants {
    public static final String TAG = "ZenratraAds_";
}
