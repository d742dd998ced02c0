package com.alvelix.plugin.item;

/**
 * A file to download with DexApplication.addDownLoad: its url, the private file it is written to,
 * and who is told the outcome.
 */
public class DownLoadItem {
    /**
     * Told whether the file was downloaded.
     */
    public interface OnDownLoadListener {
        void onFinished(boolean isSuccess);
    }

    public String url;
    public String filename;
    public OnDownLoadListener listener;

    public DownLoadItem(String url, String filename, OnDownLoadListener listener) {
        this.url = url;
        this.filename = filename;
        this.listener = listener;
    }
}
