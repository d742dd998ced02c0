/*
 * Holds an operations strategy parsed from JSON and answers queries against it for rate prompts,
 * guides, videos, interstitial ("NGS") placements, store promotions and purchase IDs. init parses
 * the strategy, preferring the online parameter from FineAdsMgr over the passed string, and
 * flattens the four node arrays into one list of OPSBase models whose INDEX is their list
 * position. getStrategy looks up the models for a node and resolves each one to its detail entry
 * through getStrategyInfo. It stamps OPS_INDEX on each result so callers can report a showing back
 * through updateStrategyHit. init must run before any other method, since it creates both the
 * model list and the parsed config they read.
 */
package com.alvelix.plugin.operation;

import com.alvelix.plugin.customize.fineAds.FineAdsMgr;
import com.alvelix.plugin.userData.UserData;
import com.alvelix.plugin.utility.ParseUtils;
import com.alvelix.plugin.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance; all of its state is the parsed config and the model list, both replaced
 * by each init call.
 */
public class OPSInfo {
    /**
     * Public keys used both as node-array names in the config and as keys in the object
     * getStrategy returns.
     */
    public static final String S_OP_RATE = "OPRATE";
    public static final String S_OP_GUIDE = "OPGUIDE";
    public static final String S_OP_VIDEO = "OPVIDEO";
    public static final String S_OP_NGS = "OPNGS";
    /**
     * Whole parsed strategy; the lookup methods read their arrays from it on every call.
     */
    private JSONObject dic_opsInfo;
    private final String S_IAP_LIST = "IAPLIST";       // 商品ID列表
    private final String S_ADJUST_LIST = "ADJUSTLIST"; // 引帆ID列表
    private final String S_STORE_LIST = "STORELIST";   // 商店列表
    /**
     * Keys of the detail arrays that getStrategyInfo searches by strategy ID.
     */
    private final String S_GUIDE_LIST = "GUIDELIST";
    private final String S_VIDEO_LIST = "VIDEOLIST";
    private final String S_RATE_LIST = "RATELIST";

    /**
     * Models from all four node arrays in rate, guide, video, NGS order; a model's INDEX equals
     * its position here, which GLPART_INDEX and updateStrategyHit rely on.
     */
    private List<OPSBase> list_opsModel;
    private static OPSInfo instance = null;

    /**
     * Created lazily on the first call.
     */
    public static OPSInfo getInstance(){
        if (instance == null) {
            instance = new OPSInfo();
        }
        return instance;
    }

