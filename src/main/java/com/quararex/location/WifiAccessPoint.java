package com.quararex.location;

/**
 * One Wi-Fi access point, or the connected one with the device's own address in mac and ip.
 */
public class WifiAccessPoint {
    public String ssid;
    public String bssid;
    /** dBm, "-" when unknown. */
    public String rssi = "-";
    public String capabilities;
    public String ip;
    public String mac;
}
