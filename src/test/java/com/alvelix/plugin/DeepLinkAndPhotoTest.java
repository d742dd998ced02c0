/*
 * Tests of the share commands, deep-link intents, the task server and photo capture from the
 * camera and the album. taskAnswer posts a task_id to a test route of the local backend and
 * returns the HTTP status, which the tests poll until created tasks and keys exist. writeJpeg
 * fills a stream with a small compressed bitmap that serves as the picture a camera or album would
 * return. Shares are read from the EXTRA_INTENT of the started activity, and photo results are fed
 * back through ShadowActivity.receiveResult.
 */
package com.alvelix.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.alvelix.plugin.customize.deepLink.DeepLinkMgr;
import com.alvelix.plugin.utility.AESUtil;
import com.zenratra.auth.YFAuthAgent;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Deep-link shares and tasks, photos from the camera and the album; and
 * DeepLinkMgr's createTask, createGiftTask and onNewIntent.
 */
public class DeepLinkAndPhotoTest extends PluginTestBase {

    private static int taskAnswer(String call, String taskId) throws Exception {
        // task_id is placed into the JSON body by plain concatenation, so callers pass simple ids
        // such as "T100001".
        Request request = new Request.Builder().url("http://127.0.0.1:8765/test/" + call)
                .post(RequestBody.create(MediaType.parse("text/plain"), "{\"task_id\":\"" + taskId + "\"}")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.code();
        }
    }

