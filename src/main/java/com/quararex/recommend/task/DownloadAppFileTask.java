/*
 * Downloads one app package for an app key and keeps a shared DownloadTask record, the download
 * list screen, notifications and the database in step with the downloader's callbacks. setParams
 * must run before runTask so that appKey, contentUrl and both records are set. runTask builds the
 * file name and registers this task as the downloader's listener, so onTotal, onConnect, onStart
 * and onProgress, then onFinish or onError, come back here and update the record's status, byte
 * counts and path. onFinish and onError also queue a DeviceReportTask carrying the app record.
 * processResult stamps the task type and app key onto the downloader's result map and sets its
 * result code.
 */
package com.quararex.recommend.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quararex.recommend.DownloadNotificationManager;
import com.quararex.recommend.RecommendScheduler;
import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.AppDatabase;
import com.quararex.recommend.TaskQueue;
import com.quararex.recommend.DeviceReportTask;
import com.quararex.recommend.http.core.TaskConfig;
import com.quararex.recommend.http.task.AbstractTask;
import com.quararex.recommend.http.util.UrlUtil;
import com.quararex.recommend.AppRecord;
import com.quararex.recommend.DownloadTask;
import com.quararex.recommend.NetworkStatus;
import com.quararex.recommend.RecordBundler;
import com.quararex.recommend.ConnectivityState;
import com.quararex.recommend.FileHelper;
import com.quararex.recommend.core.util.FileUtils;
import com.quararex.recommend.DownloadFinisher;
import com.quararex.recommend.ui.DownloadActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadAppFileTask extends AbstractTask {
    /**
     * Created and started in onStart with this task as its argument; each onStart call starts a
     * new thread.
     */
    protected DownloadMonitorThread monitorThread;

    /**
     * Byte count last written to the database by onProgress; a write happens only once progress
     * runs more than 102400 bytes past it.
     */
    protected long lastSavedBytes;

    /**
     * Exposes downloadFinished, which only onFinish sets to true in this class.
     */
    static boolean isDownloadFinished(DownloadAppFileTask task) {
        return task.downloadFinished;
    }

    public DownloadAppFileTask(Context context, TaskConfig taskconfig) {
        super(context, taskconfig);
        lastSavedBytes = 0L;
        appRecord = null;
        tyMonthTicketButton = 0;
        appKey = "";
        contentUrl = "";
        // processResult copies this value into the result map under "tasktype".
        taskType = 104;
        Log.d("Rmd2.3h", "==========Begin DownloadAppFileTask :" + this);
    }

    /**
     * Both records are looked up by appKey and either may be null. Every callback below checks
     * downloadTask before using it.
     */
    public final void setParams(String s, String s2) {
        appKey = s;
        contentUrl = s2;
        appRecord = DownloadManager.getInstance().appList.get(appKey);
        downloadTask = DownloadManager.getInstance().taskList.get(appKey);
    }

    protected int tyMonthTicketButton;

    /**
     * Holds the latest percentage from onProgress, clamped to at most 100.
     */
    protected AtomicInteger mTotalProgress = new AtomicInteger(0);

    @Override
    public final boolean isCancelledOrDone()
    {
        // The task counts as done after onFinish, or once the record status is 4 or 6.
        boolean flag;
        if(downloadFinished || downloadTask.status == 4 || downloadTask.status == 6)
            flag = true;
        else
            flag = false;
        return flag;
    }

    protected String appKey;

    protected String contentUrl;

    protected AppRecord appRecord;

    /**
     * The shared record from DownloadManager.taskList; when appKey has no entry it stays null and
     * the callbacks skip all record, notification and report work.
     */
    protected DownloadTask downloadTask = null;

    @Override
    public final void cancel() {
        // This guard keeps super.cancel() from running twice, because onError always calls
        // cancel().
        if (!isCancelled()) {
            super.cancel();
        }
    }

    @Override
    protected Map runTask(Object aobj[]) {
        if (downloadTask != null) {
            DownloadNotificationManager.getInstance().notifyStarted(downloadTask);
        }
        // The name is UrlUtil.getPath of contentUrl with ".apk" appended, so a path result "game"
        // becomes "game.apk".
        fileName = UrlUtil.getPath(contentUrl);
        fileName = (new StringBuilder()).append(fileName).append(".apk").toString();
        // The listener is registered before download starts so that every progress and result
        // callback reaches this task.
        downloader.setListener(this);
        Map map;
        // Nothing is downloaded for a task that is already cancelled or finished. The same errcode
        // 2 is both returned and passed to onError.
        if (isCancelled() || isCancelledOrDone()) {
            map = new HashMap();
            map.put("existreason", Integer.valueOf(2));
            map.put("errcode", Integer.valueOf(2));
            onError(2);
        }
        else
        {
            // The map returned here is what processResult later checks for errcode and path.
            map = downloader.download(appContext, contentUrl, saveDir, fileName,
                    resume.booleanValue());
        }
        return map;
    }

    @Override
    public final void onTotal(long l) {
        super.onTotal(l);
        // totalBytes is only filled while it is still 0, so a size already on the record is kept.
        if (downloadTask != null && downloadTask.totalBytes == 0) {
            downloadTask.totalBytes = l;
        }
    }

    @Override
    public final void onRangeInvalid(long progress, String path) {
        if (downloadTask != null) {
            // Both counts are set to the same value, so the record reads as fully downloaded at
            // that size, with the given path.
            downloadTask.totalBytes = progress;
            downloadTask.downloadedBytes = progress;
            downloadTask.filePath = path;

            // The instance returned here is not used; getAppRecord is a static lookup by appKey,
            // separate from the appRecord field.
            DownloadManager.getInstance();
            AppRecord apprecord = DownloadManager.getAppRecord(appKey);
            if (apprecord != null) {
                apprecord.refreshStatus(appContext);
                RecommendScheduler.updateAppRecord(apprecord);
            }
        }
    }

    @Override
    public void onConnect(String s) {
        if (downloadTask != null) {
            // A task that was never started, or any task in Wi-Fi download mode, is reset to
            // status 0 and has its summary notification cleared; otherwise only the finisher is
            // told and the list refreshed.
            if (!downloadTask.isStarted || ConnectivityState.isWifiDownload()) {
                if (downloadTask.totalBytes == 0) {
                    downloadTask.totalBytes = fileSize;
                }
                downloadTask.status = 0;
                DownloadFinisher.onStart(appKey, downloadTask.downloadedBytes);
                DownloadActivity downloadactivity = DownloadActivity.getInstance();
                if (downloadactivity != null) {
                    downloadactivity.refreshList();
                }
                DownloadNotificationManager.getInstance().cancelSummary();
                DownloadFinisher.onStart(appKey, downloadTask.downloadedBytes);
            } else {
                DownloadFinisher.onStart(appKey, downloadTask.downloadedBytes);
                DownloadActivity downloadactivity1 = DownloadActivity.getInstance();
                if (downloadactivity1 != null) {
                    downloadactivity1.refreshList();
                }
            }
        }
    }

    @Override
    public void onStart(long l) {
        if (downloadTask != null) {
            // The argument is the starting byte offset and becomes downloadedBytes before the
            // record is added to the database.
            if (downloadTask.totalBytes == 0) {
                downloadTask.totalBytes = fileSize;
            }
            downloadTask.downloadedBytes = l;
            AppDatabase downloadrecord = DownloadManager.getInstance().getDatabase();
            if (downloadrecord != null) {
                downloadrecord.addDownloadInfo(downloadTask);
            }
            DownloadNotificationManager.getInstance().cancelSummary();
            monitorThread = new DownloadMonitorThread(this);
            monitorThread.start();
        }
    }

    @Override
    public final void onProgress(long l) {
        if (downloadTask != null) {
            int i = 0;
            // With a known fileSize the percent is bytes times 100 over fileSize, e.g. 500000 of
            // 2000000 gives 25; past fileSize, totalBytes is the divisor instead.
            if (fileSize == 0L) {
                i = 0;
            } else if (l > fileSize) {
                i = (int) ((l * 100L) / downloadTask.totalBytes);
            } else {
                i = (int) ((l * 100L) / fileSize);
            }

            if (i > 100)
                i = 100;

            mTotalProgress.set(i);
            // The list refreshes only after a rise of at least 4 points, e.g. from lastPercent 20
            // a value of 23 is skipped and 24 refreshes; downloadedBytes on the record is updated
            // only here.
            if (i - lastPercent >= 4) {
                if (downloadTask != null) {
                    downloadTask.downloadedBytes = l;
                    DownloadActivity downloadactivity = DownloadActivity.getInstance();
                    if (downloadactivity != null) {
                        downloadactivity.refreshList();
                    }
                }
                lastPercent = i;
            }
            // With lastSavedBytes at 0, progress of 102400 is not saved but 102401 is.
            if (l - lastSavedBytes > 102400L) {
                AppDatabase downloadrecord = DownloadManager.getInstance().getDatabase();
                if (downloadrecord != null) {
                    downloadrecord.updateDownloadedSize(appKey, l);
                }
                lastSavedBytes = l;
            }
        }
    }

    @Override
    public void onFinish(String s) {
        super.onFinish(s);
        if (downloadTask != null) {
            // This is set before the size check, so isCancelledOrDone reports true even when the
            // size check below turns this into onError(105).
            downloadFinished = true;
            if (downloadTask != null) {
                // 文件大小小于预期总大小
                if (fileSize < downloadTask.totalBytes) {
                    // Returning here skips DownloadFinisher.onSuccess and the success report
                    // below.
                    onError(105);
                    return;
                } else {
                    // The record is marked status 1 with its path, checksum and modified time
                    // before updateDownload persists it.
                    downloadTask.downloadedBytes = downloadTask.totalBytes;
                    downloadTask.status = 1;
                    downloadTask.filePath = s;
                    downloadTask.checksum = FileUtils.getChecksum(s);
                    downloadTask.modifiedTime = FileHelper.lastModified(s);
                    DownloadNotificationManager.getInstance().notifyCompleted(downloadTask);
                    DownloadActivity downloadactivity = DownloadActivity.getInstance();
                    if (downloadactivity != null) {
                        downloadactivity.refreshList();
                    }
                    AppDatabase downloadrecord = DownloadManager.getInstance().getDatabase();
                    if (downloadrecord != null) {
                        downloadrecord.updateDownload(downloadTask);
                    }
                }
            }
            // The success report queued below carries the app record with "result" set to "1".
            DownloadFinisher.onSuccess(appKey);
            if (appRecord != null) {
                appRecord.refreshStatus(appContext);
                RecommendScheduler.updateAppRecord(appRecord);
                DeviceReportTask resultSenderImpl = new DeviceReportTask(appContext);
                Bundle bundle = RecordBundler.toBundle(appRecord, false);
                bundle.putString("result", "1");
                TaskQueue.execute(resultSenderImpl, bundle, false);
            }
        }
    }

    @Override
    public void onError(int i) {
        super.onError(i);
        // cancel() comes right after super.onError, so a failed task also counts as cancelled.
        cancel();
        Log.d("Rmd2.3h", "==========OnFailed :" + this);
        if (downloadTask != null) {
            // Code 2 marks the record 4 unless its status is already 7 or 3.
            if (i == 2) {
                if (downloadTask.status != 7 && downloadTask.status != 3) {
                    downloadTask.status = 4;
                }
            } else if (i == 110) {
                // Code 110 sets status 1, the same status onFinish gives a completed download, and
                // processResult also accepts 110 as a success code.
                downloadTask.status = 1;
            } else if (i != 1 && !NetworkStatus.isNetworkAvailable(prevNetworkType)) {
                // 判断当前的网络类型
                String strCurrentNetworkType = NetworkStatus.getNetworkType();
                if (TextUtils.isEmpty(strCurrentNetworkType)) {
                    Log.d("Rmd2.3h", "strCurrentNetworkType is null");
                }
                Log.d("Rmd2.3h", "strCurrentNetworkType:" + strCurrentNetworkType);
                Log.d("Rmd2.3h", "prevNetworkType:" + prevNetworkType);
                if (!TextUtils.isEmpty(strCurrentNetworkType) && !TextUtils.isEmpty(prevNetworkType)) {
                    Log.d("Rmd2.3h", "HasNetWork: true");
                    Log.d("Rmd2.3h", "HasNetWork:" + strCurrentNetworkType);
                    if (!prevNetworkType.equalsIgnoreCase(strCurrentNetworkType)) {
                        Log.d("Rmd2.3h", "Change to Network:" + strCurrentNetworkType);
                        downloadTask.networkChanged = true;
                        // The record goes to status 3 and is marked started when Wi-Fi download
                        // mode is off and Wi-Fi is available; otherwise it goes to 5.
                        if (!ConnectivityState.isWifiDownload() && NetworkStatus.isWifiAvailable()) {
                            downloadTask.isStarted = true;
                            downloadTask.status = 3;
                        } else {
                            downloadTask.status = 5;
                        }
                        Log.d("Rmd2.3h", "Continue Task in " + strCurrentNetworkType);
                        // Returning here skips the failure notification, the failure report and
                        // the scheduler restart.
                        return;
                    }
                } else {
                    Log.d("Rmd2.3h", "HasNetWork:false");
                }
            }
            // Status 0 becomes 2 and status 6 becomes 4; any other status is left as it is.
            if (downloadTask.status == 0) {
                downloadTask.status = 2;
            } else if (downloadTask.status == 6) {
                downloadTask.status = 4;
            }
            DownloadNotificationManager.getInstance().notifyRemaining(downloadTask);
            DownloadActivity downloadactivity = DownloadActivity.getInstance();
            if (downloadactivity != null) {
                downloadactivity.refreshList();
            }
            DownloadFinisher.onFailure(appKey, i);
            // The failure report carries the error code as a string under "reason".
            if (appRecord != null) {
                DeviceReportTask resultSenderImpl = new DeviceReportTask(appContext);
                Bundle bundle = RecordBundler.toBundle(appRecord, false);
                bundle.putString("reason", String.valueOf(i));
                TaskQueue.execute(resultSenderImpl, bundle, false);
            }
            // In Wi-Fi download mode the scheduler is started again after every reported failure.
            if (ConnectivityState.isWifiDownload()) {
                RecommendScheduler.getInstance().start(appContext);
            }
        }
    }

    /**
     * 完成下载后的结果校验, 正常返回的HashMap中，errcode为1和110标识下载文件操作成功; path字段标识文件的物理路径
     */
    @Override
    protected final Map processResult(Map result) {
        // A null map is returned as null without any stamping.
        if (result == null) {
            result = null;
        } else {
            result.put("tasktype", taskType);
            result.put("appkey", appKey);
            Integer integer = (Integer) result.get("errcode");
            // A map with no errcode gets code 200, and a success code of 1 or 110 without a "path"
            // entry gets 201.
            if (integer == null) {
                setResultCode(200, result);
            } else if (integer.intValue() == 1
                    || integer.intValue() == 110) {
                String s = (String) result.get("path");
                if (s == null) {
                    setResultCode(201, result);
                } else {
                    setResultCode(integer.intValue(), result);
                    result.put("path", s);
                }
            } else {
                // Any other errcode is passed through unchanged as the result code.
                setResultCode(integer.intValue(), result);
            }
        }
        return result;
    }
}
