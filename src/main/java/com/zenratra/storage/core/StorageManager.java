/*
 * Storages sit in a concurrent map keyed by type_index. init loads them from serialized files, and
 * save writes them back after each change and on exitApp. set and setStorage update memory and
 * disk. When the cloud archive switch (on by default) is on and a user is signed in, they also
 * queue an upload. syncCompareStorage fetches the cloud copy and decides by comparing storage
 * times. Network calls send protobuf bodies to AuthInitializer.serverUrl on FixCpuTaskService
 * threads, and SyncCallBack methods run there. set, setStorage and isOpenedCloudArchive return
 * false or do nothing until init has set app.
 */
package com.zenratra.storage.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.zenratra.auth.YFAuthAgent;
import com.zenratra.auth.core.AuthInitializer;
import com.zenratra.storage.SyncCallBack;
import com.zenratra.storage.m.GStorage;
import com.zenratra.storage.r.Storage;
import com.zenratra.t.task.FixCpuTaskService;
import com.zenratra.utils.DLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Keeps one GStorage per (type, index) in a private file of its own, and syncs it with the cloud
 * archives through the Storage messages.
 */
public class StorageManager {
	/**
	 * Files in the app's files dir are named with this prefix plus type_index, and init reads only
	 * those.
	 */
	private static final String FILE_PREFIX = "zenratra_storage_";
	private static final MediaType PROTOBUF = MediaType.parse("application/x-protobuf");

	private static final StorageManager instance = new StorageManager();
	/**
	 * Concurrent, as syncCompareStorage reads it from a task thread while callers write it.
	 */
	private final Map<String, GStorage> storages = new ConcurrentHashMap<>();
	private final OkHttpClient client = new OkHttpClient();
	private Application app;

	public static StorageManager getInstance() {
		return instance;
	}