    public void init(String ops_strategy) {
        // Each call discards the models from an earlier init.
        list_opsModel = new ArrayList<>();
        // A strategy that can't be read leaves no models and an empty strategy.
        dic_opsInfo = new JSONObject();
        try {
            // A non-blank online value wins and the argument is only the fallback; a blank online
            // value means ops_strategy is parsed instead.
            String __S_OPS_STRATEGY = FineAdsMgr.getInstance().getOnlineParam(UserData.ONLINE_NAME_OPS);
            if(ParseUtils.isBlankString(__S_OPS_STRATEGY)){
                dic_opsInfo = new JSONObject(ops_strategy);
            }
            else {
                dic_opsInfo = new JSONObject(__S_OPS_STRATEGY);
            }

            // Running index shared by all four loops, so indices continue across types: with two
            // rate nodes and one guide node, the guide model gets index 2.
            int j = 0;
            // 好评控制
            JSONArray j_OPRATE = dic_opsInfo.has(S_OP_RATE) ? dic_opsInfo.getJSONArray(S_OP_RATE) : new JSONArray();
            // If parsing fails in any of these loops, the catch at the end stops init with the
            // models added so far and no GLPART links resolved.
            for(int i = 0; i < j_OPRATE.length(); i++){
                JSONObject jd = j_OPRATE.getJSONObject(i);
                // Entries without NODE are skipped and take no index, keeping INDEX equal to list
                // position.
                if(jd != null){
                    if(jd.has("NODE")){
                        OPSBase m = new OPSBase();
                        m.initModel(OPSBase.OPSTYPE.OPS_RATE, j, jd);
                        list_opsModel.add(m);

                        j++;
                    }
                }
            }
            // 新手引导
            JSONArray j_OPGUIDE = dic_opsInfo.has(S_OP_GUIDE) ? dic_opsInfo.getJSONArray(S_OP_GUIDE) : new JSONArray();
            for(int i = 0; i < j_OPGUIDE.length(); i++){
                JSONObject jd = j_OPGUIDE.getJSONObject(i);
                if(jd != null){
                    if(jd.has("NODE")){
                        OPSBase m = new OPSBase();
                        m.initModel(OPSBase.OPSTYPE.OPS_GUIDE, j, jd);
                        list_opsModel.add(m);

                        j++;
                    }
                }
            }
            // 视频策略
            JSONArray j_OPVIDEO = dic_opsInfo.has(S_OP_VIDEO) ? dic_opsInfo.getJSONArray(S_OP_VIDEO) : new JSONArray();
            for(int i = 0; i < j_OPVIDEO.length(); i++){
                JSONObject jd = j_OPVIDEO.getJSONObject(i);
                if(jd != null){
                    if(jd.has("NODE")){
                        OPSBase m = new OPSBase();
                        m.initModel(OPSBase.OPSTYPE.OPS_VIDEO, j, jd);
                        list_opsModel.add(m);

                        j++;
                    }
                }
            }
            // NGS策略
            JSONArray j_OPNGS = dic_opsInfo.has(S_OP_NGS) ? dic_opsInfo.getJSONArray(S_OP_NGS) : new JSONArray();
            for(int i = 0; i < j_OPNGS.length(); i++){
                JSONObject jd = j_OPNGS.getJSONObject(i);
                if(jd != null){
                    if(jd.has("NODE")){
                        OPSBase m = new OPSBase();
                        m.initModel(OPSBase.OPSTYPE.OPS_NGS, j, jd);
                        list_opsModel.add(m);

                        j++;
                    }
                }
            }
            // 将 GLPART 指向的同类型节点解析为索引
            for(OPSBase m: list_opsModel) {
                if (!ParseUtils.isBlankString(m.GLPART)) {
                    for (OPSBase mz : list_opsModel) {
                        if (m.OPS_TYPE == mz.OPS_TYPE) {
                            if (m.GLPART.equalsIgnoreCase(mz.NODE)) {
                                m.GLPART_INDEX = mz.INDEX;
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
        }
    }
    // 取得商品ID列表
    public JSONObject getIAPList(){
        // Groups the ANDROID product IDs by TYPE, compared case-insensitively, into three arrays;
        // an entry with TYPE "INAPP" lands in inApp, and other types are dropped. If IAPLIST is
        // absent, the returned object has none of the three keys.
        JSONObject model = new JSONObject();
        try{
            JSONArray d_IAPLIST = dic_opsInfo.getJSONArray(S_IAP_LIST);
            JSONArray j_inApp = new JSONArray();
            JSONArray j_inAppUnConsume = new JSONArray();
            JSONArray j_subscription = new JSONArray();
            for(int i = 0; i < d_IAPLIST.length(); i++){
                JSONObject obj = d_IAPLIST.getJSONObject(i);
                if(obj != null){
                    if(obj.has("ANDROID") && obj.has("TYPE")){
                        String TYPE = obj.getString("TYPE");
                        if("inApp".equalsIgnoreCase(TYPE)){
                            j_inApp.put(obj.getString("ANDROID"));
                        }
                        if("inAppUnConsume".equalsIgnoreCase(TYPE)){
                            j_inAppUnConsume.put(obj.getString("ANDROID"));
                        }
                        if("subscription".equalsIgnoreCase(TYPE)){
                            j_subscription.put(obj.getString("ANDROID"));
                        }
                    }
                }
            }

            model.put("inApp", j_inApp);
            model.put("inAppUnConsume", j_inAppUnConsume);
            model.put("subscription", j_subscription);
        }catch (JSONException e){
        }
        return model;
    }
    // 引帆ID列表
    public JSONArray getAdjustList(){
        // Falls back to an empty array when ADJUSTLIST is missing.
        JSONArray d = new JSONArray();
        try{
            d = dic_opsInfo.getJSONArray(S_ADJUST_LIST);
        }catch (JSONException e){}
        return d;
    }
    // 接口策略
    public JSONObject getStrategy(String node){
        // The result maps type keys to detail objects, e.g. {"OPRATE": {...}, "OPVIDEO": {...}}; a
        // blank node yields an empty object.
        JSONObject d_strategy = new JSONObject();
        if(ParseUtils.isBlankString(node)){
            return d_strategy;
        }
        try {
            for(OPSBase m: list_opsModel){
                // Nodes match case-insensitively, and models of different types can share one
                // node.
                if(m.NODE.equalsIgnoreCase(node)) {
                    JSONObject j_strategy = new JSONObject();
                    switch (m.OPS_TYPE) {
                        case OPS_RATE:
                            // Only the first model per type that yields a detail object is kept; a
                            // null result leaves the slot open for a later model of the same type
                            // and node.
                            if(!d_strategy.has(S_OP_RATE)){
                                j_strategy = getStrategyInfo(m);
                                if (j_strategy != null) {
                                    d_strategy.put(S_OP_RATE, j_strategy);
                                }
                            }
                            break;
                        case OPS_GUIDE:
                            if(!d_strategy.has(S_OP_GUIDE)){
                                j_strategy = getStrategyInfo(m);
                                if (j_strategy != null) {
                                    d_strategy.put(S_OP_GUIDE, j_strategy);
                                }
                            }
                            break;
                        case OPS_VIDEO:
                            // A video strategy is only offered when FineAdsMgr reports a video for
                            // this node.
                            boolean canVideo = FineAdsMgr.getInstance().hasVideo(node);
                            if(!d_strategy.has(S_OP_VIDEO) && canVideo) {
                                j_strategy = getStrategyInfo(m);
                                if (j_strategy != null) {
                                    d_strategy.put(S_OP_VIDEO, j_strategy);
                                }
                            }
                            break;
                        case OPS_NGS:
                            // An interstitial strategy also needs an interstitial for the node and
                            // the user's permission to show ads.
                            if(!d_strategy.has(S_OP_NGS) && FineAdsMgr.getInstance().hasInterstitial(node) && UserData.getInstance().getCanShowAds()) {
                                j_strategy = getStrategyInfo(m);
                                if (j_strategy != null) {
                                    d_strategy.put(S_OP_NGS, j_strategy);
                                }
                            }
                            break;
                    }
                }
            }
        }catch(Exception e){}
        // Any exception stops the scan and returns what was gathered so far.
        return d_strategy;
    }
    // 主线自动选择一个Promotion，优先级icebreak>promotion
    public JSONObject getAutoPromotion(){
        // A promotion already stored in UserData is returned as is; a new one is only chosen when
        // none is stored and UserData allows a promotion now.
        JSONObject jObject = UserData.getInstance().getCurrentPromotion();
        try{
            if(jObject == null && UserData.getInstance().getCanPromotionNow()){
                // 1.icebreak
                // 2.promotion 区分付费和非付费
                double amount_iap = UserData.getInstance().getUserDataNumber("USER_F_AMOUNT_IAP");

                JSONArray d_storeList = dic_opsInfo.getJSONArray(S_STORE_LIST);
                List<JSONObject> j_iceBreakList = new ArrayList<>();
                List<JSONObject> j_promotionList = new ArrayList<>();

                for(int i = 0; i < d_storeList.length(); i++){
                    JSONObject j_store = d_storeList.getJSONObject(i);
                    // 1 获取icebreak 和 promotion 列表
                    // 、2 计算在列表中最接近icebreak-amount_iap的 promotion
                    String TYPE = j_store.getString("TYPE");
                    if(!ParseUtils.isBlankString(TYPE)){
                        if(TYPE.equals("icebreak")){
                            // 获取可以展现的icebreak
                            int MAXTIME = ParseUtils.parseInt(j_store.getString("MAXTIME"), 10000);
                            int showTimes = UserData.getInstance().getPromotionShowTimes(j_store.getString("ID"));
                            if(showTimes < MAXTIME){
                                j_iceBreakList.add(j_store);
                            }
                        }
                        else if(TYPE.equals("promotion")){
                            // Keeps at most three promotions. The first three are taken as they
                            // come, and each later one replaces the first kept entry whose price
                            // minus spend exceeds its own. With spend 5 and kept prices 10, 20, 8
                            // (differences 5, 15, 3), a price of 12 (difference 7) replaces 20,
                            // giving 10, 8, 12.
                            if(j_promotionList.size() < 3){
                                j_promotionList.add(j_store);
                            }
                            else{
                                float price = ParseUtils.parseFloat(j_store.getString("PRICE"), 0);
                                double minus = price - amount_iap;
                                boolean needReplace = false;
                                for(JSONObject j_promotion2: j_promotionList){
                                    float price2 = ParseUtils.parseFloat(j_promotion2.getString("PRICE"), 0);
                                    double price2minus = price2 - amount_iap;
                                    if(minus < price2minus){
                                        needReplace = true;
                                        // Removing during the for-each is followed at once by
                                        // break, so the iterator is not advanced again.
                                        j_promotionList.remove(j_promotion2);
                                        break;
                                    }
                                }
                                if(needReplace){
                                    j_promotionList.add(j_store);
                                }
                            }
                        }
                    }
                }

                // Users with zero spend get a random eligible icebreak; anyone else, or a
                // zero-spend user with no eligible icebreak, gets a random kept promotion.
                if(amount_iap == 0 && j_iceBreakList.size() > 0){
                    jObject = j_iceBreakList.get(ParseUtils.getRandom(0, j_iceBreakList.size()-1));
                }
                else if(j_promotionList.size() > 0)
                    jObject = j_promotionList.get(ParseUtils.getRandom(0, j_promotionList.size()-1));
                // 获取具体的style
                if(jObject != null && jObject.length() > 0){
                    // STYLE may list alternatives separated by "/"; one is picked at random and
                    // written back, so "A/B" becomes "A" or "B". A STYLE such as "/" splits into
                    // nothing and is kept whole. If STYLE is missing, getString throws and the
                    // catch returns the chosen entry without storing it.
                    String style = jObject.getString("STYLE");
                    if(!ParseUtils.isBlankString(style)){
                        String[] styleList = style.split("/");
                        jObject.put("STYLE", styleList.length > 0 ? styleList[ParseUtils.getRandom(0,styleList.length-1)] : style);
                    }

                    // Only entries with TIME are stored as the current promotion, so later calls
                    // return them directly; entries without TIME are chosen again on each call.
                    if(jObject.has("TIME")){
                        long currentLong = Utility.getNowTimeTimestamp();
                        int time = ParseUtils.parseInt(jObject.getString("TIME"), 3600);
                        UserData.getInstance().setCurrentPromotion(jObject);
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jObject;
    }
    // 视频剩余次数
    public int getVideoRestCount(String node){
        // Stays 0 when no model has this node.
        int restCount = 0;
        for(OPSBase m: list_opsModel){
            // Only the first model whose node matches case-insensitively counts.
            if(m.NODE.equalsIgnoreCase(node)){
                restCount = m.maxTimes - m.showTimes;
                // 跟前置关联，是否展现
                if(m.GLPART_INDEX != -1 && list_opsModel.size() > m.GLPART_INDEX){
                    OPSBase m_P = list_opsModel.get(m.GLPART_INDEX);
                    int restCount_P = m_P.maxTimes - m_P.showTimes;
                    // 取合集小的元素
                    restCount = restCount_P < restCount ? restCount_P : restCount;
                }
                break;
            }
        }
        return restCount;
    }
    // 视频展现
    public void updateStrategyHit(int index){
        // index is the OPS_INDEX from a strategy object, i.e. a list position; out-of-range values
        // are ignored.
        if (index >= 0 && index < list_opsModel.size()) {
            OPSBase m = list_opsModel.get(index);
            m.hit();
            // The linked model is hit as well, so its count limits every node linked to it.
            if(m.GLPART_INDEX != -1 && list_opsModel.size() > m.GLPART_INDEX){
                OPSBase m_P = list_opsModel.get(m.GLPART_INDEX);
                m_P.hit();
            }
        }
    }

    /**
     * Finds the ANDROID ID for an exact, case-sensitive TYPE and PRICE match; type "inApp" with
     * price "0.99" returns the first inApp entry at that price.
     */
    public String getIAPID(String type, String targetPrice, String items){
        try{
            JSONArray d_IAPLIST = dic_opsInfo.getJSONArray(S_IAP_LIST);
            if(d_IAPLIST != null && d_IAPLIST.length() > 0){
                for(int i = 0; i < d_IAPLIST.length(); i++){
                    JSONObject j = d_IAPLIST.getJSONObject(i);
                    // TYPE and PRICE are read with getString before the blank check, so an entry
                    // missing either key throws and the outer catch ends the whole search with an
                    // empty string.
                    String t_type = j.getString("TYPE");
                    String t_price = j.getString("PRICE");
                    String item = null;
                    // ITEM is optional here and stays null when absent.
                    try {
                        item = j.getString("ITEM");
                    }catch (Exception e){}

                    if(ParseUtils.isBlankString(t_type) || ParseUtils.isBlankString(t_price)){
                        // 填写不完整
                        continue;
                    }

                    if(!(type.equals(t_type) && targetPrice.equals(t_price))){
                        continue;
                    }

                    if(type.equals(t_type) && targetPrice.equals(t_price)) {
                        // inApp 商品，直接返回；
                        if(type.equals("inApp")){
                            return j.getString("ANDROID");
                        }
                        else{
                            // Other types also need the caller's items string to contain this
                            // entry's ITEM as a substring; items "gem_10,coin_5" matches ITEM
                            // "coin_5". A blank items string skips every such entry.
                            if(ParseUtils.isBlankString(items)){
                                continue;
                            }
                            else{
                                if(items.contains(item)){
                                    return j.getString("ANDROID");
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){}
        // Empty string when nothing matches or any read fails.
        return "";
    }

    /**
     * Reverse lookup that returns the ITEM of the first entry whose ANDROID equals google_id
     * exactly; blank input, no match or a failed read gives an empty string.
     */
    public String getIAPItem(String google_id){
        try{
            JSONArray d_IAPLIST = dic_opsInfo.getJSONArray(S_IAP_LIST);
            if(d_IAPLIST != null && d_IAPLIST.length() > 0){
                if(!ParseUtils.isBlankString(google_id)){
                    for(int i = 0; i < d_IAPLIST.length(); i++){
                        JSONObject j = d_IAPLIST.getJSONObject(i);
                        String ANDROID = j.getString("ANDROID");
                        if(!ParseUtils.isBlankString(ANDROID)){
                            if(!(ANDROID.equals(google_id))){
                                continue;
                            }
                            else {
                                return j.getString("ITEM");
                            }
                        }
                    }
                }
            }
        }catch (Exception e){}
        return "";
    }

    /**
     * Resolves a model to a new detail object for its strategy ID, or to null.
     */
    private JSONObject getStrategyInfo(OPSBase m){
        JSONObject j_strategy = null;
        // A linked model with no strategy ID blocks this one entirely.
        if(m.GLPART_INDEX != -1 && list_opsModel.get(m.GLPART_INDEX).getStrategyID() == null){
            return j_strategy;
        }
        // A null ID gives no detail object, whatever the type.
        String _ID = m.getStrategyID();
        if(_ID != null) {
            switch (m.OPS_TYPE) {
                case OPS_RATE:
                    try {
                        JSONArray d_RATELIST = dic_opsInfo.getJSONArray(S_RATE_LIST);
                        if (d_RATELIST != null && d_RATELIST.length() > 0) {
                            for (int i = 0; i < d_RATELIST.length(); i++) {
                                JSONObject j = d_RATELIST.getJSONObject(i);
                                String t_ID = j.getString("ID");
                                if (_ID.equals(t_ID)) {
                                    // Copied through toString so that adding OPS_INDEX below
                                    // leaves the stored config entry unchanged.
                                    j_strategy = new JSONObject(j.toString());
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                case OPS_GUIDE:
                    try {
                        JSONArray d_GUIDELIST = dic_opsInfo.getJSONArray(S_GUIDE_LIST);
                        if (d_GUIDELIST != null && d_GUIDELIST.length() > 0) {
                            for (int i = 0; i < d_GUIDELIST.length(); i++) {
                                JSONObject j = d_GUIDELIST.getJSONObject(i);
                                String t_ID = j.getString("ID");
                                if (_ID.equals(t_ID)) {
                                    String ACTION = j.getString("ACTION");
                                    if(!ParseUtils.isBlankString(ACTION)) {
                                        // ACTION "STORELIST" points at a STORELIST entry by
                                        // STOREID; "ATPromotion" uses getAutoPromotion, which may
                                        // store a new current promotion as a side effect.
                                        if (ACTION.equals(S_STORE_LIST)) {
                                            String STOREID = j.getString("STOREID");
                                            JSONArray d_STORELIST = dic_opsInfo.getJSONArray(S_STORE_LIST);
                                            for(int i2 = 0; i2 < d_STORELIST.length(); i2++){
                                                JSONObject j2 = d_STORELIST.getJSONObject(i2);
                                                String t_ID2 = j2.getString("ID");
                                                if(STOREID.equals(t_ID2)){
                                                    j_strategy = new JSONObject(j2.toString());
                                                    break;
                                                }
                                            }
                                        }
                                        else if (ACTION.equals("ATPromotion")){
                                            JSONObject j3 = getAutoPromotion();
                                            if(j3 != null){
                                                j_strategy = new JSONObject(j3.toString());
                                            }
                                        }
                                    }

                                    // With no result yet, the scan goes on to later guide entries,
                                    // including ones with the same ID.
                                    if(j_strategy != null){
                                        // 到了这里，则任务完成，退出循环
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                case OPS_VIDEO:
                    try {
                        JSONArray d_VIDEOLIST = dic_opsInfo.getJSONArray(S_VIDEO_LIST);
                        if(d_VIDEOLIST != null && d_VIDEOLIST.length() > 0){
                            for(int i = 0; i < d_VIDEOLIST.length(); i++){
                                JSONObject j = d_VIDEOLIST.getJSONObject(i);
                                String t_ID = j.getString("ID");
                                // Video IDs match case-insensitively, unlike rate and guide IDs.
                                if(_ID.equalsIgnoreCase(t_ID)){
                                    j_strategy = new JSONObject(j.toString());
                                    break;
                                }
                            }
                        }
                    }catch (Exception e){}
                    break;
                case OPS_NGS:
                    // An interstitial needs no detail lookup; a fixed ID of NORMAL is returned.
                    j_strategy = new JSONObject();
                    try {
                        j_strategy.put("ID", "NORMAL");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        if(j_strategy != null){
            try{
                // OPS_INDEX lets the caller report the showing back through updateStrategyHit.
                j_strategy.put("OPS_INDEX", m.INDEX);
            }catch (Exception e){}
        }
        return j_strategy;
    }
}
