/*
 * Hosts a game engine inside an Android activity and bridges it to native services: the game calls
 * invoke with a numeric id and a string payload, and gets a string back. In the other direction,
 * events posted to EventSystem are formatted as "id,param" and sent to the engine on the UI
 * thread. onCreate must run before anything else, because it sets the static instance and
 * registers the event listener, and invoke case 0 then initialises the data, strategy, server
 * config, billing and cloud managers. Lifecycle callbacks are forwarded to the ads, login, deep
 * link and photo managers.
 */
package com.alvelix.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.telvitro.lib.SDKAgent;
import com.alvelix.plugin.customize.account.AccountMgr;
import com.alvelix.plugin.customize.deepLink.DeepLinkMgr;
import com.alvelix.plugin.customize.fbLogin.FBLoginMgr;
import com.alvelix.plugin.customize.fineAds.FineAdsMgr;
import com.alvelix.plugin.customize.takePhoto.TakePhotoMgr;
import com.alvelix.plugin.operation.OPSInfo;
import com.alvelix.plugin.operation.OPStrategyMgr;
import com.alvelix.plugin.server.AnalyticsMgr;
import com.alvelix.plugin.server.ServerConfigMgr;
import com.alvelix.plugin.system.EventSystem;
import com.alvelix.plugin.userData.UserData;
import com.alvelix.plugin.utility.DebugUtils;
import com.alvelix.plugin.utility.IAPUtils;
import com.alvelix.plugin.utility.ParseUtils;
import com.alvelix.plugin.utility.Utility;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginMgr extends Activity {
    /**
     * Set in onCreate and read by getInstance and by the event listener, so it is null until the
     * first onCreate has run.
     */
    static PluginMgr instance;
    /**
     * Kept so that onDestroy can remove exactly the listener that onCreate added.
     */
    private EventSystem.EventListener unityListener;

    public static PluginMgr getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the managers below are initialised, so any of them that reach
        // getInstance during their own setup find this activity.
        instance = this;
        FineAdsMgr.getInstance().initMgr(this);
        FBLoginMgr.getInstance().onCreate();
        DeepLinkMgr.getInstance().onCreate(this);
        // Each event becomes the text eventId, a comma, then param; for example event 512 with
        // "false" becomes "512,false".
        EventSystem.getInstance().addEventListener(unityListener = new EventSystem.EventListener() {
            @Override
            public void onReceiveEvent(final int eventId, final String param) {
                final String unityMessage = eventId + "," + param;
                // The static instance is checked rather than the outer this, so events that arrive
                // before onCreate has set it are dropped.
                if (instance == null) {
                    return;
                }
                // Sending to the engine is posted to the UI thread, because EventSystem may
                // deliver events from any thread.
                instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // "TGameSDK" and "PlatformCallBack" name the engine-side object and method
                        // that receive every forwarded event.
                        UnityPlayer.UnitySendMessage("TGameSDK", "PlatformCallBack", unityMessage);
                    }
                });
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DeepLinkMgr.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both managers, so each one has to ignore request codes it did not
        // start.
        FBLoginMgr.getInstance().onActivityResult(requestCode, resultCode, data);
        TakePhotoMgr.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FineAdsMgr.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FineAdsMgr.getInstance().onResume(this);
        // Ends any countdown that the share, like and rate branches of invoke start with
        // Utility.startCdCount just before leaving the app.
        Utility.stopCdCount();
        DeepLinkMgr.getInstance().onResume(this);
    }

    @Override
    protected void onDestroy() {
        FineAdsMgr.getInstance().onDestroy(this);
        // Removed before super.onDestroy, so events posted after this point no longer reach the
        // engine through this activity's listener.
        EventSystem.getInstance().removeEventListener(unityListener);
        super.onDestroy();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    /**
     * Dispatches on id and returns result, which stays "" for ids that produce no value, for
     * unknown ids and for most payloads that fail to parse. The cloud get, conflict and user id
     * branches return directly instead of setting result.
     */
    public String invoke(int id, String msg) {
        DebugUtils.getInstance().Log("invoke_android", " type == " + id + " msg === " + msg);
        String result = "";
        switch (id) {
            // The payload must be JSON; OP_STRATEGY and SERVER_CONFIG_LIST are read from it, and
            // if parsing fails nothing after the parse runs. UserData is initialised before the
            // strategy and server config managers.
            case 0: // app init
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    DebugUtils.getInstance().init(this);
                    UserData.getInstance().initData();
                    OPStrategyMgr.getInstance().init(ParseUtils.getStrFromJson(jsonObject, "OP_STRATEGY"));
                    ServerConfigMgr.getInstance().init(ParseUtils.getStrFromJson(jsonObject, "SERVER_CONFIG_LIST"));
                    // runOnUiThread runs the block at once when invoke is already on the UI
                    // thread, and otherwise queues it. In the queued case, Utility.init and the
                    // billing setup may finish after the rest of this case.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utility.init(PluginMgr.this);
                            // Billing is set up only when Google Play is available, using the IAP
                            // list that OPSInfo holds after the strategy has been loaded above.
                            if (Utility.isGooglePlayEnable(PluginMgr.this)) {
                                IAPUtils.getInstance().init(PluginMgr.this, OPSInfo.getInstance().getIAPList());
                            }
                        }
                    });
                    // The home interstitial flag follows the same UserData ads flag that also
                    // gates banners in case 1280.
                    SDKAgent.setHomeShowInterstitial(UserData.getInstance().getCanShowAds());
                    AccountMgr.getInstance().initMgr("CLOUD_KEYS");
                } catch (Exception e) {
                }
                break;
            case 768: // ads online param
                result = FineAdsMgr.getInstance().getOnlineParam(msg);
                break;
            case 769: // server config param
                result = ServerConfigMgr.getInstance().getData(msg);
                break;
            case 770 : { // review status
                // Answers with the strings "true" or "false", not a boolean, because every return
                // value crosses the bridge as text.
                result = FineAdsMgr.getInstance().getCheckCtrl() ? "true" : "false";
            } break;
            case 771 : { // user language
                result = Utility.getUserLanguage();
            } break;
            case 772 : { // store page url
                result = "https://play.google.com/store/apps/details?id=" + getPackageName();
            } break;
            case 773 : { // clipboard text
                result = Utility.getClipboardText();
            } break;
            case 774 : { // product info
                result = Utility.getInfoString(msg);
            } break;
            case 775 : { // app version
                result = Utility.getVersionCode();
            } break;
            case 776 : { // utc time, the value is not returned
                // The time is fetched but not assigned, so result stays "".
                Utility.getUtcTime();
            } break;
            case 777 : {
                result = "false";
            } break;
            case 512 : { // facebook like
                // When the like page opens, a 2000 countdown tagged with this id starts. Otherwise
                // the failure is posted back through EventSystem, so the engine receives
                // "512,false".
                if (Utility.fbLike(this)) {
                    Utility.startCdCount(id, 2000);
                } else {
                    // Posted through EventSystem rather than returned, because the engine receives
                    // the answer through the same callback path as other asynchronous results.
                    EventSystem.getInstance().onReceiveEvent(id, "false");
                }
            } break;
            case 513 : { // twitter like
                if (Utility.twLike(this)) {
                    Utility.startCdCount(id, 2000);
                } else {
                    EventSystem.getInstance().onReceiveEvent(id, "false");
                }
            } break;
            case 520 : { // open url
                // msg is passed as the second argument, whereas case 521 passes it as the third.
                Utility.openUrl(this, msg, "");
            } break;
            case 519: // send email
                try {
                   // An empty or null payload sends with four empty strings; otherwise email,
                   // copyTo, title and text are read from the JSON.
                   if (TextUtils.isEmpty(msg)) {
                       Utility.sendEmail(this, "", "","","");
                   }else {
                       JSONObject jsonObject = new JSONObject(msg);
                       Utility.sendEmail(this, ParseUtils.getStrFromJson(jsonObject,"email"), ParseUtils.getStrFromJson(jsonObject,"copyTo"), ParseUtils.getStrFromJson(jsonObject,"title"),ParseUtils.getStrFromJson(jsonObject,"text"));
                   }
                }catch (Exception e) {
                }
                break;
            case 521 : { // open url link
                Utility.openUrl(this, "", msg);
            } break;
            case 528 : { // privacy policy
                Utility.openUrl(this, Utility.getInfoString("PRODUCT_PRIVACY"), "");
            } break;
            case 529 : { // terms of use
                Utility.openUrl(this, Utility.getInfoString("PRODUCT_TERMS"), "");
            } break;
            case 517 : { // rate app
                // Starts a 3000 countdown after opening the rating flow; onResume stops it when
                // the app comes back.
                Utility.rate(this);
                Utility.startCdCount(id, 3000);
            } break;
            case 514 : { // share text and image
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // text, img and url are all optional here, and each missing key is passed as
                    // null.
                    Utility.shareInternal(this, jsonObject.has("text") ? jsonObject.getString("text") : null, jsonObject.has("img") ? jsonObject.getString("img") : null, jsonObject.has("url") ? jsonObject.getString("url") : null);
                    Utility.startCdCount(id, 3000);
                } catch (Exception e) {
                }
            } break;
            case 515 : { // twitter share
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // The app URL info string is appended after a space, so "Hi" becomes "Hi "
                    // followed by that URL.
                    String shareText = ParseUtils.getStrFromJson(jsonObject, "text") + " ";
                    shareText += Utility.getInfoString("PRODUCT_APPURL");
                    Utility.twShare(this, shareText, ParseUtils.getStrFromJson(jsonObject, "img"));
                    Utility.startCdCount(id, 3000);
                } catch (Exception e) {
                }
            } break;
            case 516 : { // custom share text and image
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // Unlike case 514, text is required: getString throws when it is missing, so
                    // nothing is shared and no countdown starts.
                    Utility.shareInternal(this, jsonObject.getString("text"),jsonObject.has("img") ? jsonObject.getString("img") : null,jsonObject.has("url") ?jsonObject.getString("url") : null);
                        Utility.startCdCount(id, 3000);
                } catch (Exception e) {
                }
            } break;
            case 785 : { // show toast
                // The toast is shown from a posted Runnable, so it is created on the UI thread
                // whichever thread called invoke.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DebugUtils.getInstance().Log(DebugUtils.TAG_DEVELOP, msg);
                        Toast.makeText(PluginMgr.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            } break;
            case 784 : { // vibrate
                Utility.vibrate(this, ParseUtils.parseInt(msg, 10));
            } break;
            case 786 : { // set clipboard text
                Utility.setClipboardText(msg);
            } break;
            case 1025 : { // count play times
                UserData.getInstance().updateUserDataTimes(UserData.USER_I_TIMES_PLAY);
            } break;
            case 1024 : { // post analytics event
                AnalyticsMgr.getInstance().postEvent(msg);
            } break;
            case 6144: { // iap amount
                // Converted to text by string concatenation, so the value reaches the engine as
                // its string form.
                result = "" + UserData.getInstance().getUserConditionValue("iapAmount");
            } break;
            case 1280 : { // show or hide banner
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // isShow is compared without regard to case, so "TRUE" also shows the banner.
                    // Hiding does not depend on the ads flag, but showing does.
                    if (ParseUtils.getStrFromJson(jsonObject, "isShow").equalsIgnoreCase("true")) {
                        if (UserData.getInstance().getCanShowAds()) {
                            FineAdsMgr.getInstance().showBanner(this, ParseUtils.getStrFromJson(jsonObject, "position"));
                        }
                    } else {
                        FineAdsMgr.getInstance().hideBanner(this);
                    }
                } catch (Exception e) {
                }
            } break;
            case 1287 : { // show exit ads
                FineAdsMgr.getInstance().showExit(this);
            } break;
            case 1536: { // guide ads shown
                OPStrategyMgr.getInstance().postOPSEvent("OPS_SHOW", "GUIDE", "SIMPLE", msg);
            } break;
            case 1281: { // node ads check
                try {
                    // Fails into result "false" if the payload has no NODE, or if the strategy for
                    // that node is not valid JSON.
                    String node = new JSONObject(msg).getString("NODE");
                    JSONObject nodeStrategy = new JSONObject(OPStrategyMgr.getInstance().getNodeStrategy(node));
                    if (nodeStrategy.has("OPNGS")) {
                        JSONObject adsStrategy = new JSONObject();
                        adsStrategy.put("NODE", node);
                        // The play count kept by case 1025 is truncated to an int and then stored
                        // as a string, so 3 is stored as "3".
                        adsStrategy.put("PLAYTIMES", "" + (int) UserData.getInstance().getUserDataNumber(UserData.USER_I_TIMES_PLAY));
                        adsStrategy.put("OPNGS", nodeStrategy.getJSONObject("OPNGS"));
                        OPStrategyMgr.getInstance().nodeStrategyShow(adsStrategy.toString());
                        // "true" means a strategy with an OPNGS section existed and was passed to
                        // nodeStrategyShow as a JSON object with NODE, PLAYTIMES and OPNGS.
                        result = "true";
                    } else {
                        result = "false";
                    }
                } catch (Exception e) {
                    result = "false";
                }
            } break;
            case 789: { // choose photo from album
                try {
                    JSONObject json = new JSONObject(msg);
                    // path and imageName are both required; if either is missing, TakePhotoMgr is
                    // not called. The photo comes back later through onActivityResult.
                    String savePath = json.getString("path");
                    String fileName = json.getString("imageName");
                    TakePhotoMgr.getInstance().choicePicFromAlbum(savePath,fileName);
                } catch (Exception e) {
                }
            } break;

            case 788: { // take photo with camera
                try {
                    JSONObject json = new JSONObject(msg);
                    String savePath = json.getString("path");
                    String fileName = json.getString("imageName");
                    TakePhotoMgr.getInstance().takePhoto(savePath,fileName);
                } catch (Exception e) {
                }
            } break;

            case 1286: { // node video ads click
                try {
                    String node = new JSONObject(msg).getString("NODE");
                    JSONObject nodeStrategy = new JSONObject(OPStrategyMgr.getInstance().getNodeStrategy(node));
                    // Mirrors case 1281, but checks for OPVIDEO and reports the built object as a
                    // click instead of a show.
                    if (nodeStrategy.has("OPVIDEO")) {
                        JSONObject adsStrategy = new JSONObject();
                        adsStrategy.put("NODE", node);
                        adsStrategy.put("PLAYTIMES", "" + (int) UserData.getInstance().getUserDataNumber(UserData.USER_I_TIMES_PLAY));
                        adsStrategy.put("OPVIDEO", nodeStrategy.getJSONObject("OPVIDEO"));
                        OPStrategyMgr.getInstance().nodeStrategyClick(adsStrategy.toString());
                        result = "true";
                    } else {
                        result = "false";
                    }
                } catch (Exception e) {
                    result = "false";
                }
            } break;
            case 1283: // video ads available
                result = FineAdsMgr.getInstance().hasVideo(msg) ? "true" : "false";
                break;
            case 1284: // video ads rest count
                // The count is turned into a string by concatenation.
                result = "" + OPSInfo.getInstance().getVideoRestCount(msg);
                break;
            case 1793: { // node strategy shown
                OPStrategyMgr.getInstance().nodeStrategyShow(msg);
            } break;
            // Case 1537 has no body of its own, so it falls through and takes the same click path
            // as 1794.
            case 1537:
            case 1794: { // node strategy clicked
                OPStrategyMgr.getInstance().nodeStrategyClick(msg);
            } break;
            case 1792: { // node ads strategy
                result = OPStrategyMgr.getInstance().getNodeStrategy(msg);
            } break;
            case 1285: { // video ads shown
                OPStrategyMgr.getInstance().postOPSEvent("OPS_SHOW", "VIDEO", "SIMPLE", msg);
            } break;
            case 1795: { // current iap promotion
                JSONObject promotion = UserData.getInstance().getCurrentPromotion();
                // A null promotion becomes "", so the engine never receives the text "null".
                result = promotion == null ? "" : promotion.toString();
            } break;
            case 1538 : { // iap restore
                OPStrategyMgr.getInstance().iapRestore();
            } break;
            case 1539: { // subscription status
                // Any stored value other than zero counts as subscribed.
                result = (UserData.getInstance().getUserDataNumber("USER_I_STATUS_SUB") == 0) ? "false" : "true";
            } break;
            case 1540: { // remove ads status
                result = (UserData.getInstance().getUserDataNumber("USER_I_STATUS_REMOVEADS") == 0) ? "false" : "true";
            } break;
            case 4352 : // facebook login
                FBLoginMgr.getInstance().fbLogin(this);
                break;
            case 4353 : // facebook user info
                FBLoginMgr.getInstance().getFbUserInfo();
                break;
            case 4354 : // facebook friends info
                FBLoginMgr.getInstance().getFBFriendsInfo();
                break;
            // The payload must hold KEY and VALUE; on a JSON error the trace is printed and result
            // stays "".
            case 2305: { // cloud set
                try {
                    JSONObject object = new JSONObject(msg);
                    AccountMgr.getInstance().setString(object.getString("KEY"), object.getString("VALUE"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } break;
            case 2304: { // cloud get
                return AccountMgr.getInstance().getString(msg);
            }
            case 2306: { // cloud conflict
                return AccountMgr.getInstance().getConflictString(msg);
            }
            case 2307: { // cloud choose data
                // Only the exact text "true" selects true; a null or any other payload selects
                // false.
                AccountMgr.getInstance().chooseData("true".equals(msg));
            } break;
            case 2309 : { // cloud user id
                return AccountMgr.getInstance().getUserId();
            }
            case 5633 : // deep link session share
                 // Both url and code are required, and DeepLinkMgr is not called if either is
                 // missing.
                 try {
                    JSONObject object = new JSONObject(msg);
                    String shareUrl = object.getString("url");
                    String code = object.getString("code");
                    DeepLinkMgr.getInstance().shareSession(this,shareUrl,code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5634: // deep link task share
                try {
                        JSONObject object = new JSONObject(msg);
                        String shareUrl = object.getString("url");
                        String taskID = object.getString("task_id");
                        DeepLinkMgr.getInstance().share(this, shareUrl,taskID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                break;
            case 5635: // deep link task completed users
                try {
                    JSONObject object = new JSONObject(msg);
                    // Both task_id and sender_id are required before the lookup is made.
                    DeepLinkMgr.getInstance().getTaskCPTUser(object.getString("task_id"),object.getString("sender_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5636: // deep link task info
                try {
                    JSONObject object = new JSONObject(msg);
                    DeepLinkMgr.getInstance().getTaskInfo(object.getString("task_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5637: // deep link task update
                try {
                    JSONObject object = new JSONObject(msg);
                    // All three ids are required; a missing one throws before updateTask is
                    // called.
                    DeepLinkMgr.getInstance().updateTask(
                            object.getString("task_id"),
                            object.getString("sender_id"),
                            object.getString("recipient_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5638: // deep link cd key status
                try {
                    JSONObject object = new JSONObject(msg);
                    DeepLinkMgr.getInstance().updateCDKeyStatus(object.getString("task_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        // Reached by every branch that breaks, including those whose payload failed to parse,
        // which return "" unless they set result earlier.
        return result;
    }

}
