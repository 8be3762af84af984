/*
 * Persists positions in table_3, keyed by nearby Wi-Fi BSSIDs and cell identities, so later scans
 * of the same access points or cells can be answered without a network lookup. save writes one row
 * per key through saveEntry, and getCachedLocation looks the same keys up in the same order: Wi-Fi
 * first, then cells. Both build cell keys the same way, so the two must change together. A single
 * lazily created instance owns the opened database.
 */
package com.quararex.location;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quararex.location.CellInfo;
import com.quararex.location.LocationInfo;
import com.quararex.location.WifiAccessPoint;
import com.quararex.location.util.Logger;

public final class LocationCache {

    /**
     * Created on the first getInstance call; the context passed on later calls is ignored.
     */
    private static LocationCache instance;

    private CacheColumns database;

    /**
     * -1 marks the row count as not yet loaded; saveEntry loads it from the table on first use.
     */
    private int rowCount = -1;

    /**
     * Projection shared by every query; readLocation and saveEntry read their values by column
     * name.
     */
    private String columns[];

    private LocationCache(final Context context) {
        database = new CacheColumns(context);
        database.open();
        columns = new String[]{CacheColumns.COLUMN_KEY,
            CacheColumns.COLUMN_LAT, CacheColumns.COLUMN_LNG,
            CacheColumns.COLUMN_ACC, CacheColumns.COLUMN_SOURCE};
    }

    /**
     * Not synchronized, so concurrent first calls could each build an instance and open the
     * database.
     */
    public static LocationCache getInstance(final Context context) {
        if (instance == null) {
            instance = new LocationCache(context);
        }
        return instance;
    }

    public final void save(final LocationInfo locationInfo) {
        if (locationInfo == null) {
            return;
        }

        if (locationInfo.wifiInfos != null) {
            // Only the first MAX_WIFI_COUNT access points are stored: a list of 8 yields 5 rows, a
            // list of 2 yields 2.
            int count = (MAX_WIFI_COUNT > locationInfo.wifiInfos.size()) ? locationInfo.wifiInfos.size() : MAX_WIFI_COUNT;

            for (int i = 0; i < count; i++) {
                WifiAccessPoint wifiInfo = locationInfo.wifiInfos.get(i);
                saveEntry(wifiInfo.bssid,
                        Double.valueOf(locationInfo.latitude), Double.valueOf(locationInfo.longitude),
                        Float.valueOf(locationInfo.accuracy), locationInfo.source);
            }
        }

        // When cellIdentity is null, no cell keys are written, even if cellInfos has entries.
        CellInfo locationResult = locationInfo.cellIdentity;
        if (locationResult != null) {
            // type 2: CDMA cell, keyed by mcc|mnc|sid|nid|bid
            if (locationResult.cellType == 2) {
                Logger.debug("CacheLocationHandler", "saveData , " + locationResult);

                StringBuilder keyBuilder = new StringBuilder();
                keyBuilder.append(locationResult.mcc).append("|").append(locationResult.mnc).append("|");
                keyBuilder.append(locationResult.sid).append("|").append(locationResult.nid).append("|").append(locationResult.bid);
                saveEntry(keyBuilder.toString(), Double.valueOf(locationInfo.latitude), Double.valueOf(locationInfo.longitude),
                        Float.valueOf(locationInfo.accuracy), locationInfo.source);
            } else {
                // Non-CDMA cells use the cellInfos list, capped at MAX_CELL_COUNT, instead of the
                // single cellIdentity.
                if (locationInfo.cellInfos != null) {
                    int count = (MAX_CELL_COUNT > locationInfo.cellInfos.size()) ? locationInfo.cellInfos.size() : MAX_CELL_COUNT;

                    for (int i = 0; i < count; i++) {
                        CellInfo cellInfo = locationInfo.cellInfos.get(i);
                        Logger.debug("CacheLocationHandler", "saveData , " + cellInfo);

                        // GSM-style key mcc|mnc|lac|cid, for example 460|0|1234|5678.
                        StringBuilder keyBuilder = new StringBuilder();
                        keyBuilder.append(cellInfo.mcc).append("|");
                        keyBuilder.append(cellInfo.mnc).append("|");
                        keyBuilder.append(cellInfo.lac).append("|");
                        keyBuilder.append(cellInfo.cid);

                        saveEntry(keyBuilder.toString(), Double.valueOf(locationInfo.latitude), Double.valueOf(locationInfo.longitude),
                                Float.valueOf(locationInfo.accuracy), locationInfo.source);
                    }
                }
            }
        }
    }

