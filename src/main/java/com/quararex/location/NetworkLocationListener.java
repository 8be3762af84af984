/*
 * Listens for one network-provider fix. start registers for updates, and the first
 * onLocationChanged wraps the Location as a source-2 LocationInfo, passes it to the CallbackSetter
 * and then unregisters. Unlike the GPS listener, it has no timeout of its own.
 */
package com.quararex.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.quararex.location.CallbackSetter;
import com.quararex.location.LocationInfo;
import com.quararex.location.util.Logger;

/**
 * Network location listener, one time service.
 *
 */
public final class NetworkLocationListener implements LocationListener {
    private LocationManager locationManager;
    private CallbackSetter callback;

    public NetworkLocationListener(LocationManager m) {
        this.locationManager = m;
    }

    public void start(CallbackSetter callback) {

        if (locationManager != null) {

            String tag = "NetWorkLocationProvider";
            Logger.info(tag, "NetWork Location location start....");
            this.callback = callback;
            // Uses the same 2000 ms interval and 0 m distance as the GPS listener. A null
            // locationManager, as after stop, skips registration.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 0, this);

        }

    }

    @Override
    public void onLocationChanged(Location location) {
        String tag = "NetWorkLocationProvider";
        Logger.info(tag, "NetWork Location onLocationChanged :" + location);
        if (callback != null) {
            LocationInfo locationInfo = new LocationInfo(location);
            locationInfo.source = 2;
            callback.onReceiveLocation(locationInfo);
        }
        // Stopping after the first delivery makes this a single fix, so locating again needs a new
        // instance.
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
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            // Nulling locationManager and callback means a repeat stop or a late update does
            // nothing.
            locationManager = null;
        }
        callback = null;
    }

}
