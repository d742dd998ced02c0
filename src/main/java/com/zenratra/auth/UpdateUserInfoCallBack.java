/*
 * Result of a user info update: success, or a failure message.
 */
package com.zenratra.auth;

public interface UpdateUserInfoCallBack {
    void onUpdateSuccess();

    void onUpdateFailed(String msg);
}
