package com.quararex.recommend.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quararex.recommend.RecommendScheduler;

/**
 * On each alarm, reports the listed apps installed or removed since the last look.
 */
public final class OnAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        RecommendScheduler.reportInstallChanges();
    }
}
