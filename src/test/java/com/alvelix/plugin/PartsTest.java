/*
 * Tests of standalone parts: DownLoadItem queued on DexApplication, AlarmTimer on the AlarmManager
 * shadow, AESUtil, the two weighted pickers, and VideoPlayerView on ShadowMediaPlayer.
 * Asynchronous results arrive in a blocking queue or a copy-on-write list and are awaited with
 * poll timeouts or looper idling. Only the video test calls start().
 */
package com.alvelix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;

import com.alvelix.plugin.context.DexApplication;
import com.alvelix.plugin.item.DownLoadItem;
import com.alvelix.plugin.notification.AlarmTimer;
import com.alvelix.plugin.utility.AESUtil;
import com.alvelix.plugin.utility.ParseUtils;
import com.alvelix.plugin.utility.WeightUtils;
import com.zenratra.ads.VideoPlayerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Parts with callers outside the game: downloads, alarms, AES, weighted picks and the video view.
 */
public class PartsTest extends PluginTestBase {

    @Test
    public void downloadsWriteAPrivateFileOnlyWhenComplete() throws Exception {
        // The listener pushes each isSuccess flag into the queue, and the tests poll it with a
        // timeout.
        final BlockingQueue<Boolean> done = new ArrayBlockingQueue<>(4);
        DownLoadItem.OnDownLoadListener listener = new DownLoadItem.OnDownLoadListener() {
            @Override
            public void onFinished(boolean isSuccess) {
                done.add(isSuccess);
            }
        };
        DexApplication.instance.addDownLoad(new DownLoadItem("http://127.0.0.1:8765/files/levels.json", "levels", listener));
        // This URL differs from the first only in letter case. The test expects it never to finish
        // and its file "again" never to be written.
        DexApplication.instance.addDownLoad(new DownLoadItem("HTTP://127.0.0.1:8765/FILES/levels.json", "again", listener));
        assertTrue(done.poll(10, TimeUnit.SECONDS));
        // The first download must succeed and write file "levels", whose JSON text contains
        // "\"moves\": 18".
        assertTrue(ParseUtils.getJsonString("levels").contains("\"moves\": 18"));

        // A missing file on the server must report false and leave no file named "none".
        DexApplication.instance.addDownLoad(new DownLoadItem("http://127.0.0.1:8765/files/none.json", "none", listener));
        assertFalse(done.poll(10, TimeUnit.SECONDS));
        assertFalse(DexApplication.instance.getFileStreamPath("none").exists());
        // A 200 ms poll returning null shows that no further completion arrives.
        assertNull("the queued twin never ran", done.poll(200, TimeUnit.MILLISECONDS));
        assertFalse(DexApplication.instance.getFileStreamPath("again").exists());
    }

    @Test
    public void alarmsAreSetRepeatedAndCancelled() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Exactly one broadcast receiver in this package must answer TIMER_ACTION.
        assertEquals("the manifest routes the action to AlarmReceiver", 1, context.getPackageManager()
                .queryBroadcastReceivers(new Intent(AlarmTimer.TIMER_ACTION).setPackage(context.getPackageName()), 0).size());

        // A one-shot alarm at 5000 ms has interval 0. Adding a repeating one at 8000 ms every
        // 60000 ms makes two alarms.
        AlarmTimer.setAlarmTimer(context, 5000, AlarmTimer.TIMER_ACTION, AlarmManager.RTC_WAKEUP, null);
        ShadowAlarmManager.ScheduledAlarm once = alarms.peekNextScheduledAlarm();
        assertEquals(5000, once.getTriggerAtMs());
        assertEquals(0, once.getIntervalMs());

        AlarmTimer.setRepeatingAlarmTimer(context, 8000, 60000, AlarmTimer.TIMER_ACTION_REPEATING, AlarmManager.RTC);
        assertEquals(2, alarms.getScheduledAlarms().size());
        // Cancelling by action removes only the matching alarm: two become one, and the 60000 ms
        // repeater is what remains.
        AlarmTimer.cancelAlarmTimer(context, AlarmTimer.TIMER_ACTION);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(60000, alarms.peekNextScheduledAlarm().getIntervalMs());
        AlarmTimer.cancelAlarmTimer(context, AlarmTimer.TIMER_ACTION_REPEATING);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void aesRoundTripAndBadInput() {
        // Encryption output must be uppercase hex and decrypt back to the same text. Decrypting
        // the odd-length "ABC" and encrypting "" must both give "".
        String hex = AESUtil.encrypt("U100001");
        assertTrue(hex.matches("[0-9A-F]+"));
        assertEquals("U100001", AESUtil.decrypt(hex));
        assertEquals("", AESUtil.decrypt("ABC"));
        assertEquals("", AESUtil.encrypt(""));
    }