	/**
	 * Loads every storage saved on the device, in place of those held in memory.
	 */
	public void init(Application app, int type) {
		this.app = app;
		storages.clear();
		File[] files = app.getFilesDir().listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (!files[i].getName().startsWith(FILE_PREFIX)) continue;
			// A file that cannot be read or does not hold a GStorage is logged and skipped.
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(files[i]))) {
				GStorage storage = (GStorage) in.readObject();
				// Keyed by the type and index stored in the object, not by the file name.
				storages.put(key(storage.getType(), storage.getIndex()), storage);
			} catch (Exception e) {
				DLog.e(e);
			}
		}
	}

	public boolean isAble() {
		return app != null;
	}

	public String getVersion() {
		return "1.0.0";
	}

	public GStorage getStorage(String type, int index) {
		return storages.get(key(type, index));
	}

	/**
	 * Stores the value, saves the storage and, when the cloud is open to a signed-in user and the
	 * interval has passed, uploads what changed since the last sync.
	 */
	public boolean set(String type, int index, String key, String value) {
		if (!isAble()) return false;
		GStorage storage = storages.get(key(type, index));
		if (storage == null) {
			storage = new GStorage(type, index);
			storages.put(key(type, index), storage);
		}
		// Reading the value back decides success: if what is stored differs from value, nothing is
		// stamped, saved or uploaded and false is returned.
		storage.putArchive(key, value);
		if (!value.equals(storage.getStringValue(key))) {
			return false;
		}
		// Stamps the change time that syncCompareStorage later compares with the cloud's.
		storage.updateStorageTime(System.currentTimeMillis());
		save(storage);
		if (isOpenedCloudArchive() && YFAuthAgent.isUserLogined() && storage.timeSpaceIsAble()) {
			HashMap<String, String> changed = storage.getChangedArchives();
			if (changed != null) {
				// Adds the current m value to what is sent with the changed entries.
				changed.put("m", storage.getStringValue("m"));
				upload(storage, changed, null);
			}
		}
		return true;
	}

	/**
	 * Replaces the storage, saves it and uploads all of it.
	 */
	public void setStorage(String type, int index, GStorage storage) {
		if (!isAble() || storage == null) return;
		// Keeps a new GStorage built from the given one's archives, so the caller's object is not
		// the one held in the map.
		GStorage copy = new GStorage(type, index, storage.getAllArchives());
		storages.put(key(type, index), copy);
		save(copy);
		if (isOpenedCloudArchive() && YFAuthAgent.isUserLogined()) {
			// Sends every archive, not only the changed ones, and skips the timeSpaceIsAble check
			// that set makes.
			upload(copy, copy.getAllArchives(), null);
		}
	}

	public void openCloudArchive(boolean isOpen) {
		// When this was never set, isOpenedCloudArchive treats the switch as open.
		prefs().edit().putBoolean("OPEN_CLOUD", isOpen).apply();
	}

	public boolean isOpenedCloudArchive() {
		return isAble() && prefs().getBoolean("OPEN_CLOUD", true);
	}

	public void exitApp() {
		// Writes every in-memory storage to its file.
		for (GStorage storage : storages.values()) {
			save(storage);
		}
	}

	/**
	 * Compares the local storage with the cloud one by their times: cloud empty or local newer
	 * uploads the local one (code 1), equal times change nothing (code 0), a newer cloud is left
	 * to the player (code 2).
	 */
	public void syncCompareStorage(final String type, final int index, final SyncCallBack cb) {
		// The user and the cloud switch are checked on the caller's thread, so these failures
		// reach cb before the method returns.
		final String userid = YFAuthAgent.getUserid();
		if (TextUtils.isEmpty(userid)) {
			cb.onSyncFailed("No user is signed in");
			return;
		}
		if (!isOpenedCloudArchive()) {
			cb.onSyncFailed("The cloud archive is closed");
			return;
		}
		FixCpuTaskService.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				GStorage cloud;
				try {
					Storage.StorageFetchRequest request = Storage.StorageFetchRequest.newBuilder()
							.setUserId(userid).setBundleId(YFAuthAgent.getBundleid()).setPlatform("android").build();
					// post throws on a non-2xx status, which reaches onSyncFailed just like a
					// parse error does.
					Storage.StorageFetchResponse response = Storage.StorageFetchResponse.parseFrom(post("storage/fetch", request.toByteArray()));
					Map<String, String> archives = new HashMap<>();
					for (Map.Entry<String, ByteString> entry : response.getArchiveMap().entrySet()) {
						// Each archive's bytes are decoded as UTF-8 text.
						archives.put(entry.getKey(), entry.getValue().toStringUtf8());
					}
					cloud = new GStorage(type, index, archives);
				} catch (Exception e) {
					cb.onSyncFailed(String.valueOf(e.getMessage()));
					return;
				}
				GStorage local = getStorage(type, index);
				// A missing local storage is compared as a new empty one, which is not added to
				// the map.
				if (local == null) {
					local = new GStorage(type, index);
				}
				// Example: local time 200 and cloud 150 uploads local and reports code 1; both 150
				// gives code 0; local 100 and cloud 150 gives code 2 with both storages for the
				// caller to choose from.
				if (cloud.isEmpty() || local.getTime() > cloud.getTime()) {
					upload(local, local.getAllArchives(), cb);
				} else if (local.getTime() == cloud.getTime()) {
					cb.onSyncSuccess(0, local, cloud);
				} else {
					cb.onSyncSuccess(2, local, cloud);
				}
			}
		});
	}

	/**
	 * Sends the archives on a task thread; on success the last sync time is set, and cb, if any,
	 * is told code 1.
	 */
	private void upload(final GStorage storage, final Map<String, String> archives, final SyncCallBack cb) {
		// userid and syncTime are taken when the upload is queued, so the recorded time marks the
		// request and not the reply.
		final String userid = YFAuthAgent.getUserid();
		final long syncTime = System.currentTimeMillis();
		final Map<String, ByteString> values = new HashMap<>();
		for (Map.Entry<String, String> entry : archives.entrySet()) {
			// Null values are left out of the request.
			if (entry.getValue() != null) values.put(entry.getKey(), ByteString.copyFromUtf8(entry.getValue()));
		}
		FixCpuTaskService.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					Storage.StorageSaveRequest request = Storage.StorageSaveRequest.newBuilder()
							.setUserId(userid).setBundleId(YFAuthAgent.getBundleid()).setPlatform("android")
							.putAllArchive(values).build();
					post("storage/save", request.toByteArray());
					// Reached only after post returned without throwing.
					SyncTimeHelper.setLastSyncTime(userid, storage.getIndex(), syncTime);
					storage.updateLastSynTime();
					if (cb != null) cb.onSyncSuccess(1, storage, null);
				} catch (Exception e) {
					DLog.e(e);
					if (cb != null) cb.onSyncFailed(String.valueOf(e.getMessage()));
				}
			}
		});
	}

	/**
	 * Sends raw protobuf bytes; any non-2xx status becomes an IOException naming the path and the
	 * code.
	 */
	private byte[] post(String path, byte[] body) throws IOException {
		Request request = new Request.Builder().url(AuthInitializer.serverUrl + path)
				.post(RequestBody.create(PROTOBUF, body)).build();
		try (Response response = client.newCall(request).execute()) {
			if (!response.isSuccessful()) {
				throw new IOException(path + " answered " + response.code());
			}
			return response.body().bytes();
		}
	}

	/**
	 * Synchronized, so writes from different threads do not interleave; each call overwrites the
	 * whole file.
	 */
	private synchronized void save(GStorage storage) {
		File file = new File(app.getFilesDir(), FILE_PREFIX + key(storage.getType(), storage.getIndex()));
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(storage);
		} catch (Exception e) {
			DLog.e(e);
		}
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences("ZENRATRA_STORAGE", Context.MODE_PRIVATE);
	}

	/**
	 * e.g. type slot and index 2 give slot_2, which is also the file name suffix.
	 */
	private static String key(String type, int index) {
		return type + "_" + index;
	}
}
