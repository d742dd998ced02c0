/*
 * Models one configurable opportunity read from JSON and decides, per request, whether it may fire
 * and which strategy it returns. initModel fills the fields and loads the persisted show count.
 * getStrategyID applies its gates in order, and hit records a firing. Counts are stored in
 * UserData's shared preferences under S_SHOW_TIMES plus NODE, so models with the same NODE use one
 * stored count.
 */
package com.alvelix.plugin.operation;

import com.alvelix.plugin.userData.UserData;
import com.alvelix.plugin.utility.ParseUtils;

import java.util.Map;

import org.json.JSONObject;

public class OPSBase {
    public enum OPSTYPE
    {
        OPS_RATE,
        OPS_GUIDE,
        OPS_VIDEO,
        OPS_NGS
    }

    /**
     * 公共属性
     */
    public String NODE;                                         //node
    public OPSTYPE OPS_TYPE;                                    //机会类型，目前有OPS_RATE、OPS_GUIDE等
    public int INDEX;
    public String CONDITION;                                    //条件ID
    public String STRATEGY;                                     //策略
    public int TYPE;                                            //机会类型，默认为1
    public String GLPART;                                       //机会部件(可选)
    public int GLPART_INDEX;                                    //机会部件顺序，初始化时设为-1
    public int maxTimes;                                          //触发次数上限
    public int cdSeconds;                                       //冷却时间(毫秒)
    public int hitGapTimes;                                     //触发命中间隔
    public int initTimes;                                       //计数器，用于间隔命中判断

    public int showTimes;
    public long lastShowTime;

    public void initModel(OPSTYPE OPS_TYPE, int INDEX, JSONObject jsonObject) {
        GLPART_INDEX = -1;
        this.OPS_TYPE = OPS_TYPE;
        this.INDEX = INDEX;
        try {
            NODE = ParseUtils.getStrFromJson(jsonObject, "NODE");
            CONDITION = ParseUtils.getStrFromJson(jsonObject, "CONDITION");
            STRATEGY = ParseUtils.getStrFromJson(jsonObject, "STRATEGY");

            // CALCULATION is a parameter string parsed into a map; type gets 1 and maxTimes gets
            // 10000 as parse fallbacks.
            Map<String, String> CALCULATION = ParseUtils.parseParams(ParseUtils.getStrFromJson(jsonObject, "CALCULATION"));
            TYPE = ParseUtils.parseInt(CALCULATION.get("type"), 1);
            GLPART = CALCULATION.get("glPart");
            maxTimes = ParseUtils.parseInt(CALCULATION.get("maxTimes"), 10000);
            // Stored in milliseconds: a cdSeconds of 30 becomes 30000 and is compared against
            // currentTimeMillis differences.
            cdSeconds = ParseUtils.parseInt(CALCULATION.get("cdSeconds"))*1000;
            hitGapTimes = ParseUtils.parseInt(CALCULATION.get("hitGapTimes"));
            initTimes = ParseUtils.parseInt(CALCULATION.get("initTimes"));
        } catch (Exception e) {

        }

        // lastShowTime starts at 0, so the cooldown gate passes on the first request after init.
        lastShowTime = 0;
        // A nonzero dayGapOpen resets the count to 0 and writes it back; otherwise the stored
        // count for this NODE is reused.
        if (UserData.getInstance().dayGapOpen == 0) {
            showTimes = UserData.getInstance().getSharedPreferences().getInt(UserData.S_SHOW_TIMES + NODE, 0);
        } else {
            showTimes = 0;
            UserData.getInstance().getSharedPreferences().edit().putInt(UserData.S_SHOW_TIMES + NODE, showTimes).apply();
        }
    }

    public String getStrategyID() {
        // Gates run in order: condition, maxTimes cap, cooldown, hit gap; any failure returns
        // null.
        if (!UserData.getInstance().getUserConditionStatus(CONDITION)) {
            return null;
        }

        // 检查是否已经超限
        if (showTimes >= maxTimes) {
            return null;
        }

        // 检查是否在CD中
        if (System.currentTimeMillis() - lastShowTime < cdSeconds) {
            return null;
        }

        // 是否命中
        if (hitGapTimes != 0 && (initTimes++ % hitGapTimes != 0)) {
            return null;
        }

        // 返回具体策略
        if (ParseUtils.isBlankString(STRATEGY)) {
            // A blank STRATEGY yields an empty string, distinct from the null that marks a blocked
            // request.
            return "";
        } else {
            return ParseUtils.getWeightItem(ParseUtils.parseParams(STRATEGY));
        }

    }

    /**
     * Records a firing: it counts toward maxTimes, starts the cooldown from now and persists the
     * new count under this NODE.
     */
    public void hit() {
        showTimes++;
        lastShowTime = System.currentTimeMillis();
        UserData.getInstance().getSharedPreferences().edit().putInt(UserData.S_SHOW_TIMES + NODE, showTimes).apply();
    }
}
