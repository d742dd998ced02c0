/*
 * Runs app startup and a small download service. attachBaseContext installs MultiDex, and onCreate
 * publishes the application as a static instance before handing startup to AccountMgr. Background
 * work runs on a pool of five threads. addDownLoad ignores a URL that is already in progress
 * (case-insensitive) and records the item. On a pool thread it fetches the URL over HTTP into a
 * private app file, deletes that file unless the whole body arrived, calls the item's listener
 * with the result and then drops the item from the in-progress list.
 */
package com.alvelix.plugin.context;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.telvitro.lib.BaseApplication;
import com.alvelix.plugin.customize.account.AccountMgr;
import com.alvelix.plugin.item.DownLoadItem;
import com.alvelix.plugin.utility.DebugUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DexApplication extends BaseApplication {

    /**
     * Null until onCreate runs; AccountMgr reads it to hand the application context to its agents.
     */
    public static DexApplication instance;
    /**
     * At most five tasks run at once; further submitted tasks wait in the pool's queue.
     */
    private ExecutorService executors = Executors.newFixedThreadPool(5);
    /**
     * Items that are queued or downloading; an item stays here until after its listener has run,
     * so the same URL requested during that time is ignored.
     */
    private List<DownLoadItem> downLoadItems = new CopyOnWriteArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be assigned before the AccountMgr call below, because onApploctionCreated passes
        // DexApplication.instance to the storage and auth agents.
        instance = this;

        AccountMgr.getInstance().onApploctionCreated();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so that classes from secondary dex
        // files can load during startup.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        try
        {
            // After shutdown the pool still finishes queued tasks, but submit would be rejected
            // from then on.
            executors.shutdown();
        } catch (Exception e) {}
    }

    public void submit(Runnable runnable) {
        executors.execute(runnable);
    }

    public void addDownLoad(final DownLoadItem item) {

        // A duplicate URL returns here without starting a task and without calling the new item's
        // listener.
        for(DownLoadItem tmp : downLoadItems) {
            if(item.url.equalsIgnoreCase(tmp.url)) {
                return;
            }
        }

        DebugUtils.getInstance().Log(DebugUtils.TAG_DEVELOP, "DownLoad Item:" + item.url);
        // The list is copied on each change, as it is added to here and removed from on pool threads.
        downLoadItems.add(item);

        submit(new Runnable() {
            @Override
            public void run() {

                HttpURLConnection connection = null;
                InputStream in = null;
                FileOutputStream out = null;
                boolean isSuccess = false;

                try {
                    URL url = new URL(item.url);
                    connection = (HttpURLConnection) url.openConnection();
                    // Both timeouts are 10 seconds; a timeout throws, is caught below and counts
                    // as a failed download.
                    connection.setConnectTimeout(1000 * 10);
                    connection.setReadTimeout(1000 * 10);
                    connection.setUseCaches(false);
                    // Any status other than 200 leaves isSuccess false, so nothing is written and
                    // the listener receives false.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        int fileSize = connection.getContentLength();
                        in = connection.getInputStream();
                        byte[] bytes = new byte[1024 * 4];
                        // MODE_PRIVATE writes into the app's own files directory and replaces any
                        // existing file with the same name.
                        out = openFileOutput(item.filename, MODE_PRIVATE);
                        int length = 0;
                        int totalLength = 0;
                        while ((length = in.read(bytes)) != -1) {
                            out.write(bytes, 0, length);
                            // Compared with fileSize after the loop; for example, a Content-Length
                            // of 10000 with a stream that ends after 8192 bytes fails the check,
                            // and the file is deleted.
                            totalLength += length;
                        }

                        // getContentLength returns -1 when the server sends no length; such a
                        // download counts as complete once the stream ends.
                        if(fileSize == -1 || fileSize == totalLength) {
                            isSuccess = true;
                        }
                    }
                } catch (Exception e) {

                } finally {

                    // Remove the partially written file from the app's files directory
                    if(!isSuccess) {
                        File file = getFileStreamPath(item.filename);
                        if(file.exists()) {
                            file.delete();
                        }
                    }

                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                        }
                    }

                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                        }
                    }

                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                // Runs on the pool thread after all resources are closed; the item is removed only
                // afterwards, so it still blocks its URL while the listener runs.
                item.listener.onFinished(isSuccess);
                downLoadItems.remove(item);
            }
        });
    }
}
