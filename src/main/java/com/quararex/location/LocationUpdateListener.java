package com.quararex.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Each network fix starts an address lookup while AddressManager is locating.
 */
final class LocationUpdateListener implements LocationListener {
    @Override
    public void onLocationChanged(Location location) {
        if (AddressManager.isLocationActive()) {
            AddressManager.startAddressLookup(location);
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
