/*
 * Mutable state of one download, from its url and target file to byte counts, status and flags,
 * with helpers for the displayed title and percent progress.
 */
package com.quararex.recommend;

import android.text.TextUtils;

import java.lang.ref.WeakReference;

public final class DownloadTask {

    /**
     * A new task has status 5, empty strings for the url and the names, and zero byte counts.
     */
    public DownloadTask() {
        url = "";
        defaultTitle = "";
        title = "";
        appName = "";
        totalBytes = 0L;
        downloadedBytes = 0L;
        lastUpdateTime = 0L;
        status = 5;
        callbackRef = null;
        canceled = false;
        running = false;
        visible = true;
    }

    public final String getTitle() {
        String s;
        // An empty or null title falls back to defaultTitle.
        if (TextUtils.isEmpty(title))
            s = defaultTitle;
        else
            s = title;
        return s;
    }

    public final int getProgress() {
        int i;
        // A total of zero bytes yields 0 instead of dividing by zero. Otherwise the product is
        // taken as a long before dividing, so 512 of 2048 bytes gives 25, and the percent
        // truncates.
        if (totalBytes == 0L)
            i = 0;
        else
            i = (int) ((100L * downloadedBytes) / totalBytes);
        return i;
    }

    public int retryCount;
    public String url;
    public String defaultTitle;
    public String title;
    public String filePath;
    public String appName;
    public int type;
    public String packageName;
    public long totalBytes;
    public long downloadedBytes;
    public long lastUpdateTime;
    public int status;
    /**
     * Held weakly, so the task does not stop its callback from being garbage collected.
     */
    public WeakReference callbackRef;
    public boolean canceled;
    public boolean running;
    public boolean visible;
    public String appId;
    public int pkgVersion;
    public String fileName;
    /** When the download was queued. */
    public long createTime;
    /** The job's cookie in the task queue; also the id of its completion notification. */
    public int cookie;
    /** Download only over Wi-Fi. */
    public boolean wifiDownload;
    public boolean paused;
    public boolean wifiPending;
    public boolean isStarted;
    public boolean networkChanged;
    public String payload;
    public int flags;
    public int sourceId;
    public int mode;
    public String dir;
    /** CRC32 and modification time of the finished file. */
    public long checksum;
    public long modifiedTime;
}
