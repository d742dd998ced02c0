/*
 * Fans events out to every registered listener and hands remote config values to callers by key.
 * onReceiveEvent walks the copy-on-write list, which iterates over a snapshot, so listeners may
 * add or remove themselves during a dispatch without disturbing it. A config request is answered
 * at once when FineAdsMgr already holds a non-blank value. Otherwise the listener is parked in a
 * map and one background thread polls every second until a value appears; then each parked
 * listener is called and the map is emptied.
 */
package com.alvelix.plugin.system;

import android.text.TextUtils;

import com.alvelix.plugin.customize.fineAds.FineAdsMgr;
import com.alvelix.plugin.utility.DebugUtils;
import com.alvelix.plugin.utility.ParseUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds a list of event listeners and defers online-param listeners until the remote value shows
 * up. The polling thread reads and clears the shared map under the same lock as registering.
 */
public class EventSystem {
    public interface EventListener {
        void onReceiveEvent(int type, String msg);
    }

    public interface EventOnlineParamsListener{
        void onFetchConfig(String paramData);
    }

    /**
     * Key the polling thread checks; each parked registration overwrites it, so the thread waits
     * on the most recently registered key.
     */
    private String tempKey = "";
    private Thread _onlineThread = null;
    private static EventSystem instance;
    public static EventSystem getInstance() {
        if (instance == null) {
            instance = new EventSystem();
        }
        return instance;
    }

    private List<EventListener> _arr_listener = new CopyOnWriteArrayList<>();

    public void addEventListener(EventListener listener) {
        this._arr_listener.add(listener);
    }

    public void removeEventListener(EventListener listener) {
        this._arr_listener.remove(listener);
    }

    public void onReceiveEvent(int type, String msg) {
        for (EventListener listener : _arr_listener) {
            listener.onReceiveEvent(type, msg);
        }
    }

    private Map<String, EventOnlineParamsListener> _dic_onlineListener = new HashMap<>();

    public synchronized void registerOnlineParamsListener(String key, EventOnlineParamsListener listener) {
        String data = FineAdsMgr.getInstance().getOnlineParam(key);
        if (ParseUtils.isBlankString(data)) {
            tempKey = key;
            _dic_onlineListener.put(key, listener);
            // Only one poller runs at a time: a later blank key registered while _onlineThread is
            // set just joins the map and is served by that thread.
            if (_onlineThread == null) {
                _onlineThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String result = "";
                        while (TextUtils.isEmpty(result)) {
                            try {
                                Thread.sleep(1000);
                                result = FineAdsMgr.getInstance().getOnlineParam(tempKey);
                            } catch (Exception e) {
                                // An interrupted sleep or a throwing lookup leaves result empty,
                                // so the loop simply tries again on the next pass.
                                continue;
                            }
                            try {
                                DebugUtils.getInstance().Log(DebugUtils.TAG_DEVELOP, "EventSystem: OnlineParams threadCheck");
                            }catch (Exception e){
                                //nothing
                            }
                        }
                        onFetchSuccess();
                    }
                });
                _onlineThread.start();
            }
        } else {
            listener.onFetchConfig(data);
        }
    }

    /**
     * Reads each parked key afresh, because only tempKey was seen non-empty; other keys may still
     * hand their listener a blank value. Resetting _onlineThread lets the next blank registration
     * start a new poller.
     */
    private synchronized void onFetchSuccess() {
        for (String key : _dic_onlineListener.keySet()) {
            String data = FineAdsMgr.getInstance().getOnlineParam(key);
            _dic_onlineListener.get(key).onFetchConfig(data);
        }
        _dic_onlineListener.clear();
        _onlineThread = null;
    }

}
