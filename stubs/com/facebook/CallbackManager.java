// Stand-in for the Facebook SDK (a sign-in service): turns the login screen's result into the
// current AccessToken and onSuccess (RESULT_OK with token, user_id, expires, name, picture and
// friends extras), or into onCancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Date;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    class Impl implements CallbackManager {
        private FacebookCallback<LoginResult> loginCallback;

        public void setLoginCallback(FacebookCallback<LoginResult> callback) {
            loginCallback = callback;
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
                return false;
            }
            // Reads the token and profile from plain string extras, which a real Facebook login
            // screen's reply would not fit, because the Facebook SDK reads its own packed login
            // result instead.
            String token = data == null ? null : data.getStringExtra("token");
            if (resultCode != Activity.RESULT_OK || token == null) {
                loginCallback.onCancel();
                return true;
            }
            long expires;
            try {
                expires = Long.parseLong(data.getStringExtra("expires"));
            } catch (NumberFormatException e) {
                loginCallback.onError(new FacebookException("Bad expiry: " + data.getStringExtra("expires")));
                return true;
            }
            AccessToken accessToken = new AccessToken(token, data.getStringExtra("user_id"), new Date(expires),
                    data.getStringExtra("name"), data.getStringExtra("picture"), data.getStringExtra("friends"));
            AccessToken.setCurrentAccessToken(accessToken);
            loginCallback.onSuccess(new LoginResult(accessToken));
            return true;
        }
    }
}
