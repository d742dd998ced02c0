/*
 * The signed-in user lives in a volatile static field. init restores it from shared preferences,
 * and save rewrites it whenever setCurrentUser runs, either after a successful request or on
 * sign-out. request, fetchUserInfos and updateUserInfo each build a JSON body and queue a task
 * that calls post. Each then turns the answer's code field into the success or failure callback.
 * post prefixes every path with AuthInitializer.serverUrl, which stays empty until
 * AuthInitializer.init runs. save persists nothing until init has set prefs, and listeners are
 * told of each user change from a copy of their list.
 */
package com.zenratra.auth.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenratra.auth.AuthCallBack;
import com.zenratra.auth.AuthStateChangedListener;
import com.zenratra.auth.FetchUserInfosCallBack;
import com.zenratra.auth.UpdateUserInfoCallBack;
import com.zenratra.auth.YFAuthAgent;
import com.zenratra.auth.m.SType;
import com.zenratra.auth.m.YFUser;
import com.zenratra.auth.r.Auth;
import com.zenratra.t.task.SingelTaskService;
import com.zenratra.utils.DLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the signed-in user (saved across launches) and talks JSON to the account service. Every
 * request runs on the single task thread, and its callback is called there.
 */
public class AuthManager {
    /**
     * Preferences file and key under which the current user is saved as a JSON string; an empty
     * string there means no user.
     */
    private static final String PREFS = "ZENRATRA_AUTH";
    private static final String KEY_USER = "CURRENT_USER";
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

    /**
     * One client is shared by every request, so its connections and threads are reused across
     * calls.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Guarded by its own monitor; setCurrentUser iterates over a copy, so a listener may add or
     * remove listeners while being told.
     */
    private static final List<AuthStateChangedListener> listeners = new ArrayList<>();
    private static SharedPreferences prefs;
    /**
     * Volatile, so a user set on the task thread is seen by getCurrentUser on other threads.
     */
    private static volatile YFUser currentUser;

    /**
     * Shared cache that fetchUserInfos fills with every info it receives.
     */
    public static final UserInfoFetcher userInfoFetcher = new UserInfoFetcher();

    /**
     * The user infos fetched so far, by user id.
     */
    public static class UserInfoFetcher {
        private final Map<String, Auth.AuthUserInfo> infos = new HashMap<>();

        /**
         * Returns infos only for ids already cached, in the order of ids, and skips unknown ones;
         * e.g. ids {a, b} with only b cached gives a one-element list holding b's info.
         */
        public synchronized List<Auth.AuthUserInfo> getUserInfos(String[] ids) {
            List<Auth.AuthUserInfo> res = new ArrayList<>();
            for (String id : ids) {
                if (infos.containsKey(id)) {
                    res.add(infos.get(id));
                }
            }
            return res;
        }

        /**
         * A later info for the same userid replaces the earlier one.
         */
        synchronized void keep(Auth.AuthUserInfo info) {
            infos.put(info.userid, info);
        }
    }

