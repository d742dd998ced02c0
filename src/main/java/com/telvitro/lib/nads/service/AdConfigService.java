package com.telvitro.lib.nads.service;

import android.util.SparseArray;

import com.telvitro.lib.ads.model.AdBase;
import com.telvitro.lib.nads.model.AdsData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The ad part of the SDK config: network app ids, the banner style and the placements.
 */
public class AdConfigService {
    private static final AdConfigService instance = new AdConfigService();

    public static AdConfigService getInstance() {
        return instance;
    }

    /**
     * 0 for the standard banner, any other value for the leaderboard.
     */
    public static int banner_style = 0;
    public String vungleAppId = "";
    /**
     * Placements keyed by (name + placement + type).hashCode(), placement being the part of the ad
     * id after its first underscore.
     */
    public SparseArray<AdBase> adDatas_AdIds = new SparseArray<>();
    /**
     * One list of placements per ad type, keyed by the type's hashCode().
     */
    public SparseArray<ArrayList<AdsData>> allAdDatas = new SparseArray<>();

    public void init(JSONObject config) {
        vungleAppId = config.optString("vungleAppId", "");
        banner_style = config.optInt("bannerStyle", 0);
        // Clearing first makes each init replace the earlier config rather than add to it.
        adDatas_AdIds.clear();
        allAdDatas.clear();
        JSONArray ads = config.optJSONArray("ads");
        // A missing ads array leaves both maps empty.
        for (int i = 0; ads != null && i < ads.length(); i++) {
            JSONObject item = ads.optJSONObject(i);
            // Array entries that are not objects are skipped.
            if (item == null) continue;
            AdBase ad = new AdBase();
            ad.name = item.optString("name");
            ad.type = item.optString("type");
            ad.adId = item.optString("adId");
            ad.page = "";
            // With no underscore indexOf gives -1, so the whole id is kept: "abc" stays "abc",
            // while "x_y_z" gives "y_z".
            String placement = ad.adId.substring(ad.adId.indexOf('_') + 1);
            // A later item with the same name, placement and type replaces the earlier one here.
            adDatas_AdIds.put((ad.name + placement + ad.type).hashCode(), ad);
            ArrayList<AdsData> list = allAdDatas.get(ad.type.hashCode());
            if (list == null) {
                list = new ArrayList<>();
                allAdDatas.put(ad.type.hashCode(), list);
            }
            list.add(ad);
        }
    }
}
