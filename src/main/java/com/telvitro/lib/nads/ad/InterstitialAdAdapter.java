/*
 * Interstitial adapter kind that adds nothing to AdAdapter.
 */
package com.telvitro.lib.nads.ad;

public abstract class InterstitialAdAdapter extends AdAdapter {
}
