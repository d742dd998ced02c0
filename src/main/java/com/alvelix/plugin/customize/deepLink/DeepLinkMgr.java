/*
 * Handles deep links, share text and calls to a task server. onCreate starts Adjust only when the
 * launching intent carries a data URI. Deferred links are logged, and Adjust does not open them
 * itself. The share methods append query-style arguments to a title and pass the result to
 * Utility.shareInternal. Each task method wraps its arguments in a JSON body and hands it to
 * connectAWS. connectAWS POSTs the body to PRODUCT_TASK_URL plus an endpoint name and reduces the
 * reply to a success flag and the response's "data" string. Most callbacks turn that result into a
 * JSON payload with code 200 or 100 and send it to EventSystem under a fixed event ID; createTask
 * and createGiftTask only log it. These callbacks run on OkHttp's threads.
 */
package com.alvelix.plugin.customize.deepLink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.alvelix.plugin.customize.account.AccountMgr;
import com.alvelix.plugin.system.EventSystem;
import com.alvelix.plugin.utility.AESUtil;
import com.alvelix.plugin.utility.DebugUtils;
import com.alvelix.plugin.utility.Utility;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkMgr {

    private static DeepLinkMgr instance;

    /**
     * Endpoint names are appended directly to this value, so any separator such as a trailing
     * slash must already be part of it.
     */
    private final String URL = Utility.getInfoString("PRODUCT_TASK_URL");
    private final String OPEN_DOWN = "https://share.games.example/app.html?";

    /**
     * A single client shared by every request, so all calls reuse its connection pool and
     * dispatcher.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();

    public static DeepLinkMgr getInstance() {
        if(instance == null) {
            instance = new DeepLinkMgr();
        }

        return instance;
    }

    public void onCreate(Activity activity) {
        Intent intent = activity.getIntent();

        // A plain launch with no intent data returns before Adjust is configured or started.
        if(intent == null) {
            return;
        }

        Uri uri = intent.getData();

        if(uri == null) {
            return;
        }

        Log.i("DEEP_LINK", "onCreate = " + uri.toString());

        AdjustConfig config = new AdjustConfig(activity, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION);

        // Returning false tells Adjust not to open the deferred link itself; here the link is only
        // logged.
        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri deeplink) {
                Log.i("DEEP_LINK", "延迟深度链接 = " + deeplink.toString());
                return false;
            }
        });

        Adjust.onCreate(config);
    }

    public void onNewIntent(Intent intent) {
        // An intent without data logs "null".
        Log.i("DEEP_LINK", "onNewIntent = " + intent.getData());
    }

    public void onResume(Activity activity) {
    }

    public void shareSession(Activity activity, String title, String appCode) {

        // For example, appCode "AB12" produces "code=AB12&type=01", which is joined directly to
        // the end of the title with no separator.
        String args = "code=" + appCode + "&type=01";
        Utility.shareInternal(activity, title + args, null, "");
    }

    public void share(Activity activity, String title, String taskId) {

        String userId = AccountMgr.getInstance().getUserId();

        // If either ID is empty, event 5634 is sent with "false" and nothing is shared.
        if(userId.isEmpty() || taskId.isEmpty()) {

            EventSystem.getInstance().onReceiveEvent(5634, "false");
            return;
        }
        // Both IDs are passed through AESUtil.encrypt before they go into the query; type=00 sets
        // this link apart from shareSession's type=01.
        String args = "user_id=" + AESUtil.encrypt(userId) + "&task_id=" + AESUtil.encrypt(taskId) + "&type=00";
        Utility.shareInternal(activity, title + args, null, "");

        // Sent once shareInternal returns; the payload does not depend on anything shareInternal
        // reports.
        EventSystem.getInstance().onReceiveEvent(5634, "true");
    }

    // 上传motekey
    public void createTask(String word) {

        JSONObject jsonObject = new JSONObject();
        // Stays null if building the JSON fails, and connectAWS then reports failure at once
        // without sending a request.
        String params = null;
        try {
            jsonObject.put("info", word);
            params = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        connectAWS(URL + "TGCreateTask", params, new OnListener() {
            @Override
            public void OnComplete(Boolean isComplete, String data) {
                JSONObject jsonObject = new JSONObject();

                try {
                    // The result is only logged: code 100 on failure, or code 200 with task_id set
                    // to the returned data.
                    if(!isComplete) {
                        jsonObject.put("code", 100);
                    } else {
                        jsonObject.put("code", 200);
                        jsonObject.put("task_id", data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                DebugUtils.getInstance().Log("AWS", "isComplete ==== " + isComplete +" data = " + jsonObject.toString());
            }
        });
    }

    // 获取任务信息
    public void getTaskInfo(String taskId) {

        JSONObject jsonObject = new JSONObject();
        String params = null;
        try {
            jsonObject.put("task_id", taskId);
            params = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        connectAWS(URL + "TGGetTaskInfo", params, new OnListener() {
            @Override
            public void OnComplete(Boolean isComplete, String data) {
                JSONObject jsonObject = new JSONObject();

                try {
                    if(!isComplete) {
                        jsonObject.put("code", 100);
                        EventSystem.getInstance().onReceiveEvent(5636, jsonObject.toString());
                    } else {
                        // On success the payload looks like {"code":200,"config":{"info":...}},
                        // with info holding the server's data string unchanged.
                        JSONObject config = new JSONObject();
                        config.put("info", data);

                        jsonObject.put("code", 200);
                        jsonObject.put("config", config);

                        EventSystem.getInstance().onReceiveEvent(5636, jsonObject.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    // If building the payload throws, listeners still get a failure payload, so
                    // event 5636 is sent in every case.
                    EventSystem.getInstance().onReceiveEvent(5636, "{\"code\":100}");
                }

                DebugUtils.getInstance().Log("AWS", "isComplete ==== " + isComplete +" data = " + jsonObject.toString());
            }
        });
    }

    // 将多个参数上传服务器
    public void updateTask(String taskId, String senderId, String recipientId) {
        JSONObject jsonObject = new JSONObject();
        String params = null;
        try {
            jsonObject.put("task_id", taskId);
            jsonObject.put("sender_id", senderId);
            jsonObject.put("recipient_id", recipientId);
            params = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        connectAWS(URL + "TGUpdateTask", params, new OnListener() {
            @Override
            public void OnComplete(Boolean isComplete, String data) {
                DebugUtils.getInstance().Log("AWS", "isComplete ==== " + isComplete +" data = " + data);

                // The payload carries only the code, without the returned data.
                if(!isComplete) {
                    EventSystem.getInstance().onReceiveEvent(5637, "{\"code\":100}");
                } else {
                    EventSystem.getInstance().onReceiveEvent(5637, "{\"code\":200}");
                }
            }
        });
    }

    //下载json
    public void getTaskCPTUser(String taskId, String recipientId) {
        JSONObject jsonObject = new JSONObject();
        String params = null;
        try {
            jsonObject.put("task_id", taskId);
            jsonObject.put("sender_id", recipientId);
            params = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        connectAWS(URL + "TGGetTaskCPTUser", params, new OnListener() {
            @Override
            public void OnComplete(Boolean isComplete, String data) {
                if(!isComplete) {
                    // This uses event 5637, the same ID as updateTask, so listeners receive both
                    // results under one ID.
                    EventSystem.getInstance().onReceiveEvent(5637, "{\"code\":100}");
                    DebugUtils.getInstance().Log("AWS", "isComplete ==== " + isComplete +" data = {code:100}");
                } else {

                    JSONObject jsonObject = new JSONObject();
                    JSONArray jsonArray = new JSONArray();

                    // The data is split on commas; for example, "a,b,c" becomes ["a","b","c"], and
                    // an empty string becomes a one-element array holding "".
                    String[] strArr = data.split(",");
                    for(String value : strArr) {
                        jsonArray.put(value);
                    }

                    try {
                        jsonObject.put("code", 200);

                        JSONObject config = new JSONObject();
                        config.put("cpt_users", jsonArray);

                        jsonObject.put("config", config);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    EventSystem.getInstance().onReceiveEvent(5637, jsonObject.toString());

                    DebugUtils.getInstance().Log("AWS", "isComplete ==== " + isComplete +" data = " + jsonObject.toString());
                }
            }
        });
    }

    public void createGiftTask(String motekey) {
        JSONObject jsonObject = new JSONObject();
        String params = null;
        try {
            jsonObject.put("info", motekey);
            params = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        connectAWS(URL + "TGCreateCDKeyTask", params, new OnListener() {
            @Override
            public void OnComplete(Boolean isComplete, String data) {
                // Nothing is sent to EventSystem; the outcome is only logged.
                DebugUtils.getInstance().Log("AWS", "isComplete ==== " + isComplete +" data = " + data);
            }
        });
    }

    /**
     * 告知服务器礼物码状态
     */
    public void updateCDKeyStatus(String cdkey) {
        JSONObject jsonObject = new JSONObject();
        String params = null;
        try {
            // The code is sent under the key task_id, which is the key the other task calls use.
            jsonObject.put("task_id", cdkey);
            params = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        connectAWS(URL + "TGUpdateCDKeyStatus", params, new OnListener() {
            @Override
            public void OnComplete(Boolean isComplete, String data) {

                // Sends code 200 or 100 under event 5638; if building the payload throws, neither
                // the event nor the log line is sent.
                JSONObject jsonObject = new JSONObject();

                try {
                    if(!isComplete) {
                        jsonObject.put("code", 100);
                        EventSystem.getInstance().onReceiveEvent(5638, jsonObject.toString());
                    } else {
                        jsonObject.put("code", 200);

                        EventSystem.getInstance().onReceiveEvent(5638, jsonObject.toString());
                    }

                    DebugUtils.getInstance().Log("AWS", "isComplete ==== " + isComplete +" data = " + jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null body is reported as a failure synchronously, on the caller's thread; otherwise the
     * request runs asynchronously.
     */
    private void connectAWS(final String url, String body, OnListener listener) {

        if(body == null) {
            if(listener != null) {
                listener.OnComplete(false, null);
            }
            return;
        }

        // The JSON text is sent with a text/plain UTF-8 content type.
        RequestBody params = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), body);
        Request request = new Request.Builder()
                .url(url)
                .post(params)
                .build();

        // enqueue returns immediately, and both callbacks run on an OkHttp worker thread, so the
        // listeners and their EventSystem calls run there too.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage may be null for some IOExceptions; it is then logged as "null".
                String err = String.valueOf(e.getMessage());
                DebugUtils.getInstance().Log("AWS", url + " err = " + err);

                if(listener != null) {
                    listener.OnComplete(false, null);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it.
                String body = response.body().string();
                String status = String.valueOf(response.code());
                DebugUtils.getInstance().Log("AWS", url + " code = " + status + " body = " + body);
                // Only status 200 counts as success, and the body must also be JSON with a "data"
                // key; for example, {"data":"t1"} passes "t1", while a missing key throws and is
                // reported as failure.
                if(status.equals("200")) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if(listener != null) {
                            listener.OnComplete(true, jsonObject.getString("data"));
                        }
                    } catch (JSONException e) {

                        if(listener != null) {
                            listener.OnComplete(false, null);
                        }

                        e.printStackTrace();
                    }
                } else {

                    if(listener != null) {
                        listener.OnComplete(false, null);
                    }
                }
            }
        });
    }

    /**
     * connectAWS always pairs a false result with null data, so data is set only on success.
     */
    private interface OnListener {
        void OnComplete(Boolean isComplete, String data);
    }
}
