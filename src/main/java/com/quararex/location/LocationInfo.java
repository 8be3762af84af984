package com.quararex.location;

import android.location.Location;
import android.os.Build;

import java.util.List;

/**
 * One fix and what was around the device when it was taken: the serving and listed cells, the Wi-Fi
 * access points and the device's ids. Coordinates are kept as strings, "-" when there are none.
 */
public class LocationInfo implements Comparable {

    /**
     * A position with its address, as handed to a LocationCallback.
     */
    public static class AddressResult {
        public double latitude;
        public double longitude;
        public float accuracy;
        public String address;
        public String province;
        public String city;
        public String zone;
        public String road;

        @Override
        public String toString() {
            return "lat : " + latitude + ", lng : " + longitude + ", acc : " + accuracy + ", address : " + address;
        }
    }

    public String latitude = "-";
    public String longitude = "-";
    public String accuracy = "-";
    /** 1 GPS, 2 network, 3 location server, 4 local cache; lower is better. */
    public int source;
    /** Set for a fix without a position (a timeout, or an empty shell to be filled). */
    public boolean invalid;
    public boolean failed;
    public boolean noCoords;
    public int state;
    public int locationType;

    /** The serving cell, and all cells seen (the serving one first). */
    public CellInfo cellIdentity;
    public List<CellInfo> cellInfos;
    public List<WifiAccessPoint> wifiInfos;

    public String imei;
    public String imsi;
    public String deviceModel = Build.MODEL;
    public String osVersion = Build.VERSION.RELEASE;

    public LocationInfo(Location location) {
        if (location == null) {
            invalid = true;
            failed = true;
            noCoords = true;
        } else {
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
            accuracy = String.valueOf(location.getAccuracy());
        }
    }

    /** A position read from the local cache. */
    public LocationInfo(Double latitude, Double longitude, Float accuracy) {
        this.latitude = String.valueOf(latitude);
        this.longitude = String.valueOf(longitude);
        this.accuracy = String.valueOf(accuracy);
        this.source = 4;
    }

    /** Takes the position the location server answered. */
    public void setResult(LocationResult result) {
        if (result != null && result.latitude != 0.0 && result.longitude != 0.0) {
            latitude = String.valueOf(result.latitude);
            longitude = String.valueOf(result.longitude);
            accuracy = String.valueOf(result.accuracy);
            source = 3;
            invalid = false;
            failed = false;
            noCoords = false;
        }
    }

    private float accuracyValue() {
        return "-".equals(accuracy) ? Float.MAX_VALUE : Float.parseFloat(accuracy);
    }

    /** Better fixes first: by source, then by accuracy. */
    @Override
    public int compareTo(Object another) {
        LocationInfo other = (LocationInfo) another;
        if (source != other.source) {
            return source < other.source ? -1 : 1;
        }
        return Float.compare(accuracyValue(), other.accuracyValue());
    }

    @Override
    public String toString() {
        return "source : " + source + ", lat : " + latitude + ", lng : " + longitude + ", acc : " + accuracy;
    }
}
