package com.quararex.recommend.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.quararex.recommend.RecommendScheduler;

/**
 * While a list screen is open, reports apps installed or removed and refreshes their status.
 */
public final class PackageInfoReceiver extends BroadcastReceiver {
    private static PackageInfoReceiver receiver = null;

    public static void register(Activity activity) {
        if (receiver == null) {
            receiver = new PackageInfoReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            activity.getApplicationContext().registerReceiver(receiver, filter);
        }
    }

    public static void unregister(Activity activity) {
        if (receiver != null) {
            activity.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        RecommendScheduler.reportInstallChanges();
    }
}
