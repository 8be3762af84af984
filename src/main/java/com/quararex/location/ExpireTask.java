package com.quararex.location;

import android.os.Handler;
import java.util.TimerTask;

/**
 * Ends AddressManager's wait for a network fix; runs on the Timer thread and hands over to the
 * handler's thread.
 */
final class ExpireTask extends TimerTask {
    static final int EXPIRE = 1;

    @Override
    public void run() {
        Handler handler = AddressManager.getHandler();
        if (handler != null) {
            handler.sendEmptyMessage(EXPIRE);
        } else {
            AddressManager.onExpire();
        }
    }
}
