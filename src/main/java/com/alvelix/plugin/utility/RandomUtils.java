package com.alvelix.plugin.utility;

public class RandomUtils {
    /**
     * An evenly drawn int from 1 to max, both included.
     */
    public static int buildIntRandom(int max) {
        return ParseUtils.getRandom(1, max);
    }
}
