/*
 * Drives Facebook login and Graph API queries for a host that listens on EventSystem. Every
 * outcome is reported as a JSON or empty string on a numeric event: 4352 for login, 4353 for the
 * profile and 4354 for friends. onCreate must run first to register the login callback, and the
 * host activity must forward its results to onActivityResult so that callback fires. A successful
 * login stores its LoginResult in the shared singleton. Until that result exists, the profile and
 * friends queries do not run and answer an empty string.
 */
package com.alvelix.plugin.customize.fbLogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.alvelix.plugin.system.EventSystem;
import com.alvelix.plugin.utility.DebugUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FBLoginMgr {

    private CallbackManager callbackManager = null;
    /**
     * Set only in onSuccess and never cleared, so it outlives later logouts within the process;
     * fbLogin, getFbUserInfo, getFBFriendsInfo and loginSuccess all read it.
     */
    private LoginResult result = null;

    private static FBLoginMgr instance = null;
    /**
     * Lazily creates the single shared instance on first call; the check is not synchronized.
     */
    public static FBLoginMgr getInstance() {
        if (instance == null) {
            instance = new FBLoginMgr();
        }
        return instance;
    }

    public void onCreate(){
        // Calling onCreate again replaces this manager and registers a fresh callback on the
        // LoginManager singleton.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        DebugUtils.getInstance().Log("LoginResult == ", loginResult.toString());
                        // Stored before loginSuccess runs, because loginSuccess reads the token
                        // from this field and returns silently when it is null.
                        result = loginResult;
                        loginSuccess();
                    }


                    @Override
                    public void onCancel() {
                        // A cancelled dialog is reported the same way as an error: result "false"
                        // on event 4352.
                        loginError();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        DebugUtils.getInstance().Log("exception == ", exception.toString());
                        loginError();
                    }
                });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Null until onCreate has run, so results arriving earlier are dropped instead of reaching
        // the login callback.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean isLoggedIn(){
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Checks the SDK's current token rather than the stored result, so a token the SDK already
        // holds counts even when no login happened in this process.
        return accessToken != null && !accessToken.isExpired();
    }

    public void fbLogin(Activity pAc){
        // A live token alone is not enough, because without a stored result loginSuccess would
        // have nothing to report, so the login flow runs again; with both, success is replayed at
        // once with no UI.
        if(isLoggedIn() && result != null){
            loginSuccess();
            return;
        }
        // Only the public_profile read permission is requested; the outcome arrives through the
        // callback registered in onCreate.
        LoginManager.getInstance().logInWithReadPermissions(pAc, Arrays.asList("public_profile"));
    }

    public void getFbUserInfo(){
        if(result == null) {
            EventSystem.getInstance().onReceiveEvent(4353, "");
            return;
        }
        GraphRequest request = GraphRequest.newMeRequest(
                result.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        if (object != null) {
                            // Graph nests the avatar as picture.data.url, and it is copied to a
                            // top-level avatar key next to the original fields, e.g.
                            // {"picture":{"data":{"url":U}}} gains "avatar":U.
                            JSONObject data = object.optJSONObject("picture").optJSONObject("data");
                            String avatarUrl = data.optString("url");
                            try {
                                object.put("avatar", avatarUrl);
                            } catch (JSONException e) {
                                // A failed put leaves the avatar key out, but the object is still
                                // sent below.
                                e.printStackTrace();
                            }
                            EventSystem.getInstance().onReceiveEvent(4353, object.toString());
                        } else {
                            // A failed request answers an empty string, as with no login.
                            EventSystem.getInstance().onReceiveEvent(4353, "");
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // Requesting the picture field is what supplies the nested URL read in the callback above.
        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void getFBFriendsInfo(){
        if(result == null) {
            EventSystem.getInstance().onReceiveEvent(4354, "");
            return;
        }
        // Unlike getFbUserInfo, this request uses the SDK's current token; the stored result only
        // decides whether it runs. The picture{url} expansion limits each friend's picture to its
        // URL.
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/friends?fields=id,name,picture{url}", null, HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // A failed request gives a null JSON object, which is reported as an empty
                        // string.
                        JSONObject object = response.getJSONObject();
                        if (object != null) {
                            EventSystem.getInstance().onReceiveEvent(4354, object.toString());
                        } else {
                            EventSystem.getInstance().onReceiveEvent(4354, "");
                        }

                    }
                });
        request.executeAsync();
    }


    private void loginSuccess(){
        if(result == null) return;
        // Any exception is swallowed, so a failure here sends no event at all.
        try {
            JSONObject obj = new JSONObject();
            obj.put("token", result.getAccessToken().getToken());
            // getExpires returns a Date, so this value is in epoch milliseconds.
            obj.put("expiration_timestamp", result.getAccessToken().getExpires().getTime());
            // The string "true" rather than a JSON boolean, matching the string "false" sent by
            // loginError.
            obj.put("result", "true");
            EventSystem.getInstance().onReceiveEvent(4352, obj.toString());
        } catch (Exception e) {
        }
    }

    private void loginError(){
        JSONObject obj = new JSONObject();
        try {
            obj.put("result", "false");
            EventSystem.getInstance().onReceiveEvent(4352, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
