/*
 * A timer task that, when it fires, sends empty message -1000 to the provider's handler to report
 * a location timeout, doing nothing without a handler.
 */
package com.quararex.location;

import android.os.Handler;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {

    final CurrentLocationProvider provider;

    TimeoutTask(CurrentLocationProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        // 通知定位超时
		Handler handler = provider.handler;
		if (handler != null) {
			handler.sendEmptyMessage(-1000);
		}
		
    }
}