    /**
     * Returns the first cached position found, or a new LocationInfo(null) on a miss, so callers
     * never receive null. Wi-Fi keys are tried before any cell key.
     */
    public final LocationInfo getCachedLocation(final LocationInfo locationInfo) {
        LocationInfo entry = null;
        if (locationInfo != null) {
            if (locationInfo.wifiInfos != null) {
                int count = (MAX_WIFI_COUNT > locationInfo.wifiInfos.size()) ? locationInfo.wifiInfos.size() : MAX_WIFI_COUNT;

                for (int i = 0; i < count; i++) {
                    WifiAccessPoint wifiInfo = locationInfo.wifiInfos.get(i);

                    String where = CacheColumns.COLUMN_KEY + " = ?";
                    // Looks up the BSSID as it is, so it must match the exact string save stored.
                    Cursor cursor = database.query("table_3", columns, where, new String[]{wifiInfo.bssid}, null, 1);
                    entry = readLocation(cursor);
                    if (entry != null) {
                        Logger.warn("CacheLocationHandler", "wifi data hit cache :" + entry);
                        // A hit refreshes the row's update time, which keeps often-seen keys from
                        // looking old.
                        updateTimestamp(where, wifiInfo.bssid);
                        return entry;
                    }
                }
            }

            CellInfo locationResult = locationInfo.cellIdentity;
            if (locationResult != null) {
                String where = CacheColumns.COLUMN_KEY + " = ?";

                if (locationResult.cellType == 2) {
                    // Must match the CDMA key built in save exactly, or a cached row can never be
                    // found.
                    StringBuilder keyBuilder = new StringBuilder();
                    keyBuilder.append(locationResult.mcc).append("|").append(locationResult.mnc).append("|");
                    keyBuilder.append(locationResult.sid).append("|").append(locationResult.nid).append("|").append(locationResult.bid);

                    Cursor cursor = database.query("table_3", columns, where, new String[]{keyBuilder.toString()}, null, 1);
                    entry = readLocation(cursor);
                    if (entry != null) {
                        Logger.warn("CacheLocationHandler", "cdma data hit cache :" + entry);
                        updateTimestamp(where, keyBuilder.toString());
                        return entry;
                    }
                } else {
                    if (locationInfo.cellInfos != null) {
                        // Same cap as in save, written the other way round: 5 cells give 3
                        // lookups.
                        int count = locationInfo.cellInfos.size() > MAX_CELL_COUNT ? MAX_CELL_COUNT : locationInfo.cellInfos.size();

                        for (int i = 0; i < count; i++) {
                            CellInfo cellInfo = locationInfo.cellInfos.get(i);

                            StringBuilder keyBuilder = new StringBuilder();
                            keyBuilder.append(cellInfo.mcc).append("|").append(cellInfo.mnc).append("|").append(cellInfo.lac).append("|");
                            keyBuilder.append(cellInfo.cid);
                            Cursor cursor = database.query("table_3", columns, where, new String[]{keyBuilder.toString()}, null, 1);
                            entry = readLocation(cursor);
                            if (entry != null) {
                                Logger.warn("CacheLocationHandler", "GSM data hit cache :" + entry);
                                updateTimestamp(where, keyBuilder.toString());
                                return entry;
                            }
                        }
                    }
                }
            }
        }
        entry = new LocationInfo(null);
        return entry;
    }

