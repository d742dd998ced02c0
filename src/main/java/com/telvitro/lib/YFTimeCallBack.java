/*
 * Result of SDKAgent.getTime, delivered on its network thread, not the main thread.
 */
package com.telvitro.lib;

public interface YFTimeCallBack {
    void onSuccess(String time);

    void onFail(int statusCode, String message);
}
