/*
 * Serializable map of string archives tied to a storage type and index. Each putArchive also
 * writes a companion key with the suffix _modtime that holds the write time in milliseconds, and
 * removeArchive deletes both keys. getChangedArchives uses these markers to pick out entries
 * written after the current user's last sync time for this index, which comes from SyncTimeHelper.
 * The typed getters parse the stored string and fall back to false or 0 when the key is missing,
 * empty, the text "null", or a number that cannot be parsed. The reserved key "m" holds a storage
 * timestamp, and lastSynTime throttles operations against StorageConfig.syncIntervalMinutes.
 */
package com.zenratra.storage.m;

import android.text.TextUtils;

import com.zenratra.auth.YFAuthAgent;
import com.zenratra.storage.core.StorageConfig;
import com.zenratra.storage.core.SyncTimeHelper;
import com.zenratra.utils.DLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 需要存在本地的对象类
 * 
 *
 */
public class GStorage implements Serializable {
	
	public GStorage(String type, int index) {
		this.type = type;
		this.index = index;
		archives = new HashMap<String, String>(); 
	}
	
	/**
	 * The given map is copied into a fresh HashMap, so later changes to the caller's map do not
	 * reach this object. A null map makes putAll throw; the exception is logged and the archives
	 * stay empty.
	 */
	public GStorage(String type, int index, Map<String,String> archives) {
		this.type = type;
		this.index = index;
		this.archives = new HashMap<String, String>(); 
		
		try {
			this.archives.putAll(archives);
		} catch (Exception e) {
			DLog.e(e);
		}
	}
	
	/**
	 * The concatenation turns a null key into the string "null" and returns any other key
	 * unchanged.
	 */
	private String resetKey(String key) {
		return "" + key;
	}

	private String type;					//存储类型
	private int index;						//归档index
	private HashMap<String, String> archives;	//存储的档案
	/**
	 * Starts at 0, so timeSpaceIsAble stays true until updateLastSynTime is called for the first
	 * time.
	 */
	private long lastSynTime;	//最后一次调用方法时间
	/**
	 * <p>获取所有档案</p>
	 */
	public HashMap<String, String> getAllArchives(){
		// Returns the live map, so changes a caller makes to it change this storage, including its
		// _modtime markers.
		return archives;
	}
	
