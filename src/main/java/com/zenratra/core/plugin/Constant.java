package com.zenratra.core.plugin;

/**
 * Starts false, so no consent is passed on until it is set.
 */
public class Constant {
    /**
     * Whether the player agreed to the privacy policy; ad networks get the matching consent.
     */
    public static boolean agreePolicy = false;
}