    /**
     * A missing or empty saved value leaves no user; an unparsable one is logged and leaves
     * currentUser as it was.
     */
    public static void init(Application app) {
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            String saved = prefs.getString(KEY_USER, "");
            currentUser = TextUtils.isEmpty(saved) ? null : parseUser(new JSONObject(saved));
        } catch (Exception e) {
            DLog.e(e);
        }
    }

    public static void request(final AuthAction action, String userid, SType stype, String saccount,
                               String chanID, final AuthCallBack back) {
        // Built on the caller's thread; null arguments are sent as empty strings, so every key is
        // present in the body.
        final JSONObject body = new JSONObject();
        try {
            body.put("bundle_id", YFAuthAgent.getBundleid());
            body.put("platform", "android");
            body.put("userid", userid == null ? "" : userid);
            body.put("stype", stype == null ? "" : stype.getName());
            body.put("saccount", saccount == null ? "" : saccount);
            body.put("chanid", chanID == null ? "" : chanID);
        } catch (Exception e) {
            DLog.e(e);
        }
        SingelTaskService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject answer;
                try {
                    // The path is the action's lower-cased name, e.g. SOCIAL_LOGIN posts to
                    // auth/social_login; Locale.US keeps the lowering independent of the device
                    // language.
                    answer = post("auth/" + action.name().toLowerCase(Locale.US), body);
                } catch (Exception e) {
                    // Network and parse failures report code -1 with the exception's message.
                    if (back != null) back.onFailed(-1, String.valueOf(e.getMessage()));
                    return;
                }
                // Success needs both code 200 and a user object; otherwise the service's code and
                // msg are passed on, and code is 0 when the field is absent.
                if (answer.optInt("code") != 200 || answer.optJSONObject("user") == null) {
                    if (back != null) back.onFailed(answer.optInt("code"), answer.optString("msg"));
                    return;
                }
                YFUser user = parseUser(answer.optJSONObject("user"));
                // The user is saved and listeners are told before the caller's own callback runs.
                setCurrentUser(user);
                if (back != null) back.onSuccess(user);
            }
        });
    }

    public static YFUser getCurrentUser() {
        return currentUser;
    }

    public static boolean isUserLogined() {
        return currentUser != null;
    }

    /**
     * Returns whether a user was signed in; listeners are told null either way.
     */
    public static boolean signOut() {
        boolean was = currentUser != null;
        setCurrentUser(null);
        return was;
    }

    /**
     * Writes the current user to preferences and always returns true.
     */
    public static boolean exitApp() {
        save();
        return true;
    }

    public static void addAuthStateChangedListener(AuthStateChangedListener listener) {
        synchronized (listeners) {
            // Null and duplicate listeners are ignored.
            if (listener != null && !listeners.contains(listener)) listeners.add(listener);
        }
    }

    public static void removeAuthStateChangedListener(AuthStateChangedListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Asks for the infos of ids, trying again up to retries more times when the service fails.
     */
    public static void fetchUserInfos(final List<String> ids, final FetchUserInfosCallBack callback, final int retries) {
        SingelTaskService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String msg = "";
                // retries 0 makes one attempt and retries 2 makes up to three; a non-200 answer or
                // an exception records its message and tries again at once, with no delay.
                for (int i = 0; i <= retries; i++) {
                    try {
                        JSONObject answer = post("auth/userinfos", new JSONObject().put("ids", new JSONArray(ids)));
                        if (answer.optInt("code") != 200) {
                            msg = answer.optString("msg");
                            continue;
                        }
                        List<Auth.AuthUserInfo> infos = new ArrayList<>();
                        JSONArray users = answer.optJSONArray("users");
                        for (int j = 0; users != null && j < users.length(); j++) {
                            // A non-object entry makes getJSONObject throw, which fails the whole
                            // attempt.
                            JSONObject u = users.getJSONObject(j);
                            Auth.AuthUserInfo info = new Auth.AuthUserInfo();
                            info.userid = u.optString("userid");
                            info.name = u.optString("name");
                            info.icon = u.optString("icon");
                            info.country = u.optString("country");
                            // Each info is cached before the callback, so getUserInfos finds it
                            // from then on.
                            userInfoFetcher.keep(info);
                            infos.add(info);
                        }
                        if (callback != null) callback.onFetchSuccess(infos);
                        return;
                    } catch (Exception e) {
                        msg = String.valueOf(e.getMessage());
                    }
                }
                // After the last attempt, msg holds the last failure's message.
                if (callback != null) callback.onFetchFailed(msg);
            }
        });
    }

    /**
     * An empty name, icon or country leaves that field as it is.
     */
    public static void updateUserInfo(final String userid, final String name, final String icon,
                                      final String country, final UpdateUserInfoCallBack back) {
        SingelTaskService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // JSONObject.put with a null value leaves that key out of the body instead of
                    // sending it.
                    JSONObject body = new JSONObject().put("userid", userid).put("name", name)
                            .put("icon", icon).put("country", country);
                    JSONObject answer = post("auth/update", body);
                    if (answer.optInt("code") == 200) {
                        if (back != null) back.onUpdateSuccess();
                    } else if (back != null) {
                        back.onUpdateFailed(answer.optString("msg"));
                    }
                } catch (Exception e) {
                    if (back != null) back.onUpdateFailed(String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /**
     * Parses the reply body as JSON whatever the HTTP status is; try-with-resources closes the
     * response.
     */
    private static JSONObject post(String path, JSONObject body) throws Exception {
        Request request = new Request.Builder().url(AuthInitializer.serverUrl + path)
                .post(RequestBody.create(JSON, body.toString())).build();
        try (Response response = client.newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /**
     * Matches stype by its name; an unknown or empty stype leaves it null.
     */
    private static YFUser parseUser(JSONObject json) {
        SType stype = null;
        for (SType t : SType.values()) {
            if (t.getName().equals(json.optString("stype"))) stype = t;
        }
        return new YFUser(json.optString("userid"), stype, json.optString("saccount"));
    }

    /**
     * The user is persisted before listeners run, so a listener that reads preferences sees the
     * new user.
     */
    private static void setCurrentUser(YFUser user) {
        currentUser = user;
        save();
        List<AuthStateChangedListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (AuthStateChangedListener listener : copy) {
            listener.onAuthStateChanged(user);
        }
    }

    /**
     * Does nothing before init; a null user is saved as an empty string, which init reads back as
     * signed out.
     */
    private static void save() {
        if (prefs == null) return;
        // Reads the field once, so a concurrent change cannot mix two users in one saved value.
        YFUser user = currentUser;
        String saved = "";
        if (user != null) {
            try {
                saved = new JSONObject().put("userid", user.getUserid())
                        .put("stype", user.getStype() == null ? "" : user.getStype().getName())
                        .put("saccount", user.getSaccount()).toString();
            } catch (Exception e) {
                DLog.e(e);
            }
        }
        // apply updates memory at once and writes to disk in the background.
        prefs.edit().putString(KEY_USER, saved).apply();
    }
}
