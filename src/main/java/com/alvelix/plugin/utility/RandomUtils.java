package com.alvelix.plugin.utility;

import java.util.Random;

public class RandomUtils {
    private static final Random random = new Random();

    /**
     * An evenly drawn int from 1 to max, both included.
     */
    public static int buildIntRandom(int max) {
        return random.nextInt(max) + 1;
    }
}
