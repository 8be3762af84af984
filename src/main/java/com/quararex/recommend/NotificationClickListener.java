package com.quararex.recommend;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "Download again" on the damaged-file prompt: drops the file and queues its download anew.
 */
final class NotificationClickListener implements DialogInterface.OnClickListener {
    final String path;
    final Activity activity;
    final ResultCallback item;

    NotificationClickListener(String path, Activity activity, ResultCallback item) {
        this.path = path;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FileHelper.deleteFile(path);
        AppItemList tasks = DownloadManager.getInstance().taskList;
        for (int i = 0; i < tasks.size(); i++) {
            DownloadTask task = tasks.get(i);
            if (task != null && path.equals(task.filePath)) {
                task.downloadedBytes = 0;
                task.totalBytes = 0;
                task.status = 5;
                task.callbackRef = new java.lang.ref.WeakReference(item);
            }
        }
    }
}
