/*
 * Static facade over the StorageManager singleton for key-value storage and cloud archive sync.
 * Every read, write, overwrite and sync targets the same fixed slot, type "1" at index 1, so all
 * keys share one GStorage. The typed getters return false, 0 or null when the manager has no
 * storage for that slot; otherwise GStorage does the parsing. onApploctionCreated must run before
 * anything else, because it is the only way to reach the private init.
 */
package com.zenratra.storage;

import android.app.Application;

import com.zenratra.storage.core.StorageManager;
import com.zenratra.storage.m.GStorage;
import com.zenratra.utils.DLog;

public class YFStorageAgent {
	
	/**
	 * 初始化本地存储SDK
	 */
	private static void init(Application app , int type) {
		StorageManager.getInstance().init(app,type);
	}
	
	/**
	 * <p>
	 * 退出应用时调用
	 * </p>
	 */
	public static void exitApp() {
		// 保存存储
		StorageManager.getInstance().exitApp();
	}
	
	/**
	 * 获取布尔类型存储值
	 */
	public static boolean getBooleanValue(String key) {
		// A missing storage yields false instead of throwing, in the same way the other getters
		// fall back to 0 or null.
		GStorage storage = StorageManager.getInstance().getStorage("1", 1);
		
		if (storage == null) {
			return false;
		}
		
		return storage.getBooleanValue(key);
	}
	
	/**
	 * 获取Double类型存储值
	 */
	public static double getDoubleValue(String key) {
		GStorage storage = StorageManager.getInstance().getStorage("1", 1);

		if (storage == null) {
			return 0;
		}

		return storage.getDoubleValue(key);
	}

	/**
	 * 获取Float类型存储值
	 */
	public static float getFloatValue(String key) {
		GStorage storage =  StorageManager.getInstance().getStorage("1", 1);

		if (storage == null) {
			return 0;
		}

		return storage.getFloatValue(key);
	}
	
	/**
	 * 获取int类型存储值
	 */
	public static int getIntValue(String key) {
		GStorage storage = StorageManager.getInstance().getStorage("1", 1);

		if (storage == null) {
			return 0;
		}

		return storage.getIntValue(key);
	}

	/**
	 * 获取long类型存储值
	 */
	public static long getLongValue(String key) {
		GStorage storage = StorageManager.getInstance().getStorage("1", 1);

		if (storage == null) {
			return 0;
		}

		return storage.getLongValue(key);
	}

	/**
	 * 获取String类型存储值
	 */
	public static String getStringValue(String key) {
		GStorage storage = StorageManager.getInstance().getStorage("1", 1);

		if (storage == null) {
			return null;
		}

		return storage.getStringValue(key);
	}
	
	/**
	 * 获得版本号
	 */
	public static String getVersion() {
		return StorageManager.getInstance().getVersion(); 
	}

	public static boolean isAble() {
		return StorageManager.getInstance().isAble();
	}
	
	/**
	 * 是否开启了云存档同步
	 */
	public static boolean isOpenedCloudArchive() {
		return StorageManager.getInstance().isOpenedCloudArchive();
	}
	
	public static void onApploctionCreated(Application app) {
		// This is the only caller of init, and it always passes type 10 to the manager.
		init(app,10);
	}
	
	/**
	 * 是否开启了云存档互动
	 * @param isOpen 是否开启云存档互动。true开启，false关闭
	 */
	public static void openCloudArchive(boolean isOpen) {
		StorageManager.getInstance().openCloudArchive(isOpen);
	}

	/**
	 * <p>
	 * 存储自定义类型的Object值到持久化中<br>
	 * 注：支持基本类型及类型的包装类。对于其他类型默认使用toString()方法得到string类型进行存盘
	 * </p>
	 * 
	 * @return 是否设置成功
	 */
	public static boolean set(String key, Object value) {
		// Null is rejected here, because String.valueOf would turn it into the text "null". Any
		// other value is stored as its string form, so 3.5 becomes "3.5".
		if (value == null) {
			if (DLog.isDebug())DLog.d("YiFans_Storage_[set] Failed, value is null ");
			return false;
		}
		return StorageManager.getInstance().set("1", 1, key, String.valueOf(value));
	}
	
	/**
	 * 覆盖存储数据
	 */
	public static void setStorage(GStorage storage) {
		StorageManager.getInstance().setStorage("1", 1, storage);
	}
	
	/**
	 * The callback is reported through onSyncSuccess or onSyncFailed for the shared slot.
	 */
	public static void syncCompareStorage(SyncCallBack callback) {
		StorageManager.getInstance().syncCompareStorage("1", 1, callback);
	}

}
