package com.zenratra.storage.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenratra.core.plugin.AppStart;

/**
 * The time of the last upload to the cloud, per user and storage index.
 */
public class SyncTimeHelper {
	private static SharedPreferences prefs() {
		// Needs AppStart.mApp to be set.
		return AppStart.mApp.getSharedPreferences("ZENRATRA_SYNC_TIME", Context.MODE_PRIVATE);
	}

	public static long getLastSyncTime(String userid, int index) {
		// 0 when this user and index were never uploaded; user "u1" with index 2 is stored as
		// "u1_2".
		return prefs().getLong(userid + "_" + index, 0);
	}

	public static void setLastSyncTime(String userid, int index, long time) {
		prefs().edit().putLong(userid + "_" + index, time).apply();
	}
}
