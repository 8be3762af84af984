package com.quararex.location.util;

import android.content.Context;
import android.location.Location;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Device, time and crypto helpers of the location SDK.
 */
public final class Utils {
    private static final String TAG = "Utils";

    private Utils() {
    }

    /** The device id, or "" when the phone gives none. */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            Logger.logThrowable(TAG, e);
            return "";
        }
    }

    public static int getPhoneType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? TelephonyManager.PHONE_TYPE_NONE : tm.getPhoneType();
    }

    /** The host app's version name, or "" when it can't be read. */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            Logger.logThrowable(TAG, e);
            return "";
        }
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /** The hour of day, "00" to "23". */
    public static String getHour() {
        return format("HH");
    }

    public static String getDate() {
        return format("yyyyMMdd");
    }

    public static String getTime() {
        return format("HHmmss");
    }

    public static String getDateTime() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    public static String intToIp(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    /** Distance in metres between two positions. */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        return results[0];
    }

    private static Cipher cipher(int mode) throws Exception {
        Hasher hasher = new Hasher();
        hasher.setInput("CRYPT_KEY_PLACEHOLDER", "UTF-8");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(hasher.getHash().substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    /** AES under the SDK's key, in base 64; "" when it fails. */
    public static String encrypt(String s) {
        try {
            return new String(Base64.encode(cipher(Cipher.ENCRYPT_MODE).doFinal(s.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.US_ASCII);
        } catch (Exception e) {
            Logger.logThrowable(TAG, e);
            return "";
        }
    }

    /** The reverse of encrypt; "" for text that isn't such a cipher text. */
    public static String decrypt(String s) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(s)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.logThrowable(TAG, e);
            return "";
        }
    }
}
