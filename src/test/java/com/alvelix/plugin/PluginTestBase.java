package com.alvelix.plugin;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.alvelix.plugin.system.EventSystem;
import com.zenratra.auth.AuthStateChangedListener;
import com.zenratra.auth.YFAuthAgent;
import com.zenratra.auth.m.YFUser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import example.HostExample;

/**
 * Starts the backend stand-in on the manifest's address, and brings up PluginMgr on a phone with
 * the Play Store as the game does. Events that reach EventSystem are kept as "id,param".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    /**
     * Static, so all tests in a class share one server and its in-memory users and archives;
     * calling startBackend again replaces it with an empty one.
     */
    protected static BackendServer backend;
    /** Strategies for "shop", "promo" and "vip" (IAP guides) and "level_end" (interstitial, video). */
    protected static String strategy;
    /**
     * Copy-on-write, so lastEvent walks a snapshot even if the listener appends during the loop.
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();
    protected ActivityController<PluginMgr> controller;
    protected PluginMgr activity;

    @BeforeClass
    public static void startBackend() throws Exception {
        String config = new String(Files.readAllBytes(Paths.get("stubs/backend/sdk-config.json")), StandardCharsets.UTF_8);
        backend = new BackendServer(config, new File("stubs/backend/files"));
        backend.start(BackendServer.DEFAULT_PORT);
        // Kept as raw JSON text and spliced unquoted into the init payload.
        strategy = new String(Files.readAllBytes(Paths.get("src/test/resources/strategy.json")), StandardCharsets.UTF_8);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    protected PluginMgr start() throws Exception {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    protected PluginMgr start(Intent launch) throws Exception {
        // Runs before buildActivity so that setup's create and resume already see this device; the
        // listener is added only after setup, so events sent during setup are not recorded.
        HostExample.phoneWithPlayStore();
        controller = Robolectric.buildActivity(PluginMgr.class, launch).setup();
        activity = controller.get();
        EventSystem.getInstance().addEventListener(new EventSystem.EventListener() {
            @Override
            public void onReceiveEvent(int type, String msg) {
                events.add(type + "," + msg);
            }
        });
        return activity;
    }

    /** App init with the strategy, then waits for the ads and for the auto-login's register and login. */
    protected void init(String serverConfigList) throws Exception {
        final AtomicInteger signIns = new AtomicInteger();
        AuthStateChangedListener listener = new AuthStateChangedListener() {
            @Override
            public void onAuthStateChanged(YFUser user) {
                signIns.incrementAndGet();
            }
        };
        YFAuthAgent.addAuthStateChangedListener(listener);
        // serverConfigList is inserted as raw JSON and must be an array literal, such as "[]".
        activity.invoke(0, "{\"OP_STRATEGY\":" + strategy + ",\"SERVER_CONFIG_LIST\":" + serverConfigList + "}");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The count must be exactly 2; a third auth change before the check keeps this
                // false until the timeout.
                return activity.invoke(1283, "").equals("true") && signIns.get() == 2;
            }
        });
        YFAuthAgent.removeAuthStateChangedListener(listener);
    }

    protected static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before each check so that tasks posted to the main looper run; the sleep lets
            // other threads, such as HTTP calls, progress.
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected void awaitEvent(final String event) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return events.contains(event);
            }
        });
    }

    /** The param of the last event with that id, or null. */
    protected String lastEvent(int id) {
        String found = null;
        // Scanning continues past a match so the latest one wins. The comma in the prefix stops id
        // 51 from matching "512,true", and cutting after the first comma keeps later commas, so
        // "776,a,b" gives "a,b".
        for (String event : events) {
            if (event.startsWith(id + ",")) {
                found = event.substring(event.indexOf(',') + 1);
            }
        }
        return found;
    }

    protected String awaitLastEvent(final int id) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lastEvent(id) != null;
            }
        });
        return lastEvent(id);
    }
}
