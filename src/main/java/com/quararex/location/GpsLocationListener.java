/*
 * Listens for one GPS fix. start registers for GPS updates and arms a timer, and the first
 * onLocationChanged hands a source-1 LocationInfo to the CallbackSetter and then stops. On
 * timeout, GpsTimeoutTask posts GPS_LOCATION_TIMEOUT to this listener's Handler, and
 * GpsTimeoutCallback calls onLocationChanged with null, so a timeout ends through the same path as
 * a real fix.
 */
package com.quararex.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.quararex.location.CallbackSetter;
import com.quararex.location.LocationInfo;
import com.quararex.location.util.Logger;

import java.util.Timer;

/**
 * GPS location provider, one time service.
 *
 */
public final class GpsLocationListener implements LocationListener {
    private LocationManager locationManager;
    private CallbackSetter callback;

    /**
     * Message code sent when waiting for GPS times out.
     */
    final static int GPS_LOCATION_TIMEOUT = -1001;
    private Timer timer;
    private Handler handler;

    /**
     * Gives GpsTimeoutTask access to the private handler. It is null before start and after stop.
     */
    static Handler getHandler(GpsLocationListener l) {
        return l.handler;
    }

    public GpsLocationListener(LocationManager m) {
        this.locationManager = m;
    }

    public void start(CallbackSetter callback, long timeout) {
        if (locationManager != null) {
            String tag = "GpsLocationProvider";
            Logger.info(tag, "Gps location start....");
            this.callback = callback;
            // The minimum interval is 2000 ms and the minimum distance 0 m. The locationManager
            // check above skips registration once stop has cleared it, so each instance is
            // single-use.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, this);

            handler = new Handler(new GpsTimeoutCallback(this));

            // A timeout of 0 or less arms no timer, so GPS waits for a fix or an explicit stop.
            if (timeout > 0) {

                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                timer = new Timer();
                timer.schedule(new GpsTimeoutTask(this), timeout);

            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        String tag = "GpsLocationProvider";
        Logger.info(tag, "GPS Location onLocationChanged :" + location);
        if (callback != null) {

            LocationInfo locationInfo = new LocationInfo(location);
            locationInfo.source = 1;
            callback.onReceiveLocation(locationInfo);
        }
        stop();
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (locationManager != null) {
            locationManager.removeUpdates(this);
            // Clearing locationManager, callback and handler makes a later start, fix or timeout
            // post do nothing.
            locationManager = null;
        }
        callback = null;
        handler = null;
    }

}
