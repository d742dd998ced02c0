/*
 * Static entry point for account work that forwards to AuthManager: registering, logging in by
 * user id, by device advertising id or by social account, binding and unbinding social accounts,
 * signing out and updating profile fields. onApploctionCreated must run first. It sets up
 * foreground tracking, AuthInitializer and AuthManager, resolves bundleId, and starts an
 * asynchronous read of the Play advertising id into idfa. Device methods reuse the social ones
 * with SType.IDFA and that id, and they fail with code 410 while it is still empty. The
 * social-account methods check their inputs locally and report failure through the callback with
 * code 104 before anything is sent.
 */
package com.zenratra.auth;

import android.app.Application;
import android.text.TextUtils;

import com.zenratra.auth.core.AuthAction;
import com.zenratra.auth.core.AuthInitializer;
import com.zenratra.auth.core.AuthManager;
import com.zenratra.auth.m.SType;
import com.zenratra.auth.m.YFUser;
import com.zenratra.auth.r.Auth;
import com.zenratra.t.ForeBackManager;
import com.zenratra.utils.AppUtils;
import com.zenratra.utils.DLog;
import com.zenratra.utils.PlayServicesUtils;

import java.util.List;

/**
 * 网络验证模块。
 */
public class YFAuthAgent {
    /**
     * Both stay empty until onApploctionCreated, and idfa until the advertising-id callback
     * delivers a non-empty value.
     */
    private static String bundleId = "";
    private static String idfa = "";

    public static void addAuthStateChangedListener(AuthStateChangedListener listener) {
        AuthManager.addAuthStateChangedListener(listener);
    }

    /**
     * 用当前设备信息来绑定一个新的社交账号到当前用户下
     */
    public static void bind2Device(AuthCallBack back) {
        // Fails at once, without a request, when no advertising id has been read yet, such as just
        // after startup.
        if (TextUtils.isEmpty(idfa) == true) {
            DLog.e("Sample_Auth_[bind2Device] This device idfa is null!");
            if (back != null) {
                back.onFailed(410, "This device idfa is null!");
            }
            return;
        }
        bind2Social(SType.IDFA, idfa, back);
    }

    /**
     * 用一个已知的社交账号来绑定到当前用户
     *
     * @param sType    社交账号的类型
     * @param sAccount 社交账号
     */
    public static void bind2Social(SType sType, String sAccount, AuthCallBack back) {
        if (sType == null || TextUtils.isEmpty(sAccount) == true) {
            if (back != null) {
                back.onFailed(104, "Failed, sType or sAccount is null!");
            }
        } else {
            // Binding needs a logged-in user: an empty user id fails with 104 and sends nothing.
            String userid = getUserid();
            if (TextUtils.isEmpty(userid) == false) {
                AuthManager.request(AuthAction.BIND, userid, sType, sAccount, null, back);
            } else if (back != null) {
                back.onFailed(104, "You have not a visable accunt," +
                        " you can use authxxx method to get a account first!");
            }
        }
    }

    /**
     * 申请一个新的UserId
     *
     * @param chanID 渠道id，可传null
     */
    public static void createUserid(String chanID, AuthCallBack back) {
        // Registration sends no user id or social account; chanID is forwarded as given, including
        // null.
        AuthManager.request(AuthAction.REGISTER, null,
                null, null, chanID, back);
    }

    public static boolean exitApp() {
        return AuthManager.exitApp();
    }

    /**
     * 根据一组用户id获取该用户的信息
     */
    public static void fetchUserInfosByIds(final List<String> ids,
                                           final FetchUserInfosCallBack callback) {
        // The list delivered to this wrapper is not passed on; instead the infos are read from
        // AuthManager.userInfoFetcher for the requested ids.
        FetchUserInfosCallBack inIdOrder = new FetchUserInfosCallBack() {

            @Override
            public void onFetchSuccess(List<Auth.AuthUserInfo> infos) {
                String[] id = new String[ids.size()];
                ids.toArray(id);
                List<Auth.AuthUserInfo> res = AuthManager.userInfoFetcher.getUserInfos(id);

                if (callback != null) {
                    callback.onFetchSuccess(res);
                }
            }

            @Override
            public void onFetchFailed(String msg) {
                if (callback != null) {
                    callback.onFetchFailed(msg);
                }
            }
        };
        AuthManager.fetchUserInfos(ids, inIdOrder, 2);
    }

    public static String getBundleid() {
        return bundleId;
    }

    /**
     * 获取当前登陆用户
     *
     * @return YFUser 当前登陆用户，如果没有登陆，返回null
     */
    public static YFUser getCurrentUser() {
        return AuthManager.getCurrentUser();
    }

    public static String getIdfa() {
        return idfa;
    }

    public static String getUserid() {
        YFUser user = AuthManager.getCurrentUser();
        // Returns "" rather than null when nobody is logged in, so callers can test it with
        // TextUtils.isEmpty.
        return user == null ? "" : user.getUserid();
    }

    public static String getVersion() {
        return "1.0.1";
    }


    /**
     * 判断当前用户是否已关联社交账号
     */
    public static boolean isRealName() {
        YFUser user = getCurrentUser();
        // True only when a user exists with a non-empty user id, a social type and a non-empty
        // social account.
        return user != null &&
                TextUtils.isEmpty(user.getUserid()) == false &&
                user.getStype() != null &&
                TextUtils.isEmpty(user.getSaccount()) == false;
    }

