/*
 * Builds and posts the status-bar notifications for downloads held in the DownloadManager
 * singleton's task list. One shared summary notification, posted under id 19809, is created lazily
 * by initNotification and then rewritten by the notify methods. When other tasks are idle or
 * paused, it gets a title and a waiting-count line through eventInfo. Otherwise the custom
 * progress layout is filled by updateProgressView. Each finished task gets its own notification
 * under its cookie, which opens the downloaded file with the Android package MIME type. Every
 * public method does nothing when no Context was available from DownloadManager at class load, so
 * that context must be set before this class is first used.
 */
package com.quararex.recommend;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.quararex.recommend.TextUtil;
import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.AppItemList;
import com.quararex.recommend.DownloadTask;
import com.quararex.recommend.RecommendUtils;
import com.quararex.recommend.ui.DownloadActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class DownloadNotificationManager
{
    /**
     * Created in the static block, so the constructor runs when the class is first loaded.
     */
    private static DownloadNotificationManager instance;
    /**
     * Read once from DownloadManager at construction; if it was null then, it stays null and every
     * method returns early.
     */
    protected Context context;
    /**
     * Shared summary notification; null until initNotification runs, then replaced by each
     * eventInfo rebuild.
     */
    protected Notification notification;
    /**
     * Tap action for the summary, opening DownloadActivity; passed to every eventInfo call so
     * rebuilds keep the same target.
     */
    protected PendingIntent contentIntent;
    /**
     * Keyed by Integer notification id; here only cancelNotification uses it, removing the id
     * after cancelling.
     */
    protected Map notificationMap;
    /**
     * Null exactly when context was null at construction; the cancel methods test this field
     * instead of context.
     */
    protected NotificationManager notificationManager;

    static 
    {
        instance = new DownloadNotificationManager();
    }

    private DownloadNotificationManager()
    {
        notificationManager = null;
        notificationMap = new HashMap();
        contentIntent = null;
        notification = null;
        context = null;
        // The order in which the two singletons are first used decides whether notifications work
        // at all, since the context is copied only here.
        context = DownloadManager.getInstance().context;
        if (context != null)
            notificationManager = (NotificationManager)context.getSystemService("notification");
    }

    public static DownloadNotificationManager getInstance()
    {
        return instance;
    }

    /**
     * Builds the summary skeleton: the done icon, flags, the custom layout resolved by name at
     * runtime through RecommendUtils, and a PendingIntent to DownloadActivity that uses request
     * code 19809, the same number as the summary id.
     */
    private void initNotification()
    {
        notification = new Notification();
        notification.icon = android.R.drawable.stat_sys_download_done;
        notification.flags = 16;
        RemoteViews remoteviews = new RemoteViews(context.getPackageName(), RecommendUtils.getLayoutId(context, "sdw_recommend_notification"));
        notification.contentView = remoteviews;
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.setFlags(0x14000000);
        contentIntent = PendingIntent.getActivity(context, 19809, intent, 0x8000000);
        notification.contentIntent = contentIntent;
    }

    /**
     * Title, text and tap intent set on the notification as setLatestEventInfo did before it was
     * removed (API 23).
     */
    private Notification eventInfo(Notification n, CharSequence title, CharSequence text, PendingIntent intent)
    {
        // Starts from a builder recovered from the existing notification, so callers must assign
        // the returned object back to their field.
        return Notification.Builder.recoverBuilder(context, n).setContentTitle(title).setContentText(text).setContentIntent(intent).build();
    }

    /**
     * Refills the custom layout from one task. A fresh RemoteViews replaces the old one, so hint
     * text from an earlier status does not carry over. Then the percent text, title and a bar with
     * max 100 are set; a task at 42% shows "42%" and a bar at 42 of 100. Does nothing if context
     * or task is null.
     */
    private void updateProgressView(DownloadTask task, String s)
    {
        if (context == null || task == null)
            return;
        RemoteViews remoteviews = new RemoteViews(context.getPackageName(), RecommendUtils.getLayoutId(context, "sdw_recommend_notification"));
        notification.contentView = remoteviews;
        if (context != null && task != null)
        {
            String s1 = task.getTitle();
            int i = task.getProgress();
            notification.contentView.setTextViewText(RecommendUtils.getViewId(context, "rc_progress_text"), (new StringBuilder()).append(i).append("%").toString());
            notification.contentView.setTextViewText(RecommendUtils.getViewId(context, "rc_title"), s1);
            notification.contentView.setProgressBar(RecommendUtils.getViewId(context, "rc_progress_bar"), 100, i, false);
            notification.contentView.setTextViewText(RecommendUtils.getViewId(context, "rc_progress_text"), (new StringBuilder()).append(i).append("%").toString());
        }
        if (context != null && task != null)
        {
            // Statuses 2, 4, 3 and 0 each get their own hint text; any other status keeps the
            // layout's default, since the views were just rebuilt.
            if (task.status == 2)
                notification.contentView.setTextViewText(RecommendUtils.getViewId(context, "rc_progress_hint_text"), "\u4E0B\u8F7D\u5931\u8D25");
            else
            if (task.status == 4)
                notification.contentView.setTextViewText(RecommendUtils.getViewId(context, "rc_progress_hint_text"), "\u5DF2\u88AB\u624B\u5DE5\u6682\u505C");
            else
            if (task.status == 3)
                notification.contentView.setTextViewText(RecommendUtils.getViewId(context, "rc_progress_hint_text"), "\u7B49\u5F85WIFI\u4E0B\u8F7D");
            else
            if (task.status == 0)
                notification.contentView.setTextViewText(RecommendUtils.getViewId(context, "rc_progress_hint_text"), "");
        }
        // An empty s keeps the previous ticker, which lets callers pass "" to redraw the view
        // without a new ticker.
        if (!TextUtil.isEmpty(s))
            notification.tickerText = s;
    }

    /**
     * Sets the summary title to the task title plus a suffix chosen by status 5, 4, 3 or 2; other
     * statuses keep the bare title. The body is a fixed message with i, the count of other waiting
     * tasks, inserted, so i = 3 puts 3 in the text. The custom layout is not touched here.
     */
    private void updateWaitingInfo(DownloadTask downloadtask, int i)
    {
        if (context != null && downloadtask != null)
        {
            String s = downloadtask.getTitle();
            if (downloadtask.status == 5)
                s = (new StringBuilder()).append(s).append(" \u5F00\u59CB\u4E0B\u8F7D").toString();
            else
            if (downloadtask.status == 4)
                s = (new StringBuilder()).append(s).append(" \u5DF2\u88AB\u624B\u5DE5\u53D6\u6D88").toString();
            else
            if (downloadtask.status == 3)
                s = (new StringBuilder()).append(s).append(" \u7B49\u5F85WIFI\u4E0B\u8F7D").toString();
            else
            if (downloadtask.status == 2)
                s = (new StringBuilder()).append(s).append(" \u4E0B\u8F7D\u5931\u8D25").toString();
            notification = eventInfo(notification, s, (new StringBuilder()).append("\u5176\u4ED6").append(i).append("\u4E2A\u4EFB\u52A1\u7B49\u5F85\u4E0B\u8F7D\u4E2D\uFF0C\u70B9\u51FB\u67E5\u770B").toString(), contentIntent);
        }
    }

    /**
     * Cancels notification id i and drops it from notificationMap; does nothing without a
     * NotificationManager.
     */
    public final void cancelNotification(int i)
    {
        label0:
        {
            if (notificationManager != null)
                break label0;
            return;
        }
        notificationManager.cancel(i);
        notificationMap.remove(Integer.valueOf(i));
    }

    /**
     * Removes only the shared summary (id 19809); per-task completion notifications stay.
     */
    public final void cancelSummary()
    {
        label0:
        {
            if (notificationManager != null)
                break label0;
            return;
        }
        notificationManager.cancel(19809);
    }

    /**
     * Posts a separate notification under the task's cookie, so finished tasks never overwrite the
     * summary or each other. Tapping it sends a VIEW intent for filePath with the package-archive
     * MIME type. Status 7 is skipped. Title and text are set only when the title is non-empty;
     * otherwise the bare notification, with just icon, defaults and flags, is posted.
     */
    public final void notifyCompleted(DownloadTask downloadtask)
    {
        if (downloadtask == null || context == null)
            return;
        if (downloadtask.status == 7)
            return;
        Notification notification1 = new Notification();
        notification1.icon = android.R.drawable.stat_sys_download_done;
        notification1.defaults = 1;
        notification1.flags = 16;
        // filePath must not be null, because new File(null) throws NullPointerException.
        Uri uri = Uri.fromFile(new File(downloadtask.filePath));
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        PendingIntent pendingintent = PendingIntent.getActivity(context, 0, intent, 0);
        if (!TextUtil.isEmpty(downloadtask.getTitle()))
            notification1 = eventInfo(notification1, downloadtask.getTitle(), "\u4E0B\u8F7D\u5B8C\u6210\uFF0C\u70B9\u51FB\u5B89\u88C5", pendingintent);
        notificationManager.notify(downloadtask.cookie, notification1);
        AppItemList appitemlist = DownloadManager.getInstance().taskList;
        // The summary is removed only when no task is idle, paused or queued; otherwise it is left
        // for the tasks still counted.
        if (appitemlist.countIdleOrPaused() == 0 && appitemlist.countQueued() == 0)
        {
            cancelSummary();
            return;
        } else
        {
            Log.d("Rmd2.3h", "not to cancel notify");
            return;
        }
    }

    /**
     * Refreshes the summary on a progress tick. When other tasks are idle or paused, the title
     * carries this task's percent and the body the count; for example, 57% with 2 such tasks puts
     * 57 in the title and 2 in the body. Otherwise the layout is drawn for the list's queued task
     * rather than the one passed in. The result always replaces the summary under id 19809.
     */
    public final void notifyProgress(DownloadTask downloadtask)
    {
        if (downloadtask == null || context == null)
            return;
        if (downloadtask.status == 7)
            return;
        if (notification == null)
            initNotification();
        AppItemList appitemlist = DownloadManager.getInstance().taskList;
        int i = appitemlist.countIdleOrPaused();
        if (i > 0)
        {
            int j = downloadtask.getProgress();
            notification = eventInfo(notification, (new StringBuilder()).append(downloadtask.getTitle()).append("\u6B63\u5728\u4E0B\u8F7D ").append(j).append("%").toString(), (new StringBuilder()).append("\u5176\u4ED6").append(i).append("\u4E2A\u4EFB\u52A1\u7B49\u5F85\u4E0B\u8F7D\u4E2D\uFF0C\u70B9\u51FB\u67E5\u770B").toString(), contentIntent);
        } else
        {
            // If findQueued yields null, updateProgressView leaves the view as it was and the
            // previous content is posted again.
            updateProgressView(appitemlist.findQueued(), "");
        }
        notificationManager.notify(19809, notification);
    }

    /**
     * Announces a task entering the queue, with a ticker built from a fixed prefix and its title.
     * downloadtask must not be null: its title is read in both branches before any null check. Id
     * 19809 is cancelled first, so the summary is removed and posted again rather than replaced in
     * place.
     */
    public final void notifyQueued(DownloadTask downloadtask)
    {
        if (context == null)
            return;
        if (notification == null)
            initNotification();
        int i = DownloadManager.getInstance().taskList.countIdleOrPaused();
        if (i > 0)
        {
            notification.tickerText = (new StringBuilder()).append("\u5F00\u59CB\u4E0B\u8F7D").append(downloadtask.getTitle()).toString();
            notification = eventInfo(notification, (new StringBuilder()).append(downloadtask.getTitle()).append("\u5F00\u59CB\u4E0B\u8F7D").toString(), (new StringBuilder()).append("\u5176\u4ED6").append(i).append("\u4E2A\u4EFB\u52A1\u7B49\u5F85\u4E0B\u8F7D\u4E2D\uFF0C\u70B9\u51FB\u67E5\u770B").toString(), contentIntent);
        } else
        {
            updateProgressView(downloadtask, (new StringBuilder()).append("\u5F00\u59CB\u4E0B\u8F7D").append(downloadtask.getTitle()).toString());
        }
        notificationManager.cancel(19809);
        notificationManager.notify(19809, notification);
    }

    /**
     * Updates the summary after a task changes state. With no idle or paused tasks, the layout
     * shows this task. Otherwise, a status-3 task is first taken out of the count. If that leaves
     * zero, the layout path is used; if not, updateWaitingInfo shows the title suffix and the
     * count. So i = 1 with status 3 gives 0 and the layout path, while i = 3 with status 3 shows 2
     * waiting.
     */
    public final void notifyRemaining(DownloadTask downloadtask)
    {
        if (downloadtask == null || context == null)
            return;
        if (downloadtask.status == 7)
            return;
        if (notification == null)
            initNotification();
        int i = DownloadManager.getInstance().taskList.countIdleOrPaused();
        if (i == 0)
        {
            updateProgressView(downloadtask, "");
        } else
        {
            // Because && short-circuits, the decrement runs only for status 3; other statuses pass
            // the full count on.
            if (downloadtask.status == 3 && --i == 0)
            {
                updateProgressView(downloadtask, "");
                notificationManager.notify(19809, notification);
                return;
            }
            updateWaitingInfo(downloadtask, i);
        }
        notificationManager.notify(19809, notification);
    }

    /**
     * Refreshes the summary when a task starts. If nothing is queued, the layout shows this task
     * with a start ticker. Otherwise the waiting text is built from the queued task that
     * findQueued returns and from the idle-or-paused count. downloadtask must not be null, since
     * its status is read directly.
     */
    public final void notifyStarted(DownloadTask downloadtask)
    {
        if (context == null)
            return;
        if (notification == null)
            initNotification();
        // This check comes after initNotification, so even a skipped status-3 call leaves the
        // summary object created but unposted.
        if (downloadtask.status == 3)
            return;
        AppItemList appitemlist = DownloadManager.getInstance().taskList;
        if (appitemlist.countQueued() == 0)
        {
            updateProgressView(downloadtask, (new StringBuilder()).append("\u5F00\u59CB\u4E0B\u8F7D").append(downloadtask.getTitle()).toString());
        } else
        {
            updateWaitingInfo(appitemlist.findQueued(), appitemlist.countIdleOrPaused());
        }
        notificationManager.notify(19809, notification);
    }
}
