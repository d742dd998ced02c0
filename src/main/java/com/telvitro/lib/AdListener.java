/*
 * Base for ad callbacks with empty bodies: a listener overrides only the events it handles, and
 * every other call does nothing. Each receives the AdBase concerned.
 */
package com.telvitro.lib;

import com.telvitro.lib.ads.model.AdBase;

/**
 * Ad callbacks; override those of interest.
 */
public abstract class AdListener {
    public void onAdLoadSucceeded(AdBase adBase) {
    }

    public void onAdNoFound(AdBase adBase) {
    }

    public void onAdStartLoad(AdBase adBase) {
    }

    public void onAdShow(AdBase adBase) {
    }

    public void onAdClicked(AdBase adBase) {
    }

    public void onAdClosed(AdBase adBase) {
    }

    public void onRewarded(AdBase adBase) {
    }

    public void onAdError(AdBase adBase, String msg, Exception e) {
    }
}
