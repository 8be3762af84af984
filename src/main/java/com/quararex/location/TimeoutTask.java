package com.quararex.location;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {

    final CurrentLocationProvider provider;

    TimeoutTask(CurrentLocationProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        // 通知定位超时
		provider.handler.sendEmptyMessage(-1000);
		
    }
}
