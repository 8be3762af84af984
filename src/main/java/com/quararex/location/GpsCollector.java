package com.quararex.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.quararex.location.util.Logger;
import com.quararex.location.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the device's GPS fixes while anyone listens and tells each listener when the device has
 * moved more than 500 m from the last fix.
 */
public final class GpsCollector implements LocationListener {
    private static GpsCollector instance;

    private final LocationManager locationManager;
    private final List<Action> listeners = new ArrayList<Action>();
    private Location lastLocation;

    private GpsCollector(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized GpsCollector getInstance(Context context) {
        if (instance == null) {
            instance = new GpsCollector(context);
        }
        return instance;
    }

    public synchronized void addListener(Action listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (listeners.size() == 1 && locationManager != null) {
            try {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, this, Looper.getMainLooper());
            } catch (Exception e) {
                Logger.logThrowable("GpsCollector", e);
            }
        }
    }

    public synchronized void removeListener(Action listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && locationManager != null) {
            locationManager.removeUpdates(this);
            lastLocation = null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        List<Action> toNotify = null;
        synchronized (this) {
            if (lastLocation == null) {
                lastLocation = location;
            } else if (Utils.getDistance(lastLocation.getLatitude(), lastLocation.getLongitude(),
                    location.getLatitude(), location.getLongitude()) > 500) {
                lastLocation = location;
                toNotify = new ArrayList<Action>(listeners);
            }
        }
        if (toNotify != null) {
            for (Action listener : toNotify) {
                listener.run();
            }
        }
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
}
