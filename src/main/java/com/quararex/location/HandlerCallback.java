package com.quararex.location;

import android.os.Handler;
import android.os.Message;

/**
 * Handles AddressManager's expiry on the thread that asked for the location: updates stop, and a
 * new request may start.
 */
final class HandlerCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == ExpireTask.EXPIRE) {
            AddressManager.onExpire();
            AddressManager.clearLocating();
        }
        return true;
    }
}
