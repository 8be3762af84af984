/*
 * Periodic check that always ends by posting the scheduler's periodic task back onto the
 * scheduler's handler. If Wi-Fi is unavailable, isWifiDownload() is false, or no task is
 * downloading, it only schedules that task again one hour later. Otherwise it moves every status-2
 * task to status 5 with wifiPending and paused set. It then removes the download summary
 * notification and schedules the next run two hours out.
 */
package com.quararex.recommend;

import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.AppItemList;
import com.quararex.recommend.DownloadTask;
import com.quararex.recommend.NetworkStatus;

final class WifiWaitChecker implements Runnable
{
    final RecommendScheduler service;

    WifiWaitChecker(RecommendScheduler service)
    {
        this.service = service;
    }

    @Override
    public final void run()
    {
        DownloadTask task;
        if (!NetworkStatus.isWifiAvailable())
        {
            // 0x36ee80 is 3,600,000 ms, one hour, because postDelayed takes milliseconds; the same
            // delay is used by each early exit.
            RecommendScheduler.getPeriodicHandler(service).postDelayed(RecommendScheduler.getPeriodicTask(service), 0x36ee80L);
            return;
        }
        if (!ConnectivityState.isWifiDownload())
        {
            RecommendScheduler.getPeriodicHandler(service).postDelayed(RecommendScheduler.getPeriodicTask(service), 0x36ee80L);
            return;
        }
        AppItemList appitemlist = DownloadManager.getInstance().taskList;
        // A null or empty list counts the same as no downloading task: it is simply rescheduled.
        if (appitemlist == null || appitemlist.size() == 0 || appitemlist.countDownloading() == 0)
        {
            RecommendScheduler.getPeriodicHandler(service).postDelayed(RecommendScheduler.getPeriodicTask(service), 0x36ee80L);
            return;
        }
        for (int i = 0; i < appitemlist.size(); i++)
        {
            task = appitemlist.get(i);
            if (task == null || task.status != 2)
                continue;
            task.wifiPending = true;
            task.paused = true;
            task.status = 5;
        }

        // Runs after the loop even when no task had status 2, so the summary is cleared on every
        // pass that reaches this point.
        DownloadNotificationManager.getInstance().cancelSummary();
        // 7,200,000 ms is two hours, twice the delay used by the early exits.
        RecommendScheduler.getPeriodicHandler(service).postDelayed(RecommendScheduler.getPeriodicTask(service), 7200000L);
    }
}