    @Test
    public void weightedPickFollowsTheWeights() {
        // Zero and negative weights must never win, so all 50 draws give "always".
        List<WeightUtils> items = Arrays.asList(new WeightUtils("never", 0), new WeightUtils("always", 3), new WeightUtils("negative", -1));
        for (int i = 0; i < 50; i++) {
            assertEquals("always", WeightUtils.getWeightItem(items));
        }
        List<String> seen = new ArrayList<>();
        List<WeightUtils> even = Arrays.asList(new WeightUtils("a", 1), new WeightUtils("b", 1));
        // The loop stops once both names have appeared, or after 200 draws. Sorting makes the
        // comparison independent of draw order.
        for (int i = 0; i < 200 && seen.size() < 2; i++) {
            String pick = WeightUtils.getWeightItem(even);
            if (!seen.contains(pick)) seen.add(pick);
        }
        Collections.sort(seen);
        assertEquals(Arrays.asList("a", "b"), seen);
        // An empty list and a list whose only weight is 0 both give "".
        assertEquals("", WeightUtils.getWeightItem(Collections.<WeightUtils>emptyList()));
        assertEquals("", WeightUtils.getWeightItem(Arrays.asList(new WeightUtils("x", 0))));

        // ParseUtils draws from a map of names to weight strings. With "G1" at "0" and "G2" at
        // "1", 300 draws must yield only "G2".
        Map<String, String> strategy = new LinkedHashMap<>();
        strategy.put("G1", "0");
        strategy.put("G2", "1");
        Set<String> drawn = new TreeSet<>();
        for (int i = 0; i < 300; i++) {
            drawn.add(ParseUtils.getWeightItem(strategy));
        }
        assertEquals("a first entry of weight 0 is never picked", new TreeSet<>(Arrays.asList("G2")), drawn);
    }

    @Test
    public void videoViewPlaysReportsAndFails() throws Exception {
        start();
        final List<String> heard = new CopyOnWriteArrayList<>();
        VideoPlayerView.AdVideoPlayerListener listener = new VideoPlayerView.AdVideoPlayerListener() {
            public void onComplete() { heard.add("complete"); }
            public void onDuration(int duration) { heard.add("duration " + duration); }
            public void onError() { heard.add("error"); }
            public void onInfo() { heard.add("info"); }
            public void onPosition(int position) { heard.add("position"); }
        };
        String url = "http://127.0.0.1:8765/files/clip.mp4";
        // Registers a 3000 ms clip for this URL with ShadowMediaPlayer; the second MediaInfo
        // argument is its preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        VideoPlayerView view = new VideoPlayerView(activity);
        view.setListener(listener);
        view.prepare(url);
        view.start();
        // Before a surface exists getDuration returns -1. Once onSurfaceTextureAvailable runs and
        // the looper idles, the listener hears "duration 3000" and the view plays.
        assertEquals("no surface yet", -1, view.getDuration());
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        idle();
        assertTrue(heard.contains("duration 3000"));
        assertTrue(view.isPlaying());
        view.seekTo(1000);
        idle();
        assertEquals(1000, view.getCurrentPosition());
        // After seeking to 1000 ms, idling 2500 ms goes past the 3000 ms end, so "complete" must
        // be heard.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(heard.contains("complete"));
        view.stop();

        String broken = "http://127.0.0.1:8765/files/broken.mp4";
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3000, 0);
        // The error is scheduled 500 ms into playback. The surface is given before prepare here,
        // the reverse of the first view.
        info.scheduleErrorAtOffset(500, 1, -1004);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(broken), info);
        VideoPlayerView failing = new VideoPlayerView(activity);
        failing.setListener(listener);
        failing.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 240);
        failing.prepare(broken);
        failing.start();
        idle();
        // Idling 600 ms passes the 500 ms error offset, so "error" must be heard and the view must
        // have stopped playing.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(heard.contains("error"));
        assertFalse(failing.isPlaying());
    }
}
