/*
 * Drives PluginMgr through invoke codes and checks the results in several places: the returned
 * strings, the events recorded by the base class, the intents captured by the activity shadow,
 * toasts, the vibrator and UserData counters. Tests that need no strategy send invoke(0, "{}") and
 * idle before the calls under test. Two tests stop the shared backend and restart it in a finally
 * block, so later tests still find a server.
 */
package com.alvelix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;

import com.alvelix.plugin.system.EventSystem;
import com.alvelix.plugin.userData.UserData;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;

/**
 * Start, app init, remote config, app facts, clipboard, social pages, email, share, toast and
 * vibrate.
 */
public class StartAndInfoTest extends PluginTestBase {

    @Test
    public void startLoadsTheAdsConfigAndSendsEventsToUnity() throws Exception {
        // The real stdout is saved before anything is redirected, so the finally block can always
        // restore it.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Launches through a VIEW intent carrying a stacks deep link, instead of the MAIN intent
        // that start() uses; nothing below checks the link.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("stacks://gift?code=AB12")));
        // No init is sent in this test, so the answer "true" here depends on start alone.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.invoke(1283, "level_end").equals("true");
            }
        });
        // The expected text has to match what the SDK config file, loaded by startBackend, holds
        // for welcome_text.
        assertEquals("Hello from the SDK config", activity.invoke(768, "welcome_text"));
        // get(0) throws if nothing was logged under that tag, so a missing log fails the test with
        // an exception rather than an assertion.
        assertTrue(ShadowLog.getLogsForTag("Adjust").get(0).msg.startsWith("started"));

        System.setOut(new PrintStream(printed, true));
        try {
            EventSystem.getInstance().onReceiveEvent(512, "false");
            // The idle stays inside the try so that the delivery posted to the main looper prints
            // while stdout is still captured.
            idle();
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("UnitySendMessage TGameSDK.PlatformCallBack 512,false"));
    }

    @Test
    public void appInitKeepsUserDataStrategiesServerConfigAndLogsIn() throws Exception {
        start();
        // Read before init, so the check below holds no matter how many opens earlier tests
        // counted: init must add exactly 1.
        double opens = UserData.getInstance().getUserDataNumber(UserData.USER_I_TIMES_OPEN);
        // "levels" points at a file that the backend serves from its files directory; "gone"
        // points at a missing file, which the backend answers with 404.
        init("[{\"KEY\":\"levels\",\"URL\":\"http://127.0.0.1:8765/files/levels.json\"},"
                + "{\"KEY\":\"gone\",\"URL\":\"http://127.0.0.1:8765/files/none.json\"}]");
        assertEquals(opens + 1, UserData.getInstance().getUserDataNumber(UserData.USER_I_TIMES_OPEN), 0);
        assertTrue(UserData.getInstance().getUserDataNumber(UserData.USER_I_DAY_INSTALL) > 20200000);
        assertTrue(activity.invoke(1792, "level_end").contains("\"OPNGS\""));
        // Polls because the file arrives over HTTP after init returns.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.invoke(769, "levels").contains("\"moves\": 20");
            }
        });
        // A failed download and an unknown key both give "", so the return value alone cannot tell
        // the two apart.
        assertEquals("a download that failed", "", activity.invoke(769, "gone"));
        assertEquals("an unknown key", "", activity.invoke(769, "SHARE_DATA"));
        final String user = activity.invoke(2309, "");
        // The backend numbers new users "U" + (100001 + users so far), so the first registered
        // user is "U100001".
        assertTrue(user.startsWith("U"));

        // Malformed JSON is passed on purpose; the counter check after it shows that no second
        // open was counted.
        activity.invoke(0, "{not json");
        assertEquals("malformed init is skipped", opens + 1, UserData.getInstance().getUserDataNumber(UserData.USER_I_TIMES_OPEN), 0);
        // A second, well-formed init with a strategy that lacks OPRATE; nothing after it checks
        // the open counter.
        activity.invoke(0, "{\"OP_STRATEGY\":{\"OPGUIDE\":[{\"NODE\":\"shop\",\"STRATEGY\":\"{G1=1}\"}],"
                + "\"GUIDELIST\":[{\"ID\":\"G1\",\"ACTION\":\"STORELIST\",\"STOREID\":\"S1\"}],\"STORELIST\":[{\"ID\":\"S1\"}]}}");
        assertTrue("a strategy with no OPRATE", activity.invoke(1792, "shop").contains("\"OPGUIDE\""));
    }

    @Test
    public void remoteConfigAndAppFacts() throws Exception {
        start();
        init("[]");
        assertEquals("Hello from the SDK config", activity.invoke(768, "welcome_text"));
        assertEquals("", activity.invoke(768, "no_such_param"));
        assertEquals("true", activity.invoke(770, ""));
        assertEquals("en-US", activity.invoke(771, ""));
        assertEquals("https://play.google.com/store/apps/details?id=com.alvelix.stacks", activity.invoke(772, ""));
        assertEquals("support@example.com", activity.invoke(774, "PRODUCT_EMAIL"));
        assertEquals("12", activity.invoke(775, ""));
        assertEquals("false", activity.invoke(777, ""));
        // 776 answers "" at once, and its real answer arrives later as event 776, in the
        // "yyyy-MM-dd HH:mm:ss" form that the backend's sdk/time uses (UTC).
        assertEquals("", activity.invoke(776, ""));
        assertTrue(awaitLastEvent(776).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        backend.stop();
        try {
            // Clears the events first, or awaitLastEvent would return the time recorded above
            // instead of the answer sent while the server is down.
            events.clear();
            activity.invoke(776, "");
            assertEquals("-1", awaitLastEvent(776));
        } finally {
            // Starts a fresh server with empty in-memory state and reloads the strategy.
            startBackend();
        }
    }

    @Test
    public void clipboardToastAndVibrate() throws Exception {
        start();
        activity.invoke(0, "{}");
        idle();
        activity.invoke(786, "copied text");
        assertEquals("copied text", activity.invoke(773, ""));

        activity.invoke(785, "Hello");
        idle();
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());

        // The assertion ties the argument "2" to a 20 ms vibration.
        activity.invoke(784, "2");
        assertEquals(20, Shadows.shadowOf((Vibrator) activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void socialPagesOpenAndReportOnResume() throws Exception {
        start();
        activity.invoke(0, "{}");
        idle();
        activity.invoke(512, "");
        // getNextStartedActivity removes the intent it returns, so each later check sees the next
        // intent that was started.
        assertEquals("fb://page/alvelixgames", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        // Pause then resume, with no looper time in between, is expected to leave "false" as the
        // latest 512 event.
        controller.pause().resume();
        assertEquals("back before the countdown", "false", lastEvent(512));

        activity.invoke(513, "");
        assertEquals("twitter://user?screen_name=example", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());

        activity.invoke(520, "https://example.com/news");
        assertEquals("https://example.com/news", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        activity.invoke(529, "");
        assertEquals("https://www.example.com/terms.html", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());

        activity.invoke(517, "");
        Intent rate = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.alvelix.stacks", rate.getDataString());
    }

    @Test
    public void emailFillsTheFieldsOrOpensABlankMail() throws Exception {
        start();
        // The "text" field is sent but not checked; email, copyTo and title map to the mailto
        // data, EXTRA_CC and EXTRA_SUBJECT.
        activity.invoke(519, "{\"email\":\"friend@example.com\",\"copyTo\":\"me@example.com\",\"title\":\"Hi\",\"text\":\"Come\"}");
        Intent mail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto:friend@example.com", mail.getDataString());
        assertEquals("me@example.com", mail.getStringExtra(Intent.EXTRA_CC));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With an empty argument, the address falls back to the one that 774 returns for
        // PRODUCT_EMAIL.
        activity.invoke(519, "");
        mail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto:support@example.com", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Stacks 1.2.0 - "));
    }

    @Test
    public void shareSheetCarriesTextImageAndUrl() throws Exception {
        start();
        activity.invoke(0, "{}");
        idle();
        // A small file in the app's files directory, so the share has a real image to attach.
        File image = new File(activity.getFilesDir(), "share.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF});
        }
        activity.invoke(514, "{\"text\":\"Play\",\"img\":\"" + image.getPath() + "\",\"url\":\"https://example.com/app\"}");
        // The started intent wraps the send intent in EXTRA_INTENT, so the extras checked below
        // are read from the inner intent.
        Intent send = Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Text and url are joined with one space.
        assertEquals("Play https://example.com/app", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI, not the file path, and openInputStream proves the resolver can open it.
        assertEquals("content", stream.getScheme());
        assertNotNull(activity.getContentResolver().openInputStream(stream));

        activity.invoke(514, "{\"text\":\"No picture\",\"img\":\"/no/such.jpg\"}");
        send = Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // A missing image gives no stream; with no url in the argument, the store link is appended
        // instead.
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.alvelix.stacks"));

        activity.invoke(516, "{\"url\":\"https://example.com\"}");
        assertNull("516 needs a text", Shadows.shadowOf(activity).getNextStartedActivity());

        activity.invoke(515, "{\"text\":\"Tweet\"}");
        Intent tweet = Shadows.shadowOf(activity).getNextStartedActivity();
        // Text and link are form-encoded into the query, so the space becomes "+".
        assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet?text=Tweet+https"));

        double shares = UserData.getInstance().getUserDataNumber(UserData.USER_I_TIMES_SHARE);
        EventSystem.getInstance().onReceiveEvent(514, "true");
        double counted = UserData.getInstance().getUserDataNumber(UserData.USER_I_TIMES_SHARE);
        // Only an increase is required, not exactly one more share.
        assertTrue(counted > shares);
        EventSystem.getInstance().onReceiveEvent(515, "false");
        // Event 515 with "false" must leave the counter where the true event put it.
        assertEquals(counted, UserData.getInstance().getUserDataNumber(UserData.USER_I_TIMES_SHARE), 0);
    }
}