	/**
	 * 获得某个存档的布尔值
	 */
	public boolean getBooleanValue(String key) {
		boolean boolValue = false;
		try {
			String value =  archives.get(resetKey(key));
			// The literal "null" is treated like a missing or empty value, leaving the result at
			// false.
			if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
				boolValue = Boolean.parseBoolean(value);
			}
		} catch (NumberFormatException e) {
			DLog.e(e);
		}
		return boolValue;
	}
	
	/**
	 * <p>
	 * 获得存储改变后的档案(mod_time大于最后同步值)
	 * </p>
	 */
	public HashMap<String, String> getChangedArchives() {
		String userid = YFAuthAgent.getUserid();
		// With no user id there is no sync time to compare against, so the method returns null. It
		// also returns null, never an empty map, when no entry has changed.
		if (TextUtils.isEmpty(userid)){
			return null;
		}
		HashMap<String, String> changedArchives = null;
		long lastSyncTime = SyncTimeHelper.getLastSyncTime(userid, index);//获得子存储最后一次同步时间
		HashMap<String, String> allArchives = getAllArchives();
		for (Map.Entry<String, String> entry : allArchives.entrySet()) {
			String key = entry.getKey();
			// Only marker keys drive the scan. With a last sync time of 1000,
			// "coins_modtime"="1500" adds "coins" with its current value, but "1000" does not,
			// because the test is strictly greater. A non-numeric value under a key ending in
			// _modtime makes parseLong throw out of this method.
			if(key.endsWith("_modtime")){//标记key为档案的最后修改时间
				if (Long.parseLong(entry.getValue()) > lastSyncTime) {//档案的最后修改时间大于最后同步值
					if(changedArchives==null){
						changedArchives = new HashMap<String, String>();
					}
					String archiveKey = key.replace("_modtime", "");//获取该档案的值
					changedArchives.put(archiveKey, allArchives.get(archiveKey));
				}
			}
		}
		
		return changedArchives;
	}
	
	/**
	 *  获得某个存档的double值
	 */
	public double getDoubleValue(String key) {
		double doubleValue = 0d;
		try {
			String value = archives.get(resetKey(key));
			if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
				doubleValue = Double.parseDouble(value);
			}
		} catch (NumberFormatException e) {
			DLog.e(e);
		}
		return doubleValue;
	}
	
	/**
	 * 获得某个存档的float值
	 */
	public float getFloatValue(String key) {
		float floatValue = 0f;
		try {
			String value = archives.get(resetKey(key));
			if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
				floatValue = Float.parseFloat(value);
			}
		} catch (NumberFormatException e) {
			DLog.e(e);
		}
		return floatValue;
	}
	
	/**
	 * <p>获取数据项的index</p>
	 */
	public int getIndex()
	{
		return index;
	}
	
	/**
	 * 获得某个存档的int值
	 * @param key 键值
	 */
	public int getIntValue(String key){
		int intValue = 0;
		try {
			String value =  archives.get(resetKey(key));
			if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
				intValue = Integer.parseInt(value);
			}
		} catch (NumberFormatException e) {
			DLog.e(e);
		}
		return intValue;
		}
	
	/**
	 * 获得某个存档的long值
	 * @param key 键值
	 * @return 存储的long值
	 */
	public long getLongValue(String key) {
		long longValue = 0;
		try {
			String value =  archives.get(resetKey(key));
			if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
				longValue = Long.parseLong(value);
			}
		} catch (NumberFormatException e) {
			DLog.e(e);
		}
		return longValue;
	}
	
	/**
	 * 获得某个存档的String值
	 */
	public String getStringValue(String key) {
		return archives.get(resetKey(key));
	}
	
	/**
	 * Reads the reserved key "m" that updateStorageTime writes, giving 0 if it was never set.
	 */
	public long getTime() {
		return getLongValue("m");
	}
	
	public String getType() {
		return type;
	}
	
	public boolean isEmpty() {
		return archives == null || archives.isEmpty();
	}
	
	/**
	 * 添加修改档案
	 */
	public void putArchive(String key, String value) {
		// Empty values are refused, so a key cannot be cleared this way; removeArchive deletes
		// both the key and its marker.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
			DLog.e("[YiFans_Storage] putArchive faile, key or value is null");
			return;
		}
		if (archives == null) {
			this.archives = new HashMap<String, String>();
		}
		// The count includes the _modtime markers, since each stored key takes two map entries.
		// The check runs before the put, so even overwriting an existing key is refused once the
		// map holds 401 entries.
		if (archives.size() >= 401) {
			DLog.e("[YiFans_Storage] putArchive faile, key's num no more than 200");
			return;
		}
		try {
			archives.put(resetKey(key), value);
			
			StringBuffer stringBuffer = new StringBuffer(key);
			stringBuffer.append("_modtime");
			// The marker uses wall-clock milliseconds, which getChangedArchives compares with the
			// last sync time.
			archives.put(resetKey(stringBuffer.toString()), String.valueOf(System.currentTimeMillis()));//保存标记值
		} catch (Exception e) {
			DLog.e(e);
		}
	}
	
	/**
	 * <p>移除所有档案</p>
	 */
	public void removeAllArchives()
	{
		if(archives==null)
		{
			return;
		}
		archives.clear();
	}
	
	/**
	 * <p>
	 * 删除某个存档及其修改时间标记
	 * </p>
	 */
	public void removeArchive(String key)
	{
		if(archives==null)
		{
			return;
		}

		try {
			archives.remove(resetKey(key));
			StringBuffer stringBuffer = new StringBuffer(key);
			stringBuffer.append("_modtime");
			archives.remove(resetKey(stringBuffer.toString()));//删除标记值
		} catch (Exception e) {
			DLog.e(e);
		}
	}
	
	/**
	 * 重置时间
	 */
	public void reset() {
		
	}

	/**
	 * 时间间隔是否满足操作条件
	 */
	public boolean timeSpaceIsAble() {
		long s = System.currentTimeMillis();	//  毫秒数
		// With an interval of 5 minutes this becomes true once 300000 ms have passed since
		// updateLastSynTime.
		return (s - lastSynTime) >= StorageConfig.syncIntervalMinutes * 60000L;
	}
	
	/**
	 * 更新上次存储操作事件
	 */
	public synchronized void updateLastSynTime() {
		lastSynTime = System.currentTimeMillis();
	}
	
	/**
	 * 更新当前存储的时间
	 */
	public void updateStorageTime(long time) {
		// "m" is written directly, with no _modtime marker and no entry cap, so it never appears
		// in getChangedArchives.
		archives.put("m",String.valueOf(time));//更新m 时间戳
	}
}
