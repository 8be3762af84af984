/*
 * Turns a GPS_LOCATION_TIMEOUT message into a null fix for its GpsLocationListener. Every message
 * is reported as handled.
 */
package com.quararex.location;

import android.location.Location;
import android.os.Handler;
import android.os.Message;

import com.quararex.location.util.Logger;

final class GpsTimeoutCallback implements Handler.Callback {
    final GpsLocationListener listener;

    GpsTimeoutCallback(GpsLocationListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case GpsLocationListener.GPS_LOCATION_TIMEOUT:
                Logger.debug("GpsLocationProvider", "Gps location TIME OUT....");

                // Delivers a LocationInfo built from null through the normal fix path, which also
                // stops the listener.
                listener.onLocationChanged((Location)null);
                break;
        }

        return true;
    }
}
