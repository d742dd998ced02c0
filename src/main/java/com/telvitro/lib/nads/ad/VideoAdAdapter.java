package com.telvitro.lib.nads.ad;

/**
 * Video placements reward by default; clear needRewarded for a plain video.
 */
public abstract class VideoAdAdapter extends AdAdapter {
    /**
     * Whether a completed view earns the player a reward.
     */
    public boolean needRewarded = true;
}
