package com.quararex.recommend.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * A repeating alarm, every half hour, that wakes the given receiver.
 */
public final class RunningAppTracker {
    static final long INTERVAL = 30 * 60 * 1000L;
    private final Context context;
    private final PendingIntent operation;

    public RunningAppTracker(Context context, Class receiver) {
        this.context = context.getApplicationContext();
        this.operation = PendingIntent.getBroadcast(this.context, 0, new Intent(this.context, receiver),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void startAlarm() {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, operation);
    }

    public void cancelAlarm() {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.cancel(operation);
    }
}
