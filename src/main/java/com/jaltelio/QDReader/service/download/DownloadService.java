/*
 * Runs the background service that accepts download commands as intents and forwards them to
 * DownloadManager, ChapterDownloadManager or DownloadExecutor. onCreate starts the
 * DownloadWatcher, registers a receiver for screen and login broadcasts, runs PackageInfoTask on a
 * new thread and schedules ClientTimeSyncTask on a Timer. When the package path lacks
 * "/data/app/", it posts a notification once and records that in a setting. onDestroy stops the
 * watcher, cancels the timer and unregisters the receiver.
 */
package com.jaltelio.QDReader.service.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.service.monitor.DownloadWatcher;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.MainGroupActivity;

import java.util.ArrayList;
import java.util.Timer;

public class DownloadService extends Service {

    public BaseApplication app;
    /**
     * Period of the repeating sync task: 10 * 1000 * 60 = 600000 ms, or ten minutes.
     */
    int intervalMillis = 10 * 1000 * 60;
    DownloadWatcher downloadMonitor;
    Timer scheduler;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver screenReceiver = new ScreenReceiver(this);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = (BaseApplication) getApplication();
        downloadMonitor = new DownloadWatcher(this);
        // The tip is shown only when the code path lacks "/data/app/" and the "ShowTipNodify"
        // setting has never been saved.
        if (getPackageCodePath().toLowerCase().indexOf("/data/app/") < 0) {
            BaseApplication app1 = BaseApplication.getInstance();
            String tip = app1.getDataAccess().getSetting("ShowTipNodify");
            if (tip == null) {

                int status = android.R.drawable.stat_sys_warning;

                Notification notification = new Notification(status,
                        "省电提醒:建议将本程序从SD卡移至手机存储", System.currentTimeMillis());
                notification.icon = android.R.drawable.stat_sys_warning;
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                Intent notificationIntent = new Intent(this, MainGroupActivity.class);
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                        notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                notification = new Notification.Builder(this).setSmallIcon(status).setTicker("省电提醒:建议将本程序从SD卡移至手机存储")
                        .setContentTitle("省电提醒").setContentText("建议将本程序从SD卡移至手机存储。").setContentIntent(contentIntent).setAutoCancel(true).build();
                final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                final int MSG_ID = 9999;

                // A fixed ID of 9999 means a later post replaces this notification instead of
                // stacking a second one.
                manager.notify(MSG_ID, notification);
                tip = "1";
                // Saving the setting makes tip non-null on later starts, so the notification
                // appears once.
                app1.getDataAccess().saveLabel("ShowTipNodify", tip);
            }
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.jaltelio.QDReader.ACTION_LOGIN_COMPLETE");
        registerReceiver(screenReceiver, filter);

        new Thread(new PackageInfoTask(this)).start();

        // The null check keeps a second timer from being created; the first sync runs after 1
        // second and then every intervalMillis.
        if (scheduler == null) {

            scheduler = new Timer();
            scheduler.schedule(new ClientTimeSyncTask(this), 1000, intervalMillis);
        }
        downloadMonitor.start();
    }

