/*
 * Runs on the Timer's thread and posts the timeout message to the listener's Handler.
 */
package com.quararex.location;

import android.os.Handler;

import java.util.TimerTask;

final class GpsTimeoutTask extends TimerTask {
    final GpsLocationListener listener;

    GpsTimeoutTask(GpsLocationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
    	Handler handler = GpsLocationListener.getHandler(listener);
    	// A null handler means the listener was already stopped.
    	if (handler != null) {
    		handler.sendEmptyMessage(GpsLocationListener.GPS_LOCATION_TIMEOUT);
    	}
    }
}
