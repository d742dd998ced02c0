/*
 * Result of a user info fetch: the infos, or a failure message.
 */
package com.zenratra.auth;

import com.zenratra.auth.r.Auth;

import java.util.List;

public interface FetchUserInfosCallBack {
    void onFetchSuccess(List<Auth.AuthUserInfo> infos);

    void onFetchFailed(String msg);
}