    @Override
    public void onStart(Intent intent, int startid) {
        if (intent != null) {
            BaseApplication app = BaseApplication.getInstance();
            String action = intent.getAction();
            String message = "DownloadService onStart:" + action;
            if (action != null) {
                if (action.equals("com.jaltelio.QDReader.ACTION_DOWNLOAD_BOOK")) {
                    DownloadRequest request = new DownloadRequest();
                    request.bookId = intent.getIntExtra("QDBookId", 0);
                    request.bookName = intent.getStringExtra("BookName");
                    request.finishedCount = 0;
                    request.totalCount = 0;
                    // Without a "DownloadType" extra the request uses type 1, the same type the
                    // chapter-list fallback below uses.
                    request.downloadType = intent.getIntExtra("DownloadType", 1);
                    String desc = "开始下载:" + request.bookId;
                    DownloadManager downloadManager = DownloadManager.getInstance();
                    downloadManager.addRequest(request);
                } else if (action.equalsIgnoreCase("com.jaltelio.QDReader.ACTION_STOP_DOWNLOAD")) {
                    int bookId = intent.getIntExtra("QDBookId", 0);
                    DownloadManager downloadManager = DownloadManager.getInstance();
                    downloadManager.stopDownload(bookId);
                } else if (action.equalsIgnoreCase("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTERS")) {
                    int bookId = intent.getIntExtra("QDBookId", 0);
                    BookItem bookInfo = app.getDataAccess().getBook(bookId,
                            app.getLoginUserId());

                    // Chapters are queued individually only for a stored book in state 0;
                    // otherwise the whole book is requested with an empty name and type 1.
                    if (bookInfo != null && bookInfo.state == 0) {
                        // 添加当前章节到队列
                        ArrayList<ChapterItem> chapters = intent
                                .getParcelableArrayListExtra("ChapterList");
                        ChapterDownloadManager chapterDownloadManager = ChapterDownloadManager
                                .getInstance();
                        chapterDownloadManager.addChapters(bookId, chapters);
                    } else {
                        DownloadRequest request = new DownloadRequest();
                        request.bookId = bookId;
                        request.bookName = "";
                        request.finishedCount = 0;
                        request.totalCount = 0;
                        request.downloadType = 1;
                        DownloadManager downloadManager = DownloadManager.getInstance();
                        downloadManager.addRequest(request);
                    }
                } else if (action
                        .equalsIgnoreCase("com.jaltelio.QDReader.ACTION_DOWNLOAD_CHAPTER_SINGLE")) {
                    int bookId = intent.getIntExtra("QDBookId", 0);
                    long userId = intent.getLongExtra("QDUserId", BaseApplication.getInstance()
                            .getLoginUserId());
                    ChapterItem chapterInfo = intent.getParcelableExtra("Chapter");
                    chapterInfo.userId = userId;
                    ChapterDownloadManager downloadManager = ChapterDownloadManager.getInstance();
                    // A chapter already in state 1 is not downloaded again.
                    if (chapterInfo.state == 1) {
                        return;
                    }

                    BaseApplication app1 = BaseApplication.getInstance();
                    BookItem bookInfo = app1.getDataAccess().getBook(bookId, app1.getLoginUserId());
                    if (bookInfo != null) {
                        // The intent's or login user id is replaced by the stored book's owner
                        // when the book exists.
                        chapterInfo.userId = bookInfo.userId;
                    }

                    chapterInfo.bookId = bookId;
                    // Both collections are updated under the manager's lock so other threads see
                    // the pending list and the id map change together.
                    synchronized (downloadManager.lock) {
                        downloadManager.pendingChapters.add(chapterInfo);
                        downloadManager.chaptersById
                                .put(chapterInfo.chapterId, chapterInfo.chapterId);
                    }

                    String url = null;
                    String savePath = null;
                    // Only vipFlag 1 uses the VIP address and the encrypted ".qd" path; any other
                    // value uses the plain address and the ".cpt" path.
                    if (chapterInfo.vipFlag == 1) {
                        url = ChapterFileHelper.buildVipContentUrl(chapterInfo.bookId,
                                chapterInfo.chapterId);
                        savePath = ChapterFileHelper.getChapterFilePath(chapterInfo.bookId,
                                chapterInfo.chapterId);
                    } else {
                        url = ChapterFileHelper.buildChapterUrl(chapterInfo.bookId,
                                chapterInfo.chapterId);
                        savePath = ChapterFileHelper.getChapterCptPath(chapterInfo.bookId,
                                chapterInfo.chapterId);
                    }
                    DownloadTask task = new DownloadTask(url, savePath, 0, downloadManager,
                            chapterInfo);
                    // The task runs on the shared DownloadExecutor, not on the thread that called
                    // onStart.
                    DownloadExecutor.getInstance().execute(task);

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Teardown mirrors onCreate: the watcher is stopped and the timer cancelled, and the field
        // cleared so a later onCreate can schedule it again.
        downloadMonitor.stop();
        if (scheduler != null) {
            scheduler.cancel();
            scheduler = null;
        }
        try {
            // unregisterReceiver throws if the receiver is not registered; catching it lets
            // super.onDestroy still run.
            unregisterReceiver(screenReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

}
