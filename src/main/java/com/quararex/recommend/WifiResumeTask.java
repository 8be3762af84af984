/*
 * Runs only when Wi-Fi is available and ConnectivityState.isWifiDownload() returns true. It walks
 * the shared task list and moves every status-3 task to status 5, setting wifiPending and clearing
 * paused. It only changes task fields and posts nothing.
 */
package com.quararex.recommend;

import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.AppItemList;
import com.quararex.recommend.DownloadTask;
import com.quararex.recommend.NetworkStatus;

final class WifiResumeTask implements Runnable
{
    final RecommendScheduler service;

    WifiResumeTask(RecommendScheduler service)
    {
        this.service = service;
    }

    @Override
    public final void run()
    {
        DownloadTask task;
        if (!NetworkStatus.isWifiAvailable() || !ConnectivityState.isWifiDownload())
            return;
        AppItemList appitemlist = DownloadManager.getInstance().taskList;
        // countPaused() is just an early exit; the loop below selects tasks by status 3 on its
        // own.
        if (appitemlist == null || appitemlist.size() == 0 || appitemlist.countPaused() == 0)
            return;
        for (int i = 0; i < appitemlist.size(); i++) {
            task = appitemlist.get(i);
            if (task == null || task.status != 3)
                continue;
            task.wifiPending = true;
            task.paused = false;
            task.status = 5;
        }
    }
}
