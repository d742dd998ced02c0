/*
 * Static helpers that turn loosely formatted text into values without throwing. Numbers fall back
 * to defaults, bad JSON or unreadable files give empty results, and text made of {key=value} pairs
 * becomes a map. getWeightItem takes such a map and uses getRandom to pick a key at random, in
 * proportion to its numeric weight.
 */
package com.alvelix.plugin.utility;

import android.os.Bundle;
import android.text.TextUtils;

import com.alvelix.plugin.context.DexApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtils {
    public static boolean isBlankString(String value) {
        return TextUtils.isEmpty(value);
    }

    public static Bundle parseBundle(String value) {
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(value);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String k = it.next();
                if (k == null) {
                    continue;
                }
                // Each value's text form is stored as an int when Integer.parseInt accepts it, and
                // as a string otherwise. For example, {"a":5,"b":"x","c":1.5} gives int 5, string
                // "x" and string "1.5". Malformed JSON yields an empty Bundle.
                String v = jsonObject.get(k).toString();
                try {
                    bundle.putInt(k, Integer.parseInt(v));
                } catch (Exception e) {
                    bundle.putString(k, v);
                }
            }

        } catch (JSONException e) {
        }
        return bundle;
    }

    /**
     * Null or non-numeric text gives 0.
     */
    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int defValue) {
        int res = defValue;
        try {
            res = Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            res = defValue;
        }
        return res;
    }

    public static Long parseLong(String value, Long defValue) {
        Long res = defValue;
        try {
            res = Long.parseLong(value);
        } catch (NumberFormatException nfe) {
            res = defValue;
        }
        return res;
    }

    public static float parseFloat(String value, float defValue) {
        float res = defValue;
        try {
            res = Float.parseFloat(value);
        } catch (NumberFormatException nfe) {
            res = defValue;
        }
        return res;
    }

    /**
     * A missing key, or a null object, gives the empty string; non-string values come back in
     * string form.
     */
    public static String getStrFromJson(JSONObject jsonObject, String name) {
        String value = "";
        try {
            if (jsonObject.has(name)) {
                value = jsonObject.getString(name);
            }
        } catch (Exception e) {

        }
        return value;
    }

    public static Map<String, String> parseParams(String paramStr) {
        Map<String, String> parmMap = new HashMap<>();
        if (paramStr == null || "".equals(paramStr.trim())) {
            return parmMap;
        }
        String tmpStrTrim = paramStr.trim();
        // Scans {key=value} segments from the left. For example, "{a=1}{b=2}" yields a=1, then
        // b=2, then stops when no '{' remains. Keys and values are trimmed, and a segment with no
        // '=' or with '=' first is skipped. A repeated key keeps its last value, and text outside
        // braces is ignored.
        while (true) {
            int start, end;
            start = tmpStrTrim.indexOf('{');
            if (start < 0) {
                break;
            }
            end = tmpStrTrim.indexOf('}');
            if (end <= 0) {
                break;
            }
            String propValueStr = tmpStrTrim.substring(start + 1, end);
            if (propValueStr.indexOf("=") > 0) {
                int equalIndex = propValueStr.indexOf("=");
                String tmpProperKey = propValueStr.substring(0, equalIndex).trim();
                String tmpProperValue = propValueStr.substring(equalIndex + 1).trim();
                parmMap.put(tmpProperKey, tmpProperValue);
            }
            tmpStrTrim = tmpStrTrim.substring(end + 1);
        }
        return parmMap;
    }

    public static String getParam(String params, String key) {
        Map<String, String> mapValue = ParseUtils.parseParams(params);
        String result = mapValue.get(key);
        if (result == null) {
            result = "";
        }
        return result;
    }

    /**
     * Reads a file from the app's private files directory and joins its lines with no separator.
     * An empty name, a missing file or a read error gives the empty string.
     */
    public static String getJsonString(String file) {
        String jsonString = "";
        if (TextUtils.isEmpty(file)) {
            return jsonString;
        }
        File filesDir = DexApplication.instance.getFileStreamPath(file);
        if (filesDir != null) {
            Scanner scanner = null;
            try {
                scanner = new Scanner(filesDir, "UTF-8");
                StringBuilder builder = new StringBuilder();
                while (scanner.hasNextLine()) {
                    builder.append(scanner.nextLine());
                }
                jsonString = builder.toString();
            } catch (Exception e) {

            } finally {

                try {
                    if (scanner != null) {
                        scanner.close();
                    }

                } catch (Exception e) {

                }
            }
        }
        return jsonString;
    }

    public static long parseData(String times) {
        long itime = 0;
        try {
            // Parses in the default time zone and returns epoch milliseconds, or 0 if the text
            // doesn't match the pattern.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = dateFormat.parse(times);
            itime = date.getTime();
        } catch (Exception e) {
        }
        return itime;
    }


    /**
     * Sums the positive weights, draws rn from 1 to that total, then walks the entries adding
     * non-negative weights until the running sum reaches rn. With {a=1, b=3} visited in that
     * order, rn=1 picks a and rn=2-4 pick b, so b wins three times in four. Zero, negative and
     * non-numeric weights are never picked, and if no weight is positive the result is empty.
     */
    public static String getWeightItem(Map<String, String> params) {
        String result = "";
        int last_weight = 0, _weight = 0, all_weight = 0, rn = 0;
        if (params == null || params.size() == 0) {
            return result;
        }
        Iterator<Map.Entry<String, String>> iters = params.entrySet().iterator();
        while (iters.hasNext()) {
            Map.Entry<String, String> entry = iters.next();
            _weight = ParseUtils.parseInt(entry.getValue());
            if (_weight > 0) {
                all_weight += _weight;
            }
        }
        if (all_weight > 0) {
            rn = getRandom(1, all_weight);
            iters = params.entrySet().iterator();
            while (iters.hasNext()) {
                Map.Entry<String, String> entry = iters.next();
                _weight = ParseUtils.parseInt(entry.getValue());
                if (_weight >= 0) {
                    last_weight += _weight;
                }
                if (last_weight >= rn) {
                    result = entry.getKey();
                    break;
                }
            }
        }
        return result;
    }

    public static int getRandom(int low, int high) {
        // Both bounds are inclusive: for (1,4), Math.random()*4 truncates to 0-3, which gives 1-4.
        return low + (int) (Math.random() * (high - low + 1));
    }
}
