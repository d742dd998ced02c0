/*
 * Drives PluginMgr from a text script, acting as the host game. main stores the script path in a
 * system property and runs this class through JUnitCore. run then sets up the fake phone, starts
 * the activity with a launch or deep-link intent, and runs each script line in order. Lifecycle,
 * link, image, result, screen and wait commands act directly on the controller or shadow; any
 * other line becomes an invoke call sent from the unity executor while the main looper is pumped.
 * After every command idle drains the main looper and records activities started for a result, so
 * a later result line can answer them.
 */
package example;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvelix.plugin.PluginMgr;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Plays Unity's part: brings up the application and PluginMgr under Robolectric on a phone with
 * the Play Store, then runs a script a line at a time (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /**
     * The script path must be the first argument; with none, args[0] throws before any test runs.
     * It travels as the host.script property because JUnitCore builds the test class itself and
     * passes it no arguments.
     */
    public static void main(String[] args) {
        System.setProperty("host.script", args[0]);
        // runClasses uses the class's RobolectricTestRunner, so run executes inside the simulated
        // Android environment.
        Result result = JUnitCore.runClasses(HostExample.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit status is 0 only when the test passed, so a calling shell can tell a failed script.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Makes the phone one with the Play Store installed, and the app's own folder on external
     * storage.
     */
    public static void phoneWithPlayStore() {
        // The store package is built by hand, with the same package name on both the PackageInfo
        // and its ApplicationInfo.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(store);
        // A MAIN/LAUNCHER filter on this activity lets a launch-intent query for the store package
        // resolve to it.
        ComponentName storeHome = new ComponentName(store.packageName, store.packageName + ".AssetBrowserActivity");
        packages.addActivityIfNotPresent(storeHome);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(storeHome, launcher);
        // The phone has the app's own folder on external storage.
        new File(Environment.getExternalStorageDirectory(), "Android/data/" + RuntimeEnvironment.getApplication().getPackageName()).mkdirs();
    }

    /** Stands for Unity's own thread, which calls invoke. */
    private final ExecutorService unity = Executors.newSingleThreadExecutor();
    /**
     * Intents the plug-in started for a result, keyed by request code. idle fills it and
     * handResult removes from it, so each request is answered once; a later start with the same
     * code replaces the earlier intent.
     */
    private final Map<Integer, Intent> startedForResult = new HashMap<>();
    /**
     * The controller drives the activity's lifecycle; the shadow reads the activities it started
     * and delivers results back to it.
     */
    private ActivityController<PluginMgr> controller;
    private ShadowActivity shadow;

    @Test
    public void run() throws Exception {
        // The phone is prepared before the activity is built, so PluginMgr's onCreate already sees
        // the store and the external folder.
        phoneWithPlayStore();
        // Sends android.util.Log output to standard output, interleaved with the echoed script
        // lines.
        ShadowLog.stream = System.out;
        // With no host.link property the activity starts from a plain MAIN intent; otherwise from
        // ACTION_VIEW on that URI, as a deep link would.
        String link = System.getProperty("host.link", "");
        Intent launch = link.isEmpty() ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // setup takes the activity through create, start, postCreate, resume and visible.
        controller = Robolectric.buildActivity(PluginMgr.class, launch).setup();
        final PluginMgr activity = controller.get();
        shadow = Shadows.shadowOf(activity);
        // Drains work posted during startup and records any activities started from onCreate
        // before the first script line.
        idle();

        // Only a # in the first column marks a comment line; blank lines are skipped too.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("host.script")))) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // The command is the first whitespace-separated word; its arguments follow in words[1]
            // onward.
            String[] words = line.trim().split("\\s+");
            switch (words[0]) {
                case "pause":
                    // pause goes to the background through pause then stop; resume comes back
                    // through restart then resume.
                    controller.pause().stop();
                    break;
                case "resume":
                    controller.restart().resume();
                    break;
                case "destroy":
                    // destroy passes through pause and stop first, as a real teardown would.
                    controller.pause().stop().destroy();
                    break;
                case "image":
                    // image <path> writes a small JPEG at that path, creating its parent folders
                    // first.
                    writeJpeg(new FileOutputStream(mkParent(new File(words[1]))));
                    break;
                case "result":
                    handResult(activity, words);
                    break;
                case "link":
                    // link <uri> hands the running activity a new ACTION_VIEW intent through
                    // onNewIntent; a bare link hands it a MAIN intent.
                    controller.newIntent(words.length > 1 ? new Intent(Intent.ACTION_VIEW, Uri.parse(words[1])) : new Intent(Intent.ACTION_MAIN));
                    break;
                case "screen":
                    printScreen(activity);
                    break;
                case "wait":
                    // wait <ms> keeps pumping the main looper for that long in roughly 20 ms
                    // steps, so delayed posts and background callbacks get to run; wait 100 pumps
                    // about five times.
                    long end = System.currentTimeMillis() + Long.parseLong(words[1]);
                    while (System.currentTimeMillis() < end) {
                        idle();
                        Thread.sleep(20);
                    }
                    break;
                default:
                    // Any other line is "<id> <message>": the id is the text before the first
                    // space and the message everything after it, spaces kept. "7 hello world"
                    // calls invoke(7, "hello world"); a bare "7" calls invoke(7, "").
                    int space = line.indexOf(' ');
                    final String msg = space < 0 ? "" : line.substring(space + 1);
                    final int id = Integer.parseInt(space < 0 ? line.trim() : line.substring(0, space));
                    // invoke runs on the unity thread rather than the test thread, as the host
                    // would call it.
                    Future<String> answer = unity.submit(new Callable<String>() {
                        @Override
                        public String call() {
                            return activity.invoke(id, msg);
                        }
                    });
                    // While invoke runs, the main looper is pumped every 5 ms, so invoke can
                    // finish even when it waits on work it posted to the UI thread.
                    while (!answer.isDone()) {
                        runMainLooper();
                        Thread.sleep(5);
                    }
                    // One more drain runs anything invoke posted just before it returned.
                    runMainLooper();
                    // If invoke threw, get rethrows it wrapped in an ExecutionException, which
                    // fails the test.
                    System.out.println("invoke " + id + " -> " + answer.get());
            }
            // Every command ends with a drain, so the next line sees its effects and any
            // activities it started are printed.
            idle();
        }
    }

    /**
     * Prints the views laid over the game's content: class, text and gravity.
     */
    private static void printScreen(Activity activity) {
        // Only direct children of the content frame are listed. Text is printed for TextView and
        // its subclasses, and gravity only when the child's params are FrameLayout params.
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("screen: " + content.getChildCount() + " view(s) over the content");
        for (int i = 0; i < content.getChildCount(); i++) {
            View view = content.getChildAt(i);
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            ViewGroup.LayoutParams params = view.getLayoutParams();
            String gravity = params instanceof FrameLayout.LayoutParams ? " " + Gravity.toString(((FrameLayout.LayoutParams) params).gravity) : "";
            System.out.println("  " + view.getClass().getName() + text + gravity);
        }
    }

    /**
     * Runs the tasks queued on the main looper. A RuntimeException from one is printed instead of
     * thrown, so a failing callback doesn't end the script.
     */
    private static void runMainLooper() {
        try {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException e) {
            System.out.println("main thread failed: " + e);
        }
    }

    /**
     * Runs what waits on the main thread, then prints the activities the plug-in started.
     */
    private void idle() {
        runMainLooper();
        // Starts are read from the for-result queue; a negative request code is treated as a plain
        // startActivity and not recorded.
        ShadowActivity.IntentForResult started;
        while ((started = shadow.getNextStartedActivityForResult()) != null) {
            if (started.requestCode >= 0) {
                startedForResult.put(started.requestCode, started.intent);
                System.out.println("started for result " + started.requestCode + ": " + describe(started.intent));
            } else {
                System.out.println("started: " + describe(started.intent));
            }
        }
        // Drained without printing, so the next idle sees only new starts.
        while (shadow.getNextStartedActivity() != null) {
            // already listed above
        }
    }

    /**
     * When the intent wraps another in EXTRA_INTENT, as a chooser does, both URIs are printed, the
     * wrapped one after "with".
     */
    private static String describe(Intent intent) {
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = intent.toUri(0);
        return inner == null ? text : text + " with " + inner.toUri(0);
    }

    /**
     * result <requestCode> <resultCode> [<uri>] [key=value ...]
     */
    private void handResult(Activity activity, String[] words) throws Exception {
        // words[1] is the request code and words[2] the result code, and any further words are
        // data. Removing the entry means a second result for the same code only prints the notice.
        int requestCode = Integer.parseInt(words[1]);
        Intent asked = startedForResult.remove(requestCode);
        if (asked == null) {
            System.out.println("nothing was started for result " + requestCode);
            return;
        }
        // When the started intent asked for output at EXTRA_OUTPUT, as a camera capture does, a
        // JPEG is written there before the result arrives. A file: URI gets its parent folders
        // first; other schemes go through the content resolver.
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            if ("file".equals(output.getScheme())) {
                mkParent(new File(output.getPath()));
            }
            writeJpeg(activity.getContentResolver().openOutputStream(output));
        }
        Intent data = new Intent();
        // From the fourth word on, a word with '=' becomes a string extra split at its first '=',
        // and any other word becomes the data URI, the last one winning. "result 3 -1 pick
        // name=a=b" sets data to "pick" and extra name to "a=b".
        for (int i = 3; i < words.length; i++) {
            int eq = words[i].indexOf('=');
            if (eq < 0) {
                data.setData(Uri.parse(words[i]));
            } else {
                data.putExtra(words[i].substring(0, eq), words[i].substring(eq + 1));
            }
        }
        // The result code is taken as written: -1 is RESULT_OK and 0 RESULT_CANCELED.
        shadow.receiveResult(asked, Integer.parseInt(words[2]), data);
    }

    /**
     * Creates any missing parent folders; the file itself is created by whoever writes it.
     */
    private static File mkParent(File file) {
        file.getParentFile().mkdirs();
        return file;
    }

    private static void writeJpeg(OutputStream out) throws Exception {
        // The stream is closed by try-with-resources even if compress throws, so callers hand over
        // ownership of it.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x2E, 0x7D, 0x32));
        try (OutputStream o = out) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }
}
