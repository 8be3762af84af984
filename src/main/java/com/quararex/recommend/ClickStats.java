/*
 * Records usage events in two ways. count() adds one to a per-hour counter in the private shared
 * preferences file recommend_stat_prefs, and report() queues a DeviceReportTask carrying a bundled
 * record. Both take the Context from the DownloadManager singleton and do nothing while it has
 * none.
 */
package com.quararex.recommend;

import android.content.Context;
import android.content.SharedPreferences;

import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.TaskQueue;
import com.quararex.recommend.RecordBundler;
import com.quararex.recommend.DeviceReportTask;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class ClickStats {

    public static void count(String s) {
        increment(s, null);
    }

    public static void count(String s, String s1) {
        increment(s, s1);
    }

    // Counts the event per hour in shared preferences, keyed by hour, event and optional suffix.
    private static void increment(String s, String s1) {
        Context context = DownloadManager.getInstance().getContext();
        if (context != null && s != null && s.length() != 0) {
            boolean flag = DownloadManager.getInstance().debug;
            // The key starts with the local hour, so counts restart each hour. In debug mode "h"
            // is appended to the event name, and a non-empty suffix adds "-suffix", giving keys
            // shaped like <hour>|open-ad.
            String s2 = (new SimpleDateFormat("yyyy-MM-dd-HH")).format(new Date());
            String s3;
            int i;
            SharedPreferences sharedpreferences;
            SharedPreferences.Editor editor;
            if (flag) {
                s3 = s2 + "|" + s + "h";
            } else {
                s3 = s2 + "|" + s;
            }
            if (s1 != null && s1.length() > 0) {
                s3 = s3 + "-" + s1;
            }
            // Read, increment and commit happen under one static lock, so two threads in this
            // process cannot both read the same old count and lose an increment.
            synchronized (lock) {
                sharedpreferences = context.getSharedPreferences("recommend_stat_prefs", 0);
                i = sharedpreferences.getInt(s3, 0);
                editor = sharedpreferences.edit();
                editor.putInt(s3, i + 1);
                editor.commit();
            }
        }
    }

    public static void report(String s, String s1) {
        Context context = DownloadManager.getInstance().getContext();
        if (context != null)
            TaskQueue.execute(new DeviceReportTask(context), RecordBundler.bundle(s, s1), false);
    }

    public static void report(String s) {
        Context context = DownloadManager.getInstance().getContext();
        if (context != null)
            TaskQueue.execute(new DeviceReportTask(context), RecordBundler.bundle("status", s), false);
    }

    static final Object lock = new Object();

}
