/*
 * Persists per-user counters, flags and promotion state in one private SharedPreferences file, and
 * exposes them to condition checks and analytics payloads. initData should run once at start-up:
 * it stamps install and last-open times, derives the day gaps and open counts kept in public
 * fields, and hooks an EventSystem listener that records follows, shares and login. Stored keys
 * are typed by prefix, USER_I_ read as int and USER_F_ as float, and getUserConditionValue maps
 * short condition names onto those keys or fields. getUserConditionStatus parses brace-delimited
 * comparisons against those values, and insertUserData copies them into JSON as strings.
 */
package com.alvelix.plugin.userData;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alvelix.plugin.context.DexApplication;
import com.alvelix.plugin.item.CompareItem;
import com.alvelix.plugin.system.EventSystem;
import com.alvelix.plugin.utility.ParseUtils;
import com.alvelix.plugin.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData {

    //Install date
    public static final String USER_I_DAY_INSTALL = "USER_I_DAY_INSTALL";
    //Last open date
    public static final String USER_I_DAY_LASTOPEN = "USER_I_DAY_LASTOPEN";
    //Total open days
    public static final String USER_I_TIMES_OPENDAY = "USER_I_TIMES_OPENDAY";
    //Times of total game open
    public static final String USER_I_TIMES_OPEN = "USER_I_TIMES_OPEN";


    //Status of premium
    public static final String USER_I_STATUS_SUB = "USER_I_STATUS_SUB";
    //Status of remove ads
    public static final String USER_I_STATUS_REMOVEADS = "USER_I_STATUS_REMOVEADS";
    //Status of Rate
    public static final String USER_I_STATUS_RATE = "USER_I_STATUS_RATE";
    //Status of facebook follow
    public static final String USER_I_STATUS_FB_FOLLOW = "USER_I_STATUS_FB_FOLLOW";
    //Status of twitter follow
    public static final String USER_I_STATUS_TW_FOLLOW = "USER_I_STATUS_TW_FOLLOW";
    //Status of login
    public static final String USER_I_STATUS_LOGIN = "USER_I_STATUS_LOGIN";

    //Share times
    public static final String USER_I_TIMES_SHARE = "USER_I_TIMES_SHARE";
    //Times of play
    public static final String USER_I_TIMES_PLAY = "USER_I_TIMES_PLAY";
    //Times and amount of IAP
    public static final String USER_I_TIMES_IAP = "USER_I_TIMES_IAP";
    public static final String USER_F_AMOUNT_IAP = "USER_F_AMOUNT_IAP";
    //Times of show video
    public static final String USER_I_TIMES_VIDEO = "USER_I_TIMES_VIDEO";
    //Times of show ngs
    public static final String USER_I_TIMES_NGS = "USER_I_TIMES_NGS";


    public static final String S_SHOW_TIMES = "S_SHOW_TIMES_";
    public static final String TEMP_IAP_DATA = "TEMP_IAP_DATA";

    /**
     * Holds the active promotion as JSON text; writing an empty object marks that none is active.
     */
    public static final String PROMOTION_S_NOW = "PROMOTION_S_NOW";
    public static final String S_PROMOTION_SHOWTIMES = "S_PROMOTION_SHOWTIMES";
    /**
     * Stored with putLong and read with getLong, so getUserDataNumber, which reads USER_ keys as
     * int, is never used for it.
     */
    public static final String PROMOTION_I_LASTBUY = "PROMOTION_I_LASTBUY";

    public static final String ONLINE_NAME_OFF_SERVER = "__SERVER_CONFIG_LIST";
    public static final String ONLINE_NAME_OPS = "__OP_STRATEGY";


    private static final String SHARE_DATA = "SHARE_DATA";
    private SharedPreferences shareData = null;

    private static UserData instance;

    /**
     * Filled only by initData; all four stay 0 until it runs.
     */
    public int dayN;
    public int dayGapInstall;
    public int dayGapOpen;
    public int openTimes;

    public static UserData getInstance() {
        if (instance == null) {
            instance = new UserData();
        }
        return instance;
    }

    /**
     * Opened lazily from DexApplication.instance, so that application object must exist before the
     * first read or write.
     */
    public SharedPreferences getSharedPreferences() {
        if (shareData == null) {
            shareData = DexApplication.instance.getSharedPreferences(SHARE_DATA, Context.MODE_PRIVATE);
        }
        return shareData;
    }

    public void initData() {
        int installDate = (int) getUserDataNumber(USER_I_DAY_INSTALL);
        // A missing USER_I_ key reads as 0, so 0 means this is the first launch and the install
        // time is stamped now.
        if (installDate == 0) {
            installDate = Utility.getCurrentTime();
            updateUserData().putInt(USER_I_DAY_INSTALL, installDate).apply();
        }
        // lastDate keeps the previous open time so the gap below measures time since the last
        // launch, while the stored value moves on to now.
        int lastDate = (int) getUserDataNumber(USER_I_DAY_LASTOPEN);
        if (lastDate == 0) {
            lastDate = Utility.getCurrentTime();
            updateUserData().putInt(USER_I_DAY_LASTOPEN, lastDate).apply();
        } else {
            updateUserData().putInt(USER_I_DAY_LASTOPEN, Utility.getCurrentTime()).apply();
        }

        dayGapOpen = Utility.getDistanceDay(lastDate);
        dayGapInstall = Utility.getDistanceDay(installDate);

        // The open-day counter rises only when getDistanceDay reports a positive gap: with a
        // stored count of 3, a gap of 1 makes dayN 4, while a gap of 0 just reads 3.
        if (dayGapOpen > 0) {
            dayN = updateUserDataTimes(USER_I_TIMES_OPENDAY);
        } else {
            dayN = (int) getUserDataNumber(USER_I_TIMES_OPENDAY);
        }

        // Incremented on every initData call, one per launch when initData runs once.
        openTimes = updateUserDataTimes(USER_I_TIMES_OPEN);

        // A new listener is added on each initData call, so calling it twice would record each
        // share twice.
        EventSystem.getInstance().addEventListener(new EventSystem.EventListener() {
            @Override
            public void onReceiveEvent(int type, String msg) {
                // Only a message equal to "true", ignoring case, is recorded; any other message
                // leaves stored data unchanged.
                if ("true".equalsIgnoreCase(msg)) {
                    // event types: 512 facebook follow, 513 twitter follow, 514-516 share, 4096 login
                    if (type == 512) {
                        updateUserData().putInt(USER_I_STATUS_FB_FOLLOW, 1).apply();
                    } else if (type == 513) {
                        updateUserData().putInt(USER_I_STATUS_TW_FOLLOW, 1).apply();
                    } else if (type == 516 || type == 515 || type == 514) {
                        updateUserDataTimes(UserData.USER_I_TIMES_SHARE);
                    } else if (type == 4096) {
                        // Login is stored as 2, unlike the follow flags, which are stored as 1.
                        updateUserData().putInt(USER_I_STATUS_LOGIN, 2).apply();
                    }
                }
            }
        });
    }

    public SharedPreferences.Editor updateUserData() {
        // Goes through the static instance, so getInstance must have run first; each call returns
        // a fresh editor that the caller must apply.
        return instance.getSharedPreferences().edit();
    }


    /**
     * Returns -1 for an empty key or one with neither prefix, and 0 for a missing typed key, so an
     * unset counter reads the same as a zero one.
     */
    public double getUserDataNumber(String key) {
        double result = -1;
        if (TextUtils.isEmpty(key)) {
            return result;
        }
        if (key.startsWith("USER_I_")) {
            result = instance.getSharedPreferences().getInt(key, 0);
        } else if (key.startsWith("USER_F_")) {
            result = instance.getSharedPreferences().getFloat(key, 0);
        }
        return result;
    }

    /**
     * Names are matched ignoring case and an unknown name yields -1; "version" parses the version
     * code, falling back to 0, and the day fields come from initData.
     */
    public double getUserConditionValue(String userKey) {
        double res = -1;
        if ("installDate".equalsIgnoreCase(userKey)) {
            res = getUserDataNumber(USER_I_DAY_INSTALL);
        } else if ("version".equalsIgnoreCase(userKey)) {
            res = ParseUtils.parseInt(Utility.getVersionCode(), 0);
        } else if ("day".equalsIgnoreCase(userKey)) {
            res = dayGapInstall;
        } else if ("dayN".equalsIgnoreCase(userKey)) {
            res = dayN;
        } else if ("dayGap".equalsIgnoreCase(userKey)) {
            res = dayGapOpen;
        } else if ("openTimes".equalsIgnoreCase(userKey)) {
            res = openTimes;
        } else if ("subStatus".equalsIgnoreCase(userKey)) {
            res = getUserDataNumber(USER_I_STATUS_SUB);
        } else if ("removeAdsStatus".equalsIgnoreCase(userKey)) {
            res = getUserDataNumber(USER_I_STATUS_REMOVEADS);
        } else if ("rateStatus".equalsIgnoreCase(userKey)) {
            res = getUserDataNumber(USER_I_STATUS_RATE);
        } else if ("fbFollowStatus".equalsIgnoreCase(userKey)) {
            res = getUserDataNumber(USER_I_STATUS_FB_FOLLOW);
        } else if ("twFollowStatus".equalsIgnoreCase(userKey)) {
            res = getUserDataNumber(USER_I_STATUS_TW_FOLLOW);
        } else if ("loginStatus".equalsIgnoreCase(userKey)) {
            res = getUserDataNumber(USER_I_STATUS_LOGIN);
        } else if ("sharetimes".equalsIgnoreCase(userKey)) {
            res = getUserDataNumber(USER_I_TIMES_SHARE);
        } else if ("playTimes".equalsIgnoreCase(userKey)) {
            res = getUserDataNumber(USER_I_TIMES_PLAY);
        } else if ("iapTimes".equalsIgnoreCase(userKey)) {
            res = getUserDataNumber(USER_I_TIMES_IAP);
        } else if ("iapAmount".equalsIgnoreCase(userKey)) {
            res = getUserDataNumber(USER_F_AMOUNT_IAP);
        } else if ("videoTimes".equalsIgnoreCase(userKey)) {
            res = getUserDataNumber(USER_I_TIMES_VIDEO);
        } else if ("ngsTimes".equalsIgnoreCase(userKey)) {
            res = getUserDataNumber(USER_I_TIMES_NGS);
        }

        return res;
    }

    /**
     * Only USER_I_TIMES_ keys are counted; any other key writes nothing and returns 0. The new
     * count is returned, e.g. a stored 4 becomes 5.
     */
    public int updateUserDataTimes(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }

        if (key.startsWith("USER_I_TIMES_")) {
            int times = (int) getUserDataNumber(key) + 1;
            updateUserData().putInt(key, times).apply();
            return times;
        }
        return 0;
    }

    /**
     * Reads the current value through getUserDataNumber, so the prefix decides the base: on a
     * USER_F_ key holding 2.5, adding 1.0 stores and returns 3.5.
     */
    public double updateUserDataAmount(String key, float amount) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        float res = (float) getUserDataNumber(key) + amount;
        updateUserData().putFloat(key, res).apply();
        return res;
    }

    /**
     * Ads are allowed only while both the subscription and remove-ads flags read 0.
     */
    public boolean getCanShowAds() {
        return getUserDataNumber(USER_I_STATUS_SUB) == 0 && getUserDataNumber(USER_I_STATUS_REMOVEADS) == 0;
    }

    /**
     * Every purchase bumps the IAP count; only a product whose ID equals the active promotion's ID
     * also counts a show, ends the promotion and stamps the last-buy time.
     */
    public void updateUserIapTimes(String productID) {
        updateUserDataTimes(USER_I_TIMES_IAP);
        // May itself expire the promotion and return null, in which case only the count above is
        // updated.
        JSONObject promotion = getCurrentPromotion();
        if (promotion != null) {
            try {
                String promotionID = promotion.getString("ID");
                if (!ParseUtils.isBlankString(productID) && !ParseUtils.isBlankString(promotionID)) {
                    if (productID.equals(promotionID)) {
                        updatePromotionShowTimes(promotionID);
                        setCurrentPromotion(new JSONObject());

                        instance.getSharedPreferences().edit().putLong(PROMOTION_I_LASTBUY, Utility.getNowTimeTimestamp()).apply();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * True once more than 86400 timestamp units have passed since the last promoted purchase; with
     * none stored, last is 0.
     */
    public Boolean getCanPromotionNow() {
        long last = instance.getSharedPreferences().getLong(PROMOTION_I_LASTBUY, 0);
        return (Utility.getNowTimeTimestamp() - last) > 86400;
    }

    /**
     * An empty object written here later fails the TIME lookup in getCurrentPromotion, which then
     * returns null.
     */
    public void setCurrentPromotion(JSONObject promotion) {
        String data = promotion.toString();
        instance.getSharedPreferences().edit().putString(PROMOTION_S_NOW, data).apply();
    }

    /**
     * Expired promotions are removed on read: once now passes TIME, the ID's show count rises, the
     * stored value becomes an empty object and null is returned. Text that won't parse or lacks
     * TIME or ID, including the empty default, ends in the JSONException branch with null; a TIME
     * that parseInt can't read falls back to 0 and so counts as expired.
     */
    public JSONObject getCurrentPromotion() {
        String dataString = instance.getSharedPreferences().getString(PROMOTION_S_NOW, "");
        if (dataString != null) {
            try {
                JSONObject data = new JSONObject(dataString);
                long endTimeStamp = ParseUtils.parseInt(data.getString("TIME"), 0);//timestamp
                long nowTimeStamp = Utility.getNowTimeTimestamp();
                if (nowTimeStamp > endTimeStamp) {
                    updatePromotionShowTimes(data.getString("ID"));
                    setCurrentPromotion(new JSONObject());
                    return null;
                }
                return data;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Counted per promotion ID under S_PROMOTION_SHOWTIMES plus the ID; bumped both when a
     * promotion expires and when it is bought.
     */
    public void updatePromotionShowTimes(String promotionID) {
        String key = S_PROMOTION_SHOWTIMES + promotionID;
        int times = instance.getSharedPreferences().getInt(key, 0) + 1;
        instance.getSharedPreferences().edit().putInt(key, times).apply();
    }

    public int getPromotionShowTimes(String promotionID) {
        String key = S_PROMOTION_SHOWTIMES + promotionID;
        return instance.getSharedPreferences().getInt(key, 0);
    }


    public void updateIapTempData(String data) {
        instance.getSharedPreferences().edit().putString(TEMP_IAP_DATA, data).apply();
    }

    public String getIapTempData() {
        return instance.getSharedPreferences().getString(TEMP_IAP_DATA, "");
    }

    /**
     * A blank condition passes. Each {key op value} block becomes a CompareItem built from the
     * resolved user value, and every item must be valid. Example: "{day>3}{iapTimes=0}" yields the
     * blocks "day>3" and "iapTimes=0", so two items are checked.
     */
    public boolean getUserConditionStatus(String condition) {
        if (ParseUtils.isBlankString(condition)) {
            return true;
        }
        List<CompareItem> list = new ArrayList<>();

        condition = condition.trim();
        while (true) {
            int openBrace = condition.indexOf('{');
            if (openBrace >= 0) {
                // Takes the first '}' in the string, not the one after openBrace. The text
                // consumed is cut at closeBrace each pass, so braces are handled in order.
                int closeBrace = condition.indexOf('}');
                // With no '}' left the loop stops, so anything after the last closed block is
                // ignored.
                if (closeBrace > 0) {
                    String block = condition.substring(openBrace + 1, closeBrace);
                    // Operators are tried in the order =, <, >, and only when found past position
                    // 0; a block with none is skipped but still consumed. Because '=' is tried
                    // first, "day<=3" splits into key "day<", which resolves to -1.
                    if (block.indexOf("=") > 0) {
                        int opIndex = block.indexOf("=");
                        String key = block.substring(0, opIndex).trim();
                        String v = block.substring(opIndex + 1).trim();
                        CompareItem item = new CompareItem(getUserConditionValue(key), "=", v);
                        list.add(item);
                    } else if (block.indexOf("<") > 0) {
                        int opIndex = block.indexOf("<");
                        String key = block.substring(0, opIndex).trim();
                        String v = block.substring(opIndex + 1).trim();
                        CompareItem item = new CompareItem(getUserConditionValue(key), "<", v);
                        list.add(item);
                    } else if (block.indexOf(">") > 0) {
                        int opIndex = block.indexOf(">");
                        String key = block.substring(0, opIndex).trim();
                        String v = block.substring(opIndex + 1).trim();
                        CompareItem item = new CompareItem(getUserConditionValue(key), ">", v);
                        list.add(item);
                    }
                    // Drops everything up to and including this '}', so the next pass starts at
                    // the following block.
                    condition = condition.substring(closeBrace + 1);
                    continue;
                }
            }
            break;
        }
        for (CompareItem item : list) {
            if (!item.isValid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes each condition value as a string, cast to int except iapAmount; a null argument gets
     * a new object. If any put throws, the remaining fields are skipped and the partly filled
     * object is returned.
     */
    public JSONObject insertUserData(JSONObject data) {
        if (data == null) {
            data = new JSONObject();
        }
        try {
            data.put("installdate", "" + (int) getUserConditionValue("installDate"));
            data.put("day", "" + (int) getUserConditionValue("day"));
            data.put("day_n", "" + (int) getUserConditionValue("dayN"));
            data.put("dayGap", "" + (int) getUserConditionValue("dayGap"));

            data.put("openTimes", "" + (int) getUserConditionValue("openTimes"));
            data.put("subStatus", "" + (int) getUserConditionValue("subStatus"));
            data.put("removeAdsStatus", "" + (int) getUserConditionValue("removeAdsStatus"));
            data.put("rateStatus", "" + (int) getUserConditionValue("rateStatus"));
            data.put("fbFollowStatus", "" + (int) getUserConditionValue("fbFollowStatus"));
            data.put("twFollowStatus", "" + (int) getUserConditionValue("twFollowStatus"));
            data.put("loginStatus", "" + (int) getUserConditionValue("loginStatus"));
            // "shareTimes" resolves to the "sharetimes" entry because names are compared ignoring
            // case.
            data.put("shareTimes", "" + (int) getUserConditionValue("shareTimes"));
            data.put("playtimes", "" + (int) getUserConditionValue("playTimes"));

            data.put("iapTimes", "" + (int) getUserConditionValue("iapTimes"));
            data.put("iapAmount", "" + getUserConditionValue("iapAmount"));
            data.put("videoTimes", "" + (int) getUserConditionValue("videoTimes"));
            data.put("ngsTimes", "" + (int) getUserConditionValue("ngsTimes"));
        } catch (Exception e) {

        }
        return data;
    }
}
