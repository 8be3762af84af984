/*
 * Unit of work for DownloadExecutor: run fetches url into filePath unless the file already exists,
 * then reports the outcome to its listener. compareTo orders tasks by ascending priority, so a
 * lower number sorts first.
 */
package com.jaltelio.QDReader.service.download;

import com.jaltelio.QDReader.NetworkApi.DownloadFileHelper;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;

public final class DownloadTask implements Comparable, Runnable {

    public String url;

    public String filePath;

    public int priority;

    public DownloadTaskListener listener;

    public Object item;

    @Override
    public final int compareTo(Object o) {
        DownloadTask other = (DownloadTask) o;
        final int result;
        if (this.priority < other.priority) {
            result = -1;
        } else if (this.priority > other.priority) {
            result = 1;
        } else {
            result = 0;
        }

        return result;
    }

    public DownloadTask(String url, String filePath, int priority, DownloadTaskListener listener, Object item) {
        this.url = url;
        this.filePath = filePath;
        this.priority = priority;
        this.listener = listener;
        this.item = item;
    }

    @Override
    public final void run() {
        boolean success = false;

        // 19 is Android's lowest thread priority, keeping downloads behind other work.
        android.os.Process.setThreadPriority(19);
        File file = new File(filePath);
        // An existing file counts as success with no network call.
        if (file.exists()) {
            success = true;
        } else {
            boolean downloaded = false;
            try {
                // A stopped executor skips the download, leaving success false.
                if (!DownloadExecutor.getInstance().isStopped()) {
                    // download file
                    downloaded = DownloadFileHelper.downloadFile(BaseApplication.getInstance(), url, filePath, false);
                }
            } catch (Exception e) {
                // Any exception is logged and counts as failure.
                e.printStackTrace();
            }

            success = downloaded;
        }

        // Once the executor is stopped the listener is never called, so its tracking of the item
        // stays as it was.
        if (!DownloadExecutor.getInstance().isStopped() && listener != null) {
            listener.onTaskFinished(this, success);
        }
    }
}
