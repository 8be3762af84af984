/*
 * Adds app records to the task list held by DownloadManager and starts them one at a time. enqueue
 * and enqueueSilently build a DownloadTask from an AppRecord, save it when a database exists and
 * announce it as queued; enqueue also returns a code telling why nothing was added. In this code,
 * status 5 marks a task waiting to start, 3 one waiting for WiFi, and 0 one already handed to
 * RecommendDispatcher. processQueue dispatches the first idle task only when the list counts no
 * queued tasks.
 */
package com.quararex.recommend;

import com.quararex.recommend.DownloadNotificationManager;
import com.quararex.recommend.AppItemList;
import com.quararex.recommend.AppRecord;
import com.quararex.recommend.DownloadTask;
import com.quararex.recommend.NetworkStatus;
import com.quararex.recommend.ResultCallback;
import com.quararex.recommend.AppDatabase;
import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.ConnectivityState;
import com.quararex.recommend.RecommendDispatcher;
import com.quararex.recommend.RecordBundler;
import com.quararex.recommend.StoragePaths;

import java.lang.ref.WeakReference;

public final class DownloadQueue {

    private static DownloadQueue instance = null;

    private DownloadQueue() {
    }

    public static DownloadQueue getInstance() {
        if (instance == null)
            instance = new DownloadQueue();

        return instance;
    }

    /**
     * Returns -1 for a null record, -2 if the task is already running or pending,
     * -3 if it is known but not running while off WiFi with WiFi-only downloads
     * on, 1 if a new task waits for WiFi and 0 if the task was queued to start.
     */
    public static int enqueue(AppRecord appRecord, ResultCallback downloadItem) {
        int j = 0;
        if (appRecord == null) {
        	j = -1;
        } else {
            AppDatabase appdatabase = DownloadManager.getInstance().getDatabase();
            AppItemList appitemlist = DownloadManager.getInstance().taskList;
            DownloadTask downloadTask = appitemlist.get(appRecord.appId);
            if (downloadTask != null) {
                int status = downloadTask.status;
                if (status == 0 || status == 5) {
                    j = -2;
                } else if ((status == 3
                            || status == 4
                            || status == 2)
                        && !NetworkStatus.isWifiAvailable()
                        && ConnectivityState.isWifiDownload()) {
                    j = -3;
                } else {
                    // Any other status, such as 2 while WiFi is available, is reset to 5 and saved
                    // again, returning 0 without a new notification.
                    downloadTask.status = 5;
                    if (appdatabase != null) {
                        appdatabase.addDownloadInfo(downloadTask);
                    }
                }
            } else {
                // The bundled record string is kept on the task as its payload.
                String flag = RecordBundler.bundle(appRecord);
                downloadTask = new DownloadTask();
                downloadTask.appId = appRecord.appId;
                downloadTask.status = 5;
                downloadTask.sourceId = appRecord.sourceId;
                downloadTask.createTime = System.currentTimeMillis();
                downloadTask.payload = flag;
                downloadTask.filePath = appRecord.path;
                downloadTask.url = appRecord.downloadUrl;
                downloadTask.appName = downloadTask.title = appRecord.appName;
                downloadTask.packageName = appRecord.packageName;
                downloadTask.pkgVersion = appRecord.versionCode;
                downloadTask.flags = appRecord.flags;
                downloadTask.mode = appRecord.sourceId;
                // The WiFi-only setting is captured when the task is created, so later changes to
                // it don't reach this task.
                downloadTask.wifiDownload = ConnectivityState.isWifiDownload();
                downloadTask.callbackRef = new WeakReference<>(
                        downloadItem);
                DownloadManager.getInstance().getDatabase();
                downloadTask.dir = StoragePaths
                        .getDefaultDir();
                // The task joins the shared list before saving, so processQueue can find it even
                // without a database.
                appitemlist.add(downloadTask);
                if (appdatabase != null)
                    appdatabase.addDownloadInfo(downloadTask);
                // Both branches announce the task; only the WiFi wait sets status 3, which
                // processQueue skips, and returns 1.
                if (downloadTask.wifiDownload
                        && !NetworkStatus.isWifiAvailable()) {
                    downloadTask.status = 3;
                    DownloadNotificationManager
                            .getInstance().notifyQueued(
                                    downloadTask);
                    j = 1;
                } else {
                    DownloadNotificationManager
                            .getInstance().notifyQueued(
                                    downloadTask);
                }
            }
        }
        return j;
    }

