/*
 * A lazily created singleton that wraps YFAuthAgent for user identity and YFStorageAgent for saved
 * values. DexApplication.onCreate calls onApploctionCreated to start both agents. Later, initMgr
 * runs autoLogin, which creates a user ID from the device's country when none is stored. It then
 * logs in, and a successful login compares local and cloud storage, raising event 259 when the
 * sync type is 2. bindSocial reports its result as event 272 and also triggers that comparison on
 * success. The failure callbacks in this class do nothing.
 */
package com.alvelix.plugin.customize.account;

import android.content.Context;

import com.zenratra.auth.AuthCallBack;
import com.zenratra.auth.YFAuthAgent;
import com.zenratra.auth.m.SType;
import com.zenratra.auth.m.YFUser;
import com.zenratra.storage.SyncCallBack;
import com.zenratra.storage.YFStorageAgent;
import com.zenratra.storage.m.GStorage;
import com.alvelix.plugin.PluginMgr;
import com.alvelix.plugin.context.DexApplication;
import com.alvelix.plugin.system.EventSystem;

public class AccountMgr {

    private static AccountMgr instance;

    /**
     * Builds the instance on first use; every later call returns that same object.
     */
    public static AccountMgr getInstance() {

        if(instance == null) {
            instance = new AccountMgr();
        }

        return instance;
    }

    /**
     * Depends on DexApplication.instance already being set, which holds when this is called from
     * DexApplication.onCreate after the assignment.
     */
    public void onApploctionCreated() {
        YFStorageAgent.onApploctionCreated(DexApplication.instance);
        YFAuthAgent.onApploctionCreated(DexApplication.instance);
    }

    public void initMgr(String FBID) {
        autoLogin();
    }

    /**
     * A key with no stored value yields the marker "#DEFAULT#" in place of null, so callers can
     * test for that string.
     */
    public String getString(String key) {
        String value = YFStorageAgent.getStringValue(key);
        if(value == null) {
            return "#DEFAULT#";
        } else {
            return value;
        }
    }

    public void setString(String key, String value) {
        YFStorageAgent.set(key, value);
    }

    /**
     * On a successful comparison, true keeps the callback's first storage and false keeps the
     * second; syncCompareStorage below names these local and cloud.
     */
    public void chooseData(Boolean isLoacal) {
        YFStorageAgent.syncCompareStorage(new SyncCallBack() {
            @Override
            public void onSyncSuccess(int i, GStorage gStorage, GStorage gStorage1) {
                YFStorageAgent.setStorage(isLoacal ? gStorage : gStorage1);
            }

            @Override
            public void onSyncFailed(String s) {
            }
        });
    }

    public void  exitApp() {
        YFStorageAgent.exitApp();
    }

    public void autoLogin() {

        String uid = YFAuthAgent.getUserid();
        // An empty ID means none is stored yet, so one is created and login follows from its
        // success callback.
        if(uid.isEmpty()) {
            // It is the user's first login/This machine is the first to login. Create the user ID
            YFAuthAgent.createUserid(getCountryZipCode(PluginMgr.getInstance()), new AuthCallBack() {
                @Override
                public void onSuccess(YFUser yfUser) {
                    // The login starts only after creation succeeds; if creation fails, no login
                    // is attempted.
                    loginWithUserid(yfUser.getUserid());
                }

                @Override
                public void onFailed(int i, String s) {
                }
            });
        }
        else {

            loginWithUserid(uid);
        }
    }

    public void loginWithUserid(String uid) {

        YFAuthAgent.loginWithUserid(uid, new AuthCallBack() {
            @Override
            public void onSuccess(YFUser yfUser) {
                // Storage is compared only after a successful login.
                syncCompareStorage();
            }

            @Override
            public void onFailed(int i, String s) {

            }
        });
    }

    public void bindSocial(SType stype, String fbToken) {
        // The cloud archive is opened before the bind is attempted, whatever the outcome.
        YFStorageAgent.openCloudArchive(true);
        YFAuthAgent.bind2Social(SType.FACEBOOK, fbToken, new AuthCallBack() {
            @Override
            public void onSuccess(YFUser yfUser) {
                // The bind result reaches EventSystem as the strings "true" or "false" under event
                // 272.
                EventSystem.getInstance().onReceiveEvent(272, "true");

                syncCompareStorage();
            }

            @Override
            public void onFailed(int i, String s) {
                EventSystem.getInstance().onReceiveEvent(272, "false");
            }
        });
    }

    public void syncCompareStorage() {
        YFStorageAgent.syncCompareStorage(new SyncCallBack() {
            @Override
            public void onSyncSuccess(int syncType, GStorage localGStorage, GStorage cloudGStorage) {

                // Only sync type 2 raises event 259, with an empty payload; other sync types
                // produce no event.
                if(syncType  == 2) {

                    EventSystem.getInstance().onReceiveEvent(259, "");
                }
            }

            @Override
            public void onSyncFailed(String s) {

            }
        });
    }

    public String getCountryZipCode(Context context){
        String CountryZipCode="";
        // Locale.getCountry returns the region code, such as "US", or an empty string when the
        // locale has no country.
        CountryZipCode = context.getResources().getConfiguration().locale.getCountry();
        return CountryZipCode;
    }

    public String getUserId() {

        return YFAuthAgent.getUserid();
    }

    public String getConflictString(String key) {

        return "";
    }
}
