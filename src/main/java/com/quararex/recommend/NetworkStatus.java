package com.quararex.recommend;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

/**
 * The state of the device's network, read through the SDK's context.
 */
public final class NetworkStatus {

    private static NetworkInfo activeNetwork() {
        Context context = DownloadManager.getInstance().getContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * True while the active network is a connected Wi-Fi network.
     */
    public static boolean isWifiAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True while any network is connected.
     */
    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /**
     * The type name of the connected network ("WIFI", "MOBILE"), or "" with none.
     */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        return info == null || !info.isConnected() ? "" : info.getTypeName();
    }

    /**
     * True while the connected network is still of the given type.
     */
    public static boolean isNetworkAvailable(String type) {
        return type != null && type.length() > 0 && type.equalsIgnoreCase(getNetworkType());
    }

    /**
     * A tag that tells one load apart from the others in the log.
     */
    public static String generateTag() {
        return UUID.randomUUID().toString().substring(0, 8);
    }
}
