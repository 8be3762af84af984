package com.quararex.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quararex.location.cache.CacheManager;
import com.quararex.location.util.Logger;
import com.quararex.location.util.Utils;

import java.util.ArrayList;

/**
 * The location SDK's API. init registers the host app and collects a located record every interval
 * during the configured hours; the records wait in CacheManager until upload sends them.
 */
public final class LocationCollector {
    private static final String TAG = "LocationCollector";

    private static Context context;
    private static CurrentLocationProvider provider;
    private static Handler handler;
    private static CollectRunnable collectRunnable;

    private LocationCollector() {
    }

    public static synchronized void init(Context ctx, String appName, String appKey, String appSecret, String appChannel) {
        context = ctx;
        PhoneStateHelper helper = PhoneStateHelper.getInstance(ctx);
        helper.setAppName(appName);
        helper.appKey = appKey;
        helper.appSecret = appSecret;
        helper.appChannel = appChannel;
        helper.saveAppInfo();
        if (collectRunnable == null && helper.isEnabled()) {
            handler = new Handler(Looper.getMainLooper());
            collectRunnable = new CollectRunnable(ctx);
            handler.post(collectRunnable);
        }
    }

    /** Stops collecting and every running request. */
    public static synchronized void stop() {
        if (handler != null && collectRunnable != null) {
            handler.removeCallbacks(collectRunnable);
        }
        collectRunnable = null;
        if (provider != null) {
            provider.stop();
            provider = null;
        }
        AddressManager.stop();
    }

    /**
     * The current position, merged from GPS (when accurate), the network provider, the location
     * server and the local cache; autoUpdate reports again when the device moves.
     */
    public static synchronized void requestLocation(Context ctx, boolean accurate, boolean autoUpdate, LocationCallback callback) {
        if (provider == null) {
            provider = new CurrentLocationProvider(ctx);
        }
        provider.requestLocation(accurate, autoUpdate, callback);
    }

    /** Locates now with its address, keeps the record for upload and answers the callback. */
    public static void startCollect(Context ctx, LocationCallback callback) {
        AddressManager.getLocation(ctx, new CollectCallback(ctx, callback));
    }

    /** The last position requestLocation found, or null. */
    public static synchronized LocationInfo.AddressResult getLastLocation(Context ctx) {
        return provider == null ? null : provider.getLastResult();
    }

    /** The position converted by the location server to the grid geo names, or null. */
    public static double[] correctLocation(Context ctx, double latitude, double longitude, String geo) {
        return LocationClient.getInstance(ctx).convertLngLat(latitude, longitude, geo);
    }

    /** Writes the records waiting for upload to the log. */
    public static void flushPendingLocations() {
        if (context == null) {
            return;
        }
        for (String record : pendingRecords(context, new long[2])) {
            Logger.info(TAG, "pending : " + record);
        }
    }

    /** Sends the waiting records to the location server in the background; sent ones are deleted. */
    public static void upload(Context ctx) {
        new Thread(new UploadRunnable(ctx), "location upload").start();
    }

    /** The decrypted records of CacheManager, oldest first; newest[0..1] get the newest times of each table. */
    static ArrayList<String> pendingRecords(Context ctx, long[] newest) {
        ArrayList<String> records = new ArrayList<String>();
        CacheManager cache = CacheManager.getInstance(ctx);
        ArrayList[] tables = {cache.loadLocations(), cache.loadContents()};
        for (int t = 0; t < tables.length; t++) {
            for (Object row : tables[t]) {
                String[] data = (String[]) row;
                records.add(Utils.decrypt(data[0]));
                newest[t] = Math.max(newest[t], Long.parseLong(data[1]));
            }
        }
        return records;
    }

    static final class CollectRunnable implements Runnable {
        private final Context context;

        CollectRunnable(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            PhoneStateHelper helper = PhoneStateHelper.getInstance(context);
            if (helper.isEnabled() && helper.isInTimeRange()) {
                startCollect(context, null);
            }
            if (handler != null) {
                handler.postDelayed(this, helper.getInterval());
            }
        }
    }

    /** Keeps each collected record in CacheManager, then passes the answer on. */
    static final class CollectCallback implements LocationCallback {
        private final Context context;
        private final LocationCallback callback;

        CollectCallback(Context context, LocationCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        private void save(LocationInfo info) {
            CellInfoFactory.fill(context, info);
            LocationStore.fill(context, info);
            CacheManager.getInstance(context).saveLocation(info);
            CacheManager.getInstance(context).saveLocation(info, context);
        }

        @Override
        public void onLocation(LocationInfo.AddressResult result) {
            LocationInfo info = new LocationInfo(result.latitude, result.longitude, result.accuracy);
            info.locationType = 1;
            save(info);
            if (callback != null) {
                callback.onLocation(result);
            }
        }

        @Override
        public void onStart() {
            LocationInfo info = new LocationInfo(null);
            info.locationType = 0;
            save(info);
            if (callback != null) {
                callback.onStart();
            }
        }
    }

    static final class UploadRunnable implements Runnable {
        private final Context context;

        UploadRunnable(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            long[] newest = new long[2];
            ArrayList<String> records = pendingRecords(context, newest);
            if (records.isEmpty()) {
                return;
            }
            StringBuilder log = new StringBuilder();
            for (String record : records) {
                log.append(record).append('\n');
            }
            if (LocationClient.getInstance(context).uploadLog(log.toString())) {
                CacheManager.getInstance(context).deleteLocationsBefore(newest[0]);
                CacheManager.getInstance(context).deleteContentsBefore(newest[1]);
            }
        }
    }
}
