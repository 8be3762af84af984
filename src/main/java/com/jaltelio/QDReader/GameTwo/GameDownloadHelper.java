/*
 * Starts and stops game downloads through the shared download manager and the download service.
 * startDownload builds a task from the item's download URL, download id, game id, package name and
 * name, registers it, attaches it to the service intent and starts the service. removeDownload
 * only pauses the task keyed by the URL.
 */
package com.jaltelio.QDReader.GameTwo;

import android.content.Context;
import android.content.Intent;

import com.jaltelio.QDReader.Game.GameCatalog.GameItem;
import com.jaltelio.QDReader.Game.service.DownloadTask;
import com.jaltelio.QDReader.Game.service.GameDownLoadService;
import com.jaltelio.QDReader.Game.service.GameDownloadManager;

public final class GameDownloadHelper {
    private static GameDownloadHelper instance = null;
    private Context context;
    private Intent intent;

    public GameDownloadHelper(Context context) {
        this.context = context;
        if (intent == null) {
            intent = new Intent(context, GameDownLoadService.class);
        }
    }

    public final void startDownload(GameItem item) {
        Integer.valueOf(0);
        DownloadTask task = new DownloadTask(item.getDownloadUrl(), item.getDownloadId());
        task.setGameId(item.getGameId());
        task.setPackageName(item.getPackageName());
        task.setGameName(item.getGameName());
        GameDownloadManager.getInstance().addTask(task);
        // The service gets the task through the "downLoadQueueMember" extra; the one intent object
        // is reused on every call, so each call overwrites the previous extra.
        intent.putExtra("downLoadQueueMember", task);
        GameDownloadManager.getInstance().pauseTask(item.getDownloadUrl());
        context.startService(intent);
    }

    /**
     * Removing only pauses the task by its URL key. The local file is left in place.
     */
    public static void removeDownload(GameItem item) {
        GameDownloadManager.getInstance().pauseTask(item.getDownloadUrl());
    }
}
