package com.quararex.location;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.quararex.location.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the Wi-Fi access points the device sees into a LocationInfo, strongest first.
 */
public final class LocationStore {
    private static final String TAG = "LocationStore";

    private LocationStore() {
    }

    public static void fill(Context context, LocationInfo info) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null || !wifiManager.isWifiEnabled()) {
                return;
            }
            List<ScanResult> results = new ArrayList<ScanResult>(wifiManager.getScanResults());
            Collections.sort(results, new Comparator<ScanResult>() {
                @Override
                public int compare(ScanResult a, ScanResult b) {
                    return b.level - a.level;
                }
            });
            List<WifiAccessPoint> wifiInfos = new ArrayList<WifiAccessPoint>();
            for (ScanResult result : results) {
                WifiAccessPoint wifi = new WifiAccessPoint();
                wifi.ssid = result.SSID;
                wifi.bssid = result.BSSID;
                wifi.rssi = String.valueOf(result.level);
                wifi.capabilities = result.capabilities;
                wifiInfos.add(wifi);
            }
            info.wifiInfos = wifiInfos;
        } catch (Exception e) {
            Logger.logThrowable(TAG, e);
        }
    }
}
