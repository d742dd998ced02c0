/*
 * Holds a numeric key, an operator mark and a comparison string, and tests the key against that
 * string as floats.
 */
package com.alvelix.plugin.item;

import android.text.TextUtils;

import com.alvelix.plugin.utility.ParseUtils;

public class CompareItem {
    private double _key = 0;
    private String _mark = "";
    private String _compareValue = "";

    public CompareItem(double key, String mark, String compareValue) {
        _key = key;
        _mark = mark;
        _compareValue = compareValue;
    }

    /**
     * Only the marks ">", "<" and "=" can yield true; any other mark returns false.
     */
    public boolean isValid() {
        if (">".equalsIgnoreCase(_mark)) {
            return (float) _key > ParseUtils.parseFloat(_compareValue, 0);
        } else if ("<".equalsIgnoreCase(_mark)) {
            return (float) _key < ParseUtils.parseFloat(_compareValue, 0);
        } else if ("=".equalsIgnoreCase(_mark) && !TextUtils.isEmpty(_compareValue)) {
            // For "=" the string is a comma list, e.g. key 3 against "1,3,5" matches the second
            // entry and returns true.
            String[] listCompareValue = _compareValue.split(",");

            for(String value : listCompareValue) {
                if (ParseUtils.parseFloat(value, 0) == (float) _key) {
                    return true;
                }
            }
        }

        return false;
    }
}
