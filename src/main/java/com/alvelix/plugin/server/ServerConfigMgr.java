package com.alvelix.plugin.server;

import com.alvelix.plugin.context.DexApplication;
import com.alvelix.plugin.customize.fineAds.FineAdsMgr;
import com.alvelix.plugin.item.DownLoadItem;
import com.alvelix.plugin.userData.UserData;
import com.alvelix.plugin.utility.ParseUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downloads the server config files named in a list of {"KEY", "URL"} entries, each into a
 * private file named after its key.
 */
public class ServerConfigMgr {
    /**
     * Created lazily without a lock, so getInstance must not race from two threads.
     */
    private static ServerConfigMgr instance;
    /**
     * Keys whose download succeeded. getData answers only these.
     */
    private final Set<String> arrived = Collections.synchronizedSet(new HashSet<String>());

    public static ServerConfigMgr getInstance() {
        if (instance == null) {
            instance = new ServerConfigMgr();
        }
        return instance;
    }

    /**
     * A non-blank online parameter replaces the given list completely.
     */
    public void init(String list) {
        String online = FineAdsMgr.getInstance().getOnlineParam(UserData.ONLINE_NAME_OFF_SERVER);
        try {
            // Malformed JSON, or an entry that is not an object, ends the loop in the catch.
            // Earlier entries stay queued.
            JSONArray configs = new JSONArray(ParseUtils.isBlankString(online) ? list : online);
            for (int i = 0; i < configs.length(); i++) {
                JSONObject config = configs.getJSONObject(i);
                final String key = ParseUtils.getStrFromJson(config, "KEY");
                String url = ParseUtils.getStrFromJson(config, "URL");
                if (ParseUtils.isBlankString(key) || ParseUtils.isBlankString(url)) {
                    continue;
                }
                // The key doubles as the file name, so entries sharing a key write the same file.
                DexApplication.instance.addDownLoad(new DownLoadItem(url, key, new DownLoadItem.OnDownLoadListener() {
                    @Override
                    public void onFinished(boolean isSuccess) {
                        // A failed download leaves the key out, so getData keeps returning "".
                        if (isSuccess) {
                            arrived.add(key);
                        }
                    }
                }));
            }
        } catch (Exception e) {
        }
    }

    /**
     * The text of the key's file, or "" for an unknown key or one whose file has not arrived.
     */
    public String getData(String key) {
        if (!arrived.contains(key)) {
            return "";
        }
        return ParseUtils.getJsonString(key);
    }
}