    /**
     * Builds a LocationInfo from the first row only, and closes the cursor whether or not a row
     * was found. Returns null for a null or empty cursor.
     */
    private static LocationInfo readLocation(final Cursor cursor) {
        LocationInfo entry = null;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            Double lat = cursor.getDouble(cursor.getColumnIndex(CacheColumns.COLUMN_LAT));
            Double lng = cursor.getDouble(cursor.getColumnIndex(CacheColumns.COLUMN_LNG));
            Float acc = cursor.getFloat(cursor.getColumnIndex(CacheColumns.COLUMN_ACC));
            entry = new LocationInfo(lat, lng, acc);
        }
        if (cursor != null) {
            cursor.close();
        }
        return entry;
    }

    /**
     * Touches only the update time and leaves position, accuracy and source as they were.
     */
    private void updateTimestamp(final String where, final String key) {
        ContentValues values = new ContentValues();
        Long time_now = System.currentTimeMillis();
        values.put(CacheColumns.COLUMN_UPDATE_TIME, time_now);
        database.update("table_3", values, where, new String[]{key});
    }

    /**
     * Inserts a new key or overwrites an existing one, and trims old rows once the table holds
     * 3000 or more.
     */
    private void saveEntry(final String key, final double latitude, final double longitude, final float accuracy, final int source) {
        if (rowCount == -1) {
            rowCount = count();
        }
        // Once the table is full, drop entries older than 15 days
        if (rowCount >= 3000) {

            try {
                // 15 × 24 × 3600000 ms = 1,296,000,000 ms, so rows timed at or before now minus 15
                // days are deleted.
                long expireTime = (System.currentTimeMillis() - 15 * 24 * 3600000L);
                StringBuffer whereClause = new StringBuffer();
                whereClause.append(CacheColumns.COLUMN_TIME).append(" <= ?");
                database.delete("table_3", whereClause.toString(), new String[]{String.valueOf(expireTime)});
            } catch (Exception e) {
                Logger.logThrowable("CacheLocationHandler", e);
            }
            // Puts the count back to its starting value of -1 after each purge attempt.
            rowCount = -1;
        }

        String where = CacheColumns.COLUMN_KEY + " = ?";
        Cursor cursor = database.query("table_3", columns, where, new String[]{key}, null, 0);

        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();

            int oldLocSource = cursor.getInt(cursor.getColumnIndex(CacheColumns.COLUMN_SOURCE));
            Logger.debug("CacheLocationHandler", "saveLocation , oldLocSource : " + oldLocSource
                    + ", source : " + source);

            // An existing row is replaced only when the new source number is not greater than the
            // stored one; otherwise the old row stays untouched, update time included.
            if (oldLocSource >= source) {
                ContentValues values = new ContentValues();
                values.put(CacheColumns.COLUMN_KEY, key);
                values.put(CacheColumns.COLUMN_LAT, latitude);
                values.put(CacheColumns.COLUMN_LNG, longitude);
                values.put(CacheColumns.COLUMN_ACC, accuracy);
                values.put(CacheColumns.COLUMN_SOURCE, source);
                Long time_now = System.currentTimeMillis();
                values.put(CacheColumns.COLUMN_UPDATE_TIME, time_now);
                database.update("table_3", values, where, new String[]{key});
            }
        } else {
            // New keys are inserted with the current time, and the in-memory count is raised by
            // one without asking the database.
            ContentValues values = new ContentValues();
            values.put(CacheColumns.COLUMN_KEY, key);
            values.put(CacheColumns.COLUMN_LAT, latitude);
            values.put(CacheColumns.COLUMN_LNG, longitude);
            values.put(CacheColumns.COLUMN_ACC, accuracy);
            values.put(CacheColumns.COLUMN_SOURCE, source);
            Long time_now = System.currentTimeMillis();
            values.put(CacheColumns.COLUMN_UPDATE_TIME, time_now);
            database.insert("table_3", values);
            rowCount++;

            Logger.debug("CacheLocationHandler", "saveLocation , insert Data"
                    + ", key : " + key + "lat : " + latitude + " , lng : " + longitude + " , acc : " + accuracy + " , source : " + source);
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns 0 if counting throws, which keeps the purge from running until enough inserts push
     * rowCount to 3000.
     */
    private int count() {
        int count = 0;
        try {
            count = database.count("table_3");
        } catch (Exception e) {
            Logger.logThrowable("CacheLocationHandler", e);
        }
        return count;
    }

    /**
     * Cap on access points per save or lookup, which bounds the number of queries per call.
     */
    private static final int MAX_WIFI_COUNT = 5;

    /**
     * Cap on non-CDMA cells per save or lookup.
     */
    private static final int MAX_CELL_COUNT = 3;
}
