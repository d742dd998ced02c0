/*
 * Holds name and weight pairs and picks one name at random, with a chance that grows with its
 * weight, by walking cumulative sums against a random key.
 */
package com.alvelix.plugin.utility;

import java.util.List;

public class WeightUtils {
    private String name;
    private int weight;

    public WeightUtils(String name, int weight) {
        this.name = name;
        this.weight = weight;
    }

    /**
     * Pick a name at random, weighted by each item's weight
     *
     * @return
     */
    public static String getWeightItem(List<WeightUtils> list) {
        if (list == null || list.size() <= 0) {
            return "";
        }
        int totalWeight = 0;
        for (WeightUtils weightObject : list) {
            totalWeight += weightObject.weight;
        }

        // A list whose weights add up to 0 or less gives "".
        if (totalWeight > 0) {
            int weightKey = RandomUtils.buildIntRandom(totalWeight);
            int _w = 0;
            for (WeightUtils weightObject : list) {
                // Negative weights count toward the total but not toward the running sum, so those
                // items are never chosen for their own weight.
                if (weightObject.weight >= 0) {
                    _w = _w + weightObject.weight;
                }
                // With weights 2 and 3, the total is 5; a key up to 2 picks the first name and a
                // key from 3 to 5 picks the second.
                if (_w >= weightKey) {
                    return weightObject.name;
                }
            }
        }
        return "";
    }
}
