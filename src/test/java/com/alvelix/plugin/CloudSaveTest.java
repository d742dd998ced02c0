package com.alvelix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvelix.plugin.customize.account.AccountMgr;
import com.google.protobuf.ByteString;
import com.zenratra.auth.YFAuthAgent;
import com.zenratra.auth.m.SType;
import com.zenratra.storage.SyncCallBack;
import com.zenratra.storage.YFStorageAgent;
import com.zenratra.storage.core.StorageManager;
import com.zenratra.storage.m.GStorage;
import com.zenratra.storage.r.Storage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Cloud save and AccountMgr.bindSocial, with the storage rules they rest on.
 */
public class CloudSaveTest extends PluginTestBase {

    private String cloudValue(String user, String key) {
        // Looks up one key of the backend archive for bundle "com.alvelix.stacks" and the given
        // user.
        return backend.archivesOf("com.alvelix.stacks", user).get(key);
    }

    /** Another device of the same user saves to the cloud, later than this one. */
    private void saveFromAnotherDevice(String user, String key, String value, long time) throws Exception {
        // The archive carries the value plus an "m" entry holding time as a decimal string.
        // Callers pass a time 60 or 120 seconds ahead so the cloud copy is the newer one.
        byte[] body = Storage.StorageSaveRequest.newBuilder().setUserId(user).setBundleId("com.alvelix.stacks")
                .setPlatform("android").putArchive(key, ByteString.copyFromUtf8(value))
                .putArchive("m", ByteString.copyFromUtf8(String.valueOf(time))).build().toByteArray();
        // The call runs synchronously, and the response is closed at once without reading the
        // body.
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:8765/zenratra/storage/save")
                .post(RequestBody.create(MediaType.parse("application/x-protobuf"), body)).build()).execute().close();
    }

    private void awaitValue(final String key, final String value) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // 2304 returns the local value for key; equals is called on the expected value, so
                // a null never throws and only fails the poll.
                return value.equals(activity.invoke(2304, key));
            }
        });
    }

    private void awaitCloud(final String user, final String key, final String value) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value.equals(cloudValue(user, key));
            }
        });
    }

    @Test
    public void cloudSaveKeepsValuesAndLetsThePlayerChooseANewerCloud() throws Exception {
        start();
        init("[]");
        String user = activity.invoke(2309, "");
        activity.invoke(2305, "{\"KEY\":\"coins\",\"VALUE\":\"120\"}");
        assertEquals("120", activity.invoke(2304, "coins"));
        // A key never set reads "#DEFAULT#", and 2306 answers "" for coins here.
        assertEquals("#DEFAULT#", activity.invoke(2304, "gems"));
        assertEquals("", activity.invoke(2306, "coins"));
        awaitCloud(user, "coins", "120");

        // The cloud gets 500 stamped a minute ahead. Syncing then sends an event starting "259,",
        // but the local value stays 120 until the player chooses. Choice "false" takes the cloud's
        // 500.
        saveFromAnotherDevice(user, "coins", "500", System.currentTimeMillis() + 60000);
        AccountMgr.getInstance().syncCompareStorage();
        awaitEvent("259,");
        assertEquals("nothing changes before the choice", "120", activity.invoke(2304, "coins"));
        activity.invoke(2307, "false");
        awaitValue("coins", "500");

        // Now the cloud holds a newer 900, and choice "true" uploads the local 500 over it.
        saveFromAnotherDevice(user, "coins", "900", System.currentTimeMillis() + 120000);
        activity.invoke(2307, "true");
        awaitCloud(user, "coins", "500");
        assertEquals("500", activity.invoke(2304, "coins"));

        // Re-initialising StorageManager with the application must still read 500.
        StorageManager.getInstance().init(RuntimeEnvironment.getApplication(), 10);
        assertEquals("the storage outlives the app", "500", activity.invoke(2304, "coins"));
    }

    @Test
    public void bindSocialNeedsASignedInUser() throws Exception {
        start();
        init("[]");
        // With a signed-in user, binding must yield event 272 "true", and the current user's stype
        // is FACEBOOK afterwards.
        AccountMgr.getInstance().bindSocial(SType.GOOGLE, "fb-token-1");
        assertEquals("true", awaitLastEvent(272));
        assertEquals(SType.FACEBOOK, YFAuthAgent.getCurrentUser().getStype());

        YFAuthAgent.signOut();
        // events is cleared after signOut so lastEvent can only show the result of this bind,
        // which must be "false".
        events.clear();
        AccountMgr.getInstance().bindSocial(SType.FACEBOOK, "fb-token-2");
        assertEquals("false", lastEvent(272));
    }

    @Test
    public void typedValuesAndTheKeyLimit() throws Exception {
        start();
        // Storing null is refused. The checks below read stored values across types: 7 as int and
        // long, 2.5f as float and double. A string that does not parse as an int reads 0, and a
        // missing key reads null.
        assertFalse(YFStorageAgent.set("none", null));
        YFStorageAgent.set("level", 7);
        YFStorageAgent.set("speed", 2.5f);
        YFStorageAgent.set("sound", true);
        YFStorageAgent.set("name", "Ann");
        assertEquals(7, YFStorageAgent.getIntValue("level"));
        assertEquals(7L, YFStorageAgent.getLongValue("level"));
        assertEquals(2.5f, YFStorageAgent.getFloatValue("speed"), 0);
        assertEquals(2.5, YFStorageAgent.getDoubleValue("speed"), 0);
        assertTrue(YFStorageAgent.getBooleanValue("sound"));
        assertEquals("a value that does not parse", 0, YFStorageAgent.getIntValue("name"));
        assertNull(YFStorageAgent.getStringValue("missing"));

        // key4 through key199 add 196 keys to the four stored above (level, speed, sound, name),
        // making 200. key200 must be refused and not stored.
        for (int i = 4; i < 200; i++) {
            assertTrue(YFStorageAgent.set("key" + i, i));
        }
        assertFalse("no more than 200 keys", YFStorageAgent.set("key200", 200));
        assertNull(YFStorageAgent.getStringValue("key200"));
    }

    @Test
    public void syncFailsWithoutUserClosedArchiveOrServer() throws Exception {
        start();
        init("[]");
        // Each sync call adds one result to the queue, and poll waits up to 10 seconds for it.
        final BlockingQueue<String> results = new ArrayBlockingQueue<>(4);
        SyncCallBack callBack = new SyncCallBack() {
            @Override
            public void onSyncSuccess(int code, GStorage localStorage, GStorage cloudStorage) {
                results.add("code " + code);
            }

            @Override
            public void onSyncFailed(String msg) {
                results.add("failed");
            }
        };
        // Signed in, with the archive open and the server up, sync must end in onSyncSuccess.
        // Closing the archive makes it fail, and the archive is reopened right after.
        YFStorageAgent.syncCompareStorage(callBack);
        assertTrue(results.poll(10, TimeUnit.SECONDS).startsWith("code"));

        YFStorageAgent.openCloudArchive(false);
        YFStorageAgent.syncCompareStorage(callBack);
        assertEquals("failed", results.poll(10, TimeUnit.SECONDS));
        YFStorageAgent.openCloudArchive(true);
        assertTrue(YFStorageAgent.isOpenedCloudArchive());

        // With the backend stopped, sync must fail. The finally block restarts the backend so the
        // last case fails only because the user signed out.
        backend.stop();
        try {
            YFStorageAgent.syncCompareStorage(callBack);
            assertEquals("failed", results.poll(10, TimeUnit.SECONDS));
        } finally {
            startBackend();
        }

        YFAuthAgent.signOut();
        YFStorageAgent.syncCompareStorage(callBack);
        assertEquals("failed", results.poll(10, TimeUnit.SECONDS));
    }
}
