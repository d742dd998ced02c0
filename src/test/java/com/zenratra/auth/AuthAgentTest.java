/*
 * Calls YFAuthAgent's static methods against the shared backend. Each callback is one answer,
 * posted to a queue: the user on success, or the integer code on failure. Tests therefore follow
 * each call with one answer() and read the answers in call order. Within a test, the steps depend
 * on the backend's in-memory users and bindings built up by earlier steps; the server is restarted
 * at the end, which clears them.
 */
package com.zenratra.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvelix.plugin.PluginTestBase;
import com.zenratra.auth.m.SType;
import com.zenratra.auth.m.YFUser;
import com.zenratra.auth.r.Auth;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Every call of YFAuthAgent against the account service, with its error answers.
 */
public class AuthAgentTest extends PluginTestBase {
    /**
     * Capacity 8; add throws once the queue is full, so answers must be taken as they come.
     */
    private final BlockingQueue<Object> answers = new ArrayBlockingQueue<>(8);
    private final AuthCallBack back = new AuthCallBack() {
        @Override
        public void onSuccess(YFUser user) {
            answers.add(user);
        }

        @Override
        public void onFailed(int code, String msg) {
            answers.add(code);
        }
    };

    private Object answer() throws InterruptedException {
        // Gives null after ten seconds, so a missing callback shows up as a null in assertEquals
        // or as a NullPointerException at a cast.
        return answers.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void createLogInUpdateAndFetchUserInfos() throws Exception {
        start();
        final List<YFUser> states = new java.util.concurrent.CopyOnWriteArrayList<>();
        AuthStateChangedListener listener = new AuthStateChangedListener() {
            @Override
            public void onAuthStateChanged(YFUser user) {
                states.add(user);
            }
        };
        YFAuthAgent.addAuthStateChangedListener(listener);
        YFAuthAgent.createUserid("US", back);
        String id = ((YFUser) answer()).getUserid();
        YFAuthAgent.loginWithUserid(id, back);
        assertEquals(id, ((YFUser) answer()).getUserid());
        assertTrue(YFAuthAgent.isUserLogined());
        // This user has no social account bound yet; after the Facebook bind below, isRealName
        // becomes true.
        assertFalse(YFAuthAgent.isRealName());
        YFAuthAgent.loginWithUserid("U999999", back);
        // The backend answers 404 for an id it never registered.
        assertEquals("an unknown user id", 404, answer());

        // Capacity 4 holds exactly the four update answers.
        final BlockingQueue<String> updates = new ArrayBlockingQueue<>(4);
        UpdateUserInfoCallBack updated = new UpdateUserInfoCallBack() {
            @Override
            public void onUpdateSuccess() {
                updates.add("ok");
            }

            @Override
            public void onUpdateFailed(String msg) {
                updates.add("failed");
            }
        };
        YFAuthAgent.updateUserName("Ann", updated);
        YFAuthAgent.updateUserIcon("https://example.com/ann.png", updated);
        YFAuthAgent.updateCountryCode("DE", updated);
        YFAuthAgent.updateUserInfo("", "", "", updated);
        // The all-empty update is expected to fail, and its answer to arrive before any of the
        // three successes.
        assertEquals("failed", updates.poll(10, TimeUnit.SECONDS));
        for (int i = 0; i < 3; i++) {
            assertEquals("ok", updates.poll(10, TimeUnit.SECONDS));
        }

        final BlockingQueue<List<Auth.AuthUserInfo>> infos = new ArrayBlockingQueue<>(1);
        // The backend skips ids it does not know, so only the real user comes back, holding the
        // name, icon and country set by the three updates.
        YFAuthAgent.fetchUserInfosByIds(Arrays.asList("U999999", id), new FetchUserInfosCallBack() {
            @Override
            public void onFetchSuccess(List<Auth.AuthUserInfo> list) {
                infos.add(list);
            }

            @Override
            public void onFetchFailed(String msg) {
            }
        });
        List<Auth.AuthUserInfo> list = infos.poll(10, TimeUnit.SECONDS);
        assertEquals(1, list.size());
        assertEquals("Ann", list.get(0).name);
        assertEquals("https://example.com/ann.png", list.get(0).icon);
        assertEquals("DE", list.get(0).country);

        assertTrue(YFAuthAgent.signOut());
        // Once no user is signed in, a second signOut returns false.
        assertFalse(YFAuthAgent.signOut());
        assertNull(YFAuthAgent.getCurrentUser());
        assertNull(states.get(states.size() - 1));
        assertEquals("told of the login", id, states.get(1).getUserid());
        YFAuthAgent.removeAuthStateChangedListener(listener);
        assertTrue(YFAuthAgent.exitApp());
    }

    @Test
    public void socialAndDeviceAccountsBindAndUnbind() throws Exception {
        start();
        YFAuthAgent.bind2Social(SType.FACEBOOK, "fb-1", back);
        // The expected code is 104, not the backend's 404 for an unknown user.
        assertEquals("binding with no user", 104, answer());

        YFAuthAgent.loginWithSocial(SType.GOOGLE, "g-1", null, back);
        String google = ((YFUser) answer()).getUserid();
        YFAuthAgent.signOut();
        // social_login looks up the stype:saccount pair, so a repeat login with the same account
        // returns the user created the first time.
        YFAuthAgent.loginWithSocial(SType.GOOGLE, "g-1", null, back);
        assertEquals("the same account finds the same user", google, ((YFUser) answer()).getUserid());

        // loginWithDevice is called only once getIdfa is non-empty.
        while (YFAuthAgent.getIdfa().isEmpty()) {
            Thread.sleep(20);
        }
        YFAuthAgent.signOut();
        YFAuthAgent.loginWithDevice(null, back);
        YFUser device = (YFUser) answer();
        assertNotEquals(google, device.getUserid());
        assertEquals(SType.IDFA, device.getStype());

        YFAuthAgent.bind2Social(SType.GOOGLE, "g-1", back);
        // The backend refuses with 409 because g-1 is already linked to the Google user.
        assertEquals("bound to another user", 409, answer());
        YFAuthAgent.bind2Social(SType.FACEBOOK, "fb-1", back);
        assertEquals("fb-1", ((YFUser) answer()).getSaccount());
        assertTrue(YFAuthAgent.isRealName());
        YFAuthAgent.unBindSocial(SType.FACEBOOK, "fb-1", back);
        // The backend blanks stype on unbind; the agent is expected to report it as null.
        assertNull(((YFUser) answer()).getStype());
        YFAuthAgent.unBindDevice(back);
        assertEquals(device.getUserid(), ((YFUser) answer()).getUserid());
        YFAuthAgent.unBindDevice(back);
        // The first unBindDevice removed the link, so the second finds nothing bound.
        assertEquals("the device is no longer bound", 404, answer());

        backend.stop();
        try {
            YFAuthAgent.loginWithUserid(device.getUserid(), back);
            // With no server, the failure code is -1 rather than an HTTP status.
            assertEquals("the server is down", -1, answer());
        } finally {
            // A fresh server with no users, so later tests start from empty state.
            startBackend();
        }
    }
}