    /**
     * Follows enqueue's new-task path but returns nothing; an existing task of any status is only
     * set to 5, without being saved or announced.
     */
    public static void enqueueSilently(AppRecord appRecord, ResultCallback downloadItem)
    {
        if(appRecord != null)
        {
            AppDatabase appdatabase = DownloadManager.getInstance().getDatabase();
            AppItemList appitemlist = DownloadManager.getInstance().taskList;
            DownloadTask downloadtask = appitemlist.get(appRecord.appId);
            if(downloadtask != null)
            {
                downloadtask.status = 5;
                return;
            }
            String s = RecordBundler.bundle(appRecord);
            downloadtask = new DownloadTask();
            downloadtask.appId = appRecord.appId;
            downloadtask.status = 5;
            downloadtask.sourceId = appRecord.sourceId;
            downloadtask.createTime = System.currentTimeMillis();
            downloadtask.payload = s;
            downloadtask.filePath = appRecord.path;
                downloadtask.url = appRecord.downloadUrl;
                downloadtask.appName = downloadtask.title = appRecord.appName;
                downloadtask.packageName = appRecord.packageName;
                downloadtask.pkgVersion = appRecord.versionCode;
            downloadtask.flags = appRecord.flags;
            downloadtask.mode = appRecord.sourceId;
            downloadtask.wifiDownload = ConnectivityState.isWifiDownload();
            downloadtask.callbackRef = new WeakReference<>(downloadItem);
            DownloadManager.getInstance().getDatabase();
            downloadtask.dir = StoragePaths.getDefaultDir();
            appitemlist.add(downloadtask);
            if(appdatabase != null)
                appdatabase.addDownloadInfo(downloadtask);
            if(downloadtask.wifiDownload && !NetworkStatus.isWifiAvailable())
            {
                downloadtask.status = 3;
                DownloadNotificationManager.getInstance().notifyQueued(downloadtask);
                return;
            } else
            {
                DownloadNotificationManager.getInstance().notifyQueued(downloadtask);
                return;
            }
        } else
        {
            return;
        }
    }

    /**
     * Returns -1 for null, else 0. A listed task with the same appId and a status other than 0 is
     * set back to 5; if there is no listed task, or the listed one has status 0, the given task is
     * set to 5 and added to the list.
     */
    public static int cancel(DownloadTask downloadtask)
    {
        byte byte0;
        if(downloadtask == null)
        {
            byte0 = -1;
        } else
        {
            AppItemList appitemlist = DownloadManager.getInstance().taskList;
            DownloadTask downloadtask1 = appitemlist.get(downloadtask.appId);
            if(downloadtask1 != null && downloadtask1.status != 0)
            {
                downloadtask1.status = 5;
                return 0;
            }
            downloadtask.status = 5;
            appitemlist.add(downloadtask);
            byte0 = 0;
        }
        return byte0;
    }

    public static void processQueue()
    {
        AppItemList appitemlist = DownloadManager.getInstance().taskList;
        // start the next waiting task only when nothing is active
        if(appitemlist.countQueued() == 0)
        {
            // A found task waiting for WiFi (status 3) blocks this call; no other task is tried.
            DownloadTask downloadtask = appitemlist.findIdle();
            if(downloadtask != null && downloadtask.status != 3)
            {
                // The callback is held weakly, so get() may return null once it is collected, and
                // dispatch then receives null.
                if(downloadtask.callbackRef != null)
                {
                    RecommendDispatcher.dispatch(downloadtask, (ResultCallback) downloadtask.callbackRef.get());
                } else
                {
                    RecommendDispatcher.dispatch(downloadtask, null);
                }
                // Status 0 after dispatch makes enqueue report this app as already running (-2).
                downloadtask.status = 0;
            }
        }
    }
}