    /**
     * 用户是否已经登陆
     *
     * <p>如果没登陆，请先登陆
     *
     * @return 如果已经登陆过，返回true；否则返回false
     */
    public static boolean isUserLogined() {
        return AuthManager.isUserLogined();
    }

    /**
     * 使用当前设备信息来登陆
     */
    public static void loginWithDevice(String chanID, AuthCallBack back) {
        if (TextUtils.isEmpty(idfa) == true) {
            DLog.e("Sample_Auth_[loginWithDevice] This device idfa is null!");
            if (back != null) {
                back.onFailed(410, "This device idfa is null!");
            }
            return;
        }
        loginWithSocial(SType.IDFA, idfa, chanID, back);
    }

    /**
     * 使用社交平台的账号登陆
     */
    public static void loginWithSocial(SType sType, String sAccount, String chanID,
                                       AuthCallBack back) {
        if (sType == null || TextUtils.isEmpty(sAccount) == true) {
            if (back != null) {
                back.onFailed(104, "Failed, sType or sAccount is null!");
            }
        } else {
            // Sends the current user id, which is "" when nobody is logged in; unlike bind2Social
            // there is no local check on it.
            AuthManager.request(AuthAction.SOCIAL_LOGIN,
                    getUserid(), sType, sAccount, chanID, back);
        }
    }

    public static void loginWithUserid(String userid, AuthCallBack back) {
        AuthManager.request(AuthAction.LOGIN, userid, null, null, null,
                back);
    }

    public static void onApploctionCreated(Application application) {
        ForeBackManager.getInstance().createInAppliction(application);
        AuthInitializer.init(application);

        // The ZENRATRA_BUNDLEID metadata value is read first and falls back to the package name
        // below.
        bundleId = AppUtils.getMetaDataInApp(application, "ZENRATRA_BUNDLEID");
        // The ZENRATRA_BUNDLEID metadata entry takes priority; the package name is used when it
        // is absent or empty.
        if (TextUtils.isEmpty(bundleId)) {
            bundleId = application.getPackageName();
        }

        // 初始化登录
        AuthManager.init(application);

        //获取IDFA
        PlayServicesUtils.getPlayAdId(application, new PlayServicesUtils.PlayAdIdReadListener() {
            @Override
            public void onPlayAdIdRead(String s) {
                // An empty result leaves idfa as it was, so device methods keep failing with 410.
                if (!TextUtils.isEmpty(s)) {
                    idfa = s;
                }
                if (DLog.isDebug()) {
                    DLog.d("[Sample_Auth] getPlayAdId idfa=> " + idfa);
                }
            }
        });
    }

    public static void removeAuthStateChangedListener(AuthStateChangedListener listener) {
        AuthManager.removeAuthStateChangedListener(listener);
    }

    /**
     * 登出当前用户
     */
    public static boolean signOut() {
        return AuthManager.signOut();
    }

    /**
     * 用当前设备信息来取消绑定
     */
    public static void unBindDevice(AuthCallBack back) {
        if (TextUtils.isEmpty(idfa) == true) {
            DLog.e("Sample_Auth_[logoutWithDevice] This device idfa is null!");
            if (back != null) {
                back.onFailed(410, "This device idfa is null!");
            }
            return;
        }
        unBindSocial(SType.IDFA, idfa, back);
    }

    /**
     * 接除某个已绑定的社交账号与当前用户的关联
     *
     * @param sType    社交账号的类型
     * @param sAccount 社交账号
     */
    public static void unBindSocial(SType sType, String sAccount, AuthCallBack back) {
        if (sType == null || TextUtils.isEmpty(sAccount) == true) {
            if (back != null) {
                back.onFailed(104, "Failed, sType or sAccount is null!");
            }
        } else {
            // Like login, this forwards getUserid() unchecked, so it may be "".
            AuthManager.request(AuthAction.UNBIND,
                    getUserid(), sType, sAccount, null, back);
        }
    }

    /**
     * The other two fields are passed empty, the same way updateUserIcon and updateUserName leave
     * theirs empty.
     */
    public static void updateCountryCode(String countryCode, UpdateUserInfoCallBack back) {
        updateUserInfo("", "", countryCode, back);
    }

    public static void updateUserIcon(String iconUrl, UpdateUserInfoCallBack back) {
        updateUserInfo("", iconUrl, "", back);
    }

    public static void updateUserInfo(String name,
                                      String iconUrl,
                                      String countryCode,
                                      UpdateUserInfoCallBack back) {
        // At least one field must be non-empty, with null and "" treated alike;
        // updateCountryCode("") fails here and reaches no request.
        if (TextUtils.isEmpty(name) == true
                && TextUtils.isEmpty(iconUrl) == true
                && TextUtils.isEmpty(countryCode) == true
                ) {
            back.onUpdateFailed("updateUserInfo Failed, name, icon and countryCode are null");
        } else {
            // Nulls become "" so AuthManager always receives non-null strings for the fields left
            // out.
            if (name == null) {
                name = "";
            }
            if (iconUrl == null) {
                iconUrl = "";
            }
            if (countryCode == null) {
                countryCode = "";
            }
            AuthManager.updateUserInfo(getUserid(),
                    name, iconUrl, countryCode, back);
        }
    }

    public static void updateUserName(String userName, UpdateUserInfoCallBack back) {
        updateUserInfo(userName, "", "", back);
    }
}