    private static void writeJpeg(OutputStream out) throws Exception {
        // Closes the stream it is given. It writes a 40x30 ARGB bitmap compressed as JPEG at
        // quality 90.
        try (OutputStream o = out) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    @Test
    public void sharesCarryTheEncryptedIds() throws Exception {
        start();
        init("[]");
        String user = activity.invoke(2309, "");
        // The share text is url + "code=" + code + "&type=01" with a trailing space, and it sits
        // inside the started intent's EXTRA_INTENT.
        activity.invoke(5633, "{\"url\":\"https://share.example.com/?\",\"code\":\"AB12\"}");
        Intent send = Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://share.example.com/?code=AB12&type=01 ", send.getStringExtra(Intent.EXTRA_TEXT));

        activity.invoke(5634, "{\"url\":\"https://share.example.com/?\",\"task_id\":\"T7\"}");
        assertEquals("true", lastEvent(5634));
        send = Shadows.shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // For a task share, both the user id and the task id pass through AESUtil.encrypt, and the
        // type is "00". An empty task_id or a signed-out user makes 5634 report "false".
        assertEquals("https://share.example.com/?user_id=" + AESUtil.encrypt(user) + "&task_id=" + AESUtil.encrypt("T7") + "&type=00 ",
                send.getStringExtra(Intent.EXTRA_TEXT));
        activity.invoke(5634, "{\"url\":\"https://share.example.com/?\",\"task_id\":\"\"}");
        assertEquals("false", lastEvent(5634));
        YFAuthAgent.signOut();
        activity.invoke(5634, "{\"url\":\"https://share.example.com/?\",\"task_id\":\"T7\"}");
        assertEquals("false", lastEvent(5634));

        // An intent with data is logged under DEEP_LINK with its URI; one without data logs
        // "null". Entries 0 and 1 must be the first two lines on that tag.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("stacks://task?id=T7")));
        assertTrue(ShadowLog.getLogsForTag("DEEP_LINK").get(0).msg.contains("onNewIntent = stacks://task?id=T7"));
        controller.newIntent(new Intent(Intent.ACTION_MAIN));
        assertTrue(ShadowLog.getLogsForTag("DEEP_LINK").get(1).msg.contains("onNewIntent = null"));
    }

    @Test
    public void tasksAndKeysRoundTripThroughTheTaskServer() throws Exception {
        start();
        // Both tasks are created asynchronously, so the test polls TGGetTaskInfo until task
        // "T100001" answers 200.
        DeepLinkMgr.getInstance().createTask("gift");
        DeepLinkMgr.getInstance().createGiftTask("key");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return taskAnswer("TGGetTaskInfo", "T100001") == 200;
            }
        });
        activity.invoke(5636, "{\"task_id\":\"T100001\"}");
        assertEquals("{\"code\":200,\"config\":{\"info\":\"gift\"}}", awaitLastEvent(5636));
        // After 5637 reports code 200, 5635 for the same task and sender must produce a 5637 event
        // whose cpt_users list holds "R1".
        activity.invoke(5637, "{\"task_id\":\"T100001\",\"sender_id\":\"S1\",\"recipient_id\":\"R1\"}");
        awaitEvent("5637,{\"code\":200}");
        activity.invoke(5635, "{\"task_id\":\"T100001\",\"sender_id\":\"S1\"}");
        awaitEvent("5637,{\"code\":200,\"config\":{\"cpt_users\":[\"R1\"]}}");

        // events is cleared so awaitLastEvent sees only the answers for the unknown task "T404",
        // which are code 100.
        events.clear();
        activity.invoke(5636, "{\"task_id\":\"T404\"}");
        assertEquals("an unknown task", "{\"code\":100}", awaitLastEvent(5636));
        activity.invoke(5637, "{\"task_id\":\"T404\",\"sender_id\":\"S1\",\"recipient_id\":\"R1\"}");
        assertEquals("{\"code\":100}", awaitLastEvent(5637));

        await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return taskAnswer("TGUpdateCDKeyStatus", "K100001") == 200;
            }
        });
        // Once key "K100001" answers 200 on TGUpdateCDKeyStatus, 5638 for that key must report
        // code 100.
        activity.invoke(5638, "{\"task_id\":\"K100001\"}");
        assertEquals("a used key", "{\"code\":100}", awaitLastEvent(5638));
    }

    @Test
    public void photosFromCameraAndAlbumAreCompressedToTheAskedPath() throws Exception {
        start();
        File dir = new File(activity.getFilesDir(), "photos");
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // 788 starts a camera activity with request code 101 and an EXTRA_OUTPUT URI. The test
        // writes the picture into that URI itself before returning RESULT_OK. The event must carry
        // dir/imageName, and the file must not be empty.
        activity.invoke(788, "{\"path\":\"" + dir + "\",\"imageName\":\"cam.jpg\"}");
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(101, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(activity.getContentResolver().openOutputStream(output));
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(new File(dir, "cam.jpg").getPath(), lastEvent(788));
        assertTrue(new File(dir, "cam.jpg").length() > 0);

        File picked = new File(activity.getFilesDir(), "picked.jpg");
        writeJpeg(new FileOutputStream(picked));
        activity.invoke(789, "{\"path\":\"" + dir + "\",\"imageName\":\"album.jpg\"}");
        ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
        // The album result carries a file URI to picked.jpg, and the picture must end up at
        // dir/album.jpg.
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(new File(dir, "album.jpg").getPath(), lastEvent(789));

        activity.invoke(789, "{\"path\":\"" + dir + "\",\"imageName\":\"gone.jpg\"}");
        album = shadow.getNextStartedActivityForResult();
        // A URI to a file that does not exist must give "".
        shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(dir, "none.jpg"))));
        assertEquals("a picture that can't be read", "", lastEvent(789));

        activity.invoke(788, "{\"path\":\"" + dir + "\",\"imageName\":\"cam.jpg\"}");
        camera = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertEquals("cancelled", "", lastEvent(788));

        events.clear();
        // An empty path must give "" and a toast; idle() lets the toast post before its text is
        // read.
        activity.invoke(788, "{\"path\":\"\",\"imageName\":\"cam.jpg\"}");
        assertEquals("no path", "", lastEvent(788));
        idle();
        assertEquals("保存路径没传", ShadowToast.getTextOfLatestToast());
        // The path lies under picked.jpg, which is a regular file, so the directory cannot be
        // created and the result must be "".
        activity.invoke(789, "{\"path\":\"" + new File(picked, "sub") + "\",\"imageName\":\"a.jpg\"}");
        assertEquals("a path that can't be made", "", lastEvent(789));
    }
}
