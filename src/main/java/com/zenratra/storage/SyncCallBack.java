package com.zenratra.storage;

import com.zenratra.storage.m.GStorage;

/**
 * 存储档案同步回调
 *
 */

public interface SyncCallBack {
	
	/**
	 * 同步成功
	 */
	public void onSyncSuccess(int code, GStorage localStorage, GStorage cloudStorage);
	
	/**
	 * 同步失败
	 */
	public void onSyncFailed(String msg);
	
}
