package com.quararex.recommend.task;

import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.DownloadNotificationManager;
import com.quararex.recommend.DownloadTask;

/**
 * Refreshes the download notification once a second while its download runs.
 */
final class DownloadMonitorThread extends Thread {
    final DownloadAppFileTask task;

    DownloadMonitorThread(DownloadAppFileTask task) {
        super("rmd download monitor");
        this.task = task;
        setDaemon(true);
    }

    @Override
    public final void run() {
        while (!DownloadAppFileTask.isDownloadFinished(task) && !task.isCancelled()) {
            DownloadTask download = DownloadManager.getInstance().taskList.get(task.appKey);
            if (download != null) {
                DownloadNotificationManager.getInstance().notifyProgress(download);
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
