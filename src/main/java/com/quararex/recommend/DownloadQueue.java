package com.quararex.recommend;

import com.quararex.recommend.DownloadNotificationManager;
import com.quararex.recommend.AppItemList;
import com.quararex.recommend.AppRecord;
import com.quararex.recommend.DownloadTask;
import com.quararex.recommend.ErrorMessages;
import com.quararex.recommend.DownloadItem;
import com.quararex.recommend.AppDatabase;
import com.quararex.recommend.store.AppStore;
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
     * -3 if it is already waiting while the network is usable, 1 if a new task
     * was started and 0 otherwise.
     */
    public static int enqueue(AppRecord appRecord, DownloadItem downloadItem) {
        int j = 0;
        if (appRecord == null) {
        	j = -1;
        } else {
            AppDatabase appdatabase = AppStore.getInstance().getDatabase();
            AppItemList appitemlist = AppStore.getInstance().itemList;
            DownloadTask downloadTask = appitemlist.find(appRecord.appId);
            if (downloadTask != null) {
                int status = downloadTask.status;
                if (status == 0 || status == 5) {
                    j = -2;
                } else if ((status == 3
                            || status == 4
                            || status == 2)
                        && !ErrorMessages.isBlocked()
                        && ConnectivityState.isNetworkAvailable()) {
                    j = -3;
                } else {
                    downloadTask.status = 5;
                    if (appdatabase != null) {
                        appdatabase.update(downloadTask);
                    }
                }
            } else {
                String flag = RecordBundler.bundle(appRecord);
                downloadTask = new DownloadTask();
                downloadTask.appId = appRecord.appId;
                downloadTask.status = 5;
                downloadTask.sourceId = appRecord.sourceId;
                downloadTask.createTime = System.currentTimeMillis();
                downloadTask.payload = flag;
                downloadTask.path = appRecord.path;
                downloadTask.flags = appRecord.flags;
                downloadTask.mode = appRecord.sourceId;
                downloadTask.networkReady = ConnectivityState
                        .isNetworkAvailable();
                downloadTask.itemRef = new WeakReference<>(
                        downloadItem);
                AppStore.getInstance().open();
                downloadTask.dir = StoragePaths
                        .getDefaultDir();
                appitemlist.add(downloadTask);
                if (appdatabase != null)
                    appdatabase.update(downloadTask);
                if (downloadTask.networkReady
                        && !ErrorMessages.isBlocked()) {
                    downloadTask.status = 3;
                    DownloadNotificationManager
                            .getInstance().notifyTask(
                                    downloadTask);
                    j = 1;
                } else {
                    DownloadNotificationManager
                            .getInstance().notifyTask(
                                    downloadTask);
                }
            }
        }
        return j;
    }

    public static void enqueueSilently(AppRecord appRecord, DownloadItem downloadItem)
    {
        if(appRecord != null)
        {
            AppDatabase appdatabase = AppStore.getInstance().getDatabase();
            AppItemList appitemlist = AppStore.getInstance().itemList;
            DownloadTask downloadtask = appitemlist.find(appRecord.appId);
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
            downloadtask.path = appRecord.path;
            downloadtask.flags = appRecord.flags;
            downloadtask.mode = appRecord.sourceId;
            downloadtask.networkReady = ConnectivityState.isNetworkAvailable();
            downloadtask.itemRef = new WeakReference<>(downloadItem);
            AppStore.getInstance().open();
            downloadtask.dir = StoragePaths.getDefaultDir();
            appitemlist.add(downloadtask);
            if(appdatabase != null)
                appdatabase.update(downloadtask);
            if(downloadtask.networkReady && !ErrorMessages.isBlocked())
            {
                downloadtask.status = 3;
                DownloadNotificationManager.getInstance().notifyTask(downloadtask);
                return;
            } else
            {
                DownloadNotificationManager.getInstance().notifyTask(downloadtask);
                return;
            }
        } else
        {
            return;
        }
    }

    public static int cancel(DownloadTask downloadtask)
    {
        byte byte0;
        if(downloadtask == null)
        {
            byte0 = -1;
        } else
        {
            AppItemList appitemlist = AppStore.getInstance().itemList;
            DownloadTask downloadtask1 = appitemlist.find(downloadtask.appId);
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
        AppItemList appitemlist = AppStore.getInstance().itemList;
        // start the next waiting task only when nothing is active
        if(appitemlist.countActive() == 0)
        {
            DownloadTask downloadtask = appitemlist.nextQueued();
            if(downloadtask != null && downloadtask.status != 3)
            {
                if(downloadtask.itemRef != null)
                {
                    RecommendDispatcher.dispatch(downloadtask, (DownloadItem) downloadtask.itemRef.get(), downloadtask.callback, downloadtask.extra);
                } else
                {
                    RecommendDispatcher.dispatch(downloadtask, null, downloadtask.callback, downloadtask.extra);
                }
                downloadtask.status = 0;
            }
        }
    }
}
