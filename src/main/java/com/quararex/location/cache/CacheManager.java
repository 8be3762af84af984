package com.quararex.location.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quararex.location.CacheColumns;
import com.quararex.location.CellInfoFactory;
import com.quararex.location.CellInfo;
import com.quararex.location.LocationInfo;
import com.quararex.location.WifiAccessPoint;
import com.quararex.location.util.Logger;
import com.quararex.location.util.Utils;

import java.util.ArrayList;

public class CacheManager {
    private static final String TAG = CacheManager.class.getName();

    private int recordCount = -1;

    private String table1Columns[], table2Columns[], table4Columns[];

    private static CacheManager instance = null;

    private CacheColumns database = null;

    private CacheManager(Context paramContext) {
        this.database = new CacheColumns(paramContext);
        this.database.open();

        table1Columns = new String[] { CacheColumns.KEY,
                CacheColumns.SOURCE, CacheColumns.TYPE, CacheColumns.LEVEL,
                CacheColumns.ACCURACY };

        table2Columns = new String[] { CacheColumns.KEY,
                CacheColumns.LOCATION, CacheColumns.UPDATE_TIME };

        table4Columns = new String[] { CacheColumns.KEY,
                CacheColumns.CONTENT, CacheColumns.TIME };
    }

    /**
     * The first Context given wins; later arguments are ignored.
     */
    public static synchronized CacheManager getInstance(Context paramContext) {
        if (instance == null)
            instance = new CacheManager(paramContext);
        return instance;
    }

    /**
     * Appends one record per call to table_4 with the fields date|time|imei|imsi|model, then the
     * cell fields, then the wifi fields, then locationType, then a trailing "b". The cell and wifi
     * groups are present only when obtained, so the field count varies. A cellType of 1 gives
     * mcc|mnc and any other value gives sid|nid|bid, followed in both cases by lac|cid|cellType.
     */
    public final void saveLocation(LocationInfo paramLocationInfo,
            Context paramContext) {
        if (paramLocationInfo == null) {
            return;
        }
        StringBuffer key = new StringBuffer();
        StringBuffer content = new StringBuffer();

        content.append(Utils.getDate()).append("|");
        content.append(Utils.getTime()).append("|");

        // The key is date and time joined with no separator.
        key.append(Utils.getDate()).append(Utils.getTime());
        content.append(paramLocationInfo.imei).append("|");
        content.append(paramLocationInfo.imsi).append("|");
        content.append(paramLocationInfo.deviceModel).append("|");
        try {
            // "phone" is the value of Context.TELEPHONY_SERVICE.
            TelephonyManager localTelephonyManager = (TelephonyManager) paramContext
                    .getSystemService("phone");
            if (localTelephonyManager != null) {
                int type = localTelephonyManager.getPhoneType();
                CellInfo cellinfo = null;
                if (type == TelephonyManager.PHONE_TYPE_GSM) {
                    cellinfo = CellInfoFactory
                            .getGsmCellInfo(localTelephonyManager);
                } else if (type == TelephonyManager.PHONE_TYPE_CDMA) {
                    cellinfo = CellInfoFactory
                            .getCdmaCellInfo(localTelephonyManager);
                }
                if (cellinfo != null) {
                    if (cellinfo.cellType == 1) {
                        content.append(cellinfo.mcc).append("|");
                        content.append(cellinfo.mnc).append("|");
                    } else {
                        content.append(cellinfo.sid).append("|");
                        content.append(cellinfo.nid).append("|");
                        content.append(cellinfo.bid).append("|");
                    }

                    content.append(cellinfo.lac).append("|");
                    content.append(cellinfo.cid).append("|");
                    content.append(cellinfo.cellType).append("|");
                }
            } 
        } catch (Exception e) {
            Logger.logThrowable(TAG, e);
        }
        WifiManager wifiManager = (WifiManager) paramContext
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo(); 
            WifiAccessPoint wifiInfo2 = null;
            // Wifi fields are added only when wifi is enabled and a BSSID is reported.
            if (wifiInfo != null && null != wifiInfo.getBSSID()) { 
                wifiInfo2 = new WifiAccessPoint(); 
                wifiInfo2.ssid = wifiInfo.getSSID();
                wifiInfo2.rssi = String.valueOf(wifiInfo.getRssi());
                wifiInfo2.bssid = wifiInfo.getBSSID();
                wifiInfo2.ip = Utils.intToIp(wifiInfo.getIpAddress());
                wifiInfo2.mac = wifiInfo.getMacAddress();
            }
 
            if (wifiInfo2 != null) { 
                content.append(wifiInfo2.ssid).append("|");
                content.append(wifiInfo2.rssi).append("|");
                content.append(wifiInfo2.bssid).append("|");
                content.append(wifiInfo2.ip).append("|");
                content.append(wifiInfo2.mac).append("|"); 
            }
        }
        content.append(paramLocationInfo.locationType).append("|");
        content.append("b");
        
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(content))
        {
            return;
        }

        String strKey = key.toString();
        String strContent = content.toString();
        if (TextUtils.isEmpty(strKey) || TextUtils.isEmpty(strContent))
        {
            return;
        }

        String strContentEncrypt = Utils.encrypt(strContent);

        ContentValues contentValues = new ContentValues();
        contentValues.put(CacheColumns.KEY, strKey);
        contentValues.put(CacheColumns.CONTENT, strContentEncrypt);
        contentValues.put(CacheColumns.TIME, System.currentTimeMillis());
        database.insert("table_4", contentValues);
    }

    /**
     * Splits one fix into per-cell and per-wifi cache entries, plus a no-location entry when
     * locationType is 0. Payloads end in "a". The first field is the protocol type: 2 for cellType
     * 1, 3 for other cells, 1 for wifi, 0 for no location.
     */
    public final void saveLocation(LocationInfo paramLocationInfo) {

        if (paramLocationInfo == null) {
            return;
        }

        try {
            StringBuffer publicInfo = new StringBuffer();
            publicInfo.append(Utils.getDate()).append("|");
            publicInfo.append(Utils.getTime()).append("|");

            StringBuffer dataKey = new StringBuffer();
            dataKey.append(paramLocationInfo.imei).append("|");
            dataKey.append(paramLocationInfo.imsi).append("|");
            dataKey.append(paramLocationInfo.deviceModel).append("|");
            dataKey.append(paramLocationInfo.osVersion).append("|");
            dataKey.append(paramLocationInfo.accuracy).append("|");

            if (paramLocationInfo.cellInfos != null
                    && paramLocationInfo.cellInfos.size() > 0) {

                int cellInfoSize = paramLocationInfo.cellInfos.size();
                for (int j = 0; j < cellInfoSize; ++j) {
                    CellInfo localCellInfo = paramLocationInfo.cellInfos
                            .get(j);

                    StringBuffer dataInfo = new StringBuffer();
                    if (localCellInfo.cellType == 1) {

                        dataInfo.append(2).append("|");
                    } else {
                        dataInfo.append(3).append("|");
                    }

                    dataInfo.append(publicInfo);
                    // This is the total number of cells in the fix, not this cell's index.
                    dataInfo.append(cellInfoSize).append("|");
                    dataInfo.append(dataKey);

                    StringBuffer locationKey = new StringBuffer();
                    int protocolType;
                    if (localCellInfo.cellType == 1) {
                        protocolType = 2;
                        dataInfo.append(localCellInfo.mcc).append("|");
                        dataInfo.append(localCellInfo.mnc).append("|");

                        locationKey.append(localCellInfo.mcc).append("|");
                        locationKey.append(localCellInfo.mnc);
                    } else {
                        protocolType = 3;
                        dataInfo.append(localCellInfo.sid).append("|");
                        dataInfo.append(localCellInfo.nid).append("|");
                        dataInfo.append(localCellInfo.bid).append("|");

                        locationKey.append(localCellInfo.sid).append("|");
                        locationKey.append(localCellInfo.nid).append("|");
                        locationKey.append(localCellInfo.bid);
                    }
                    dataInfo.append(localCellInfo.lac).append("|");
                    dataInfo.append(localCellInfo.cid).append("|");
                    locationKey.append("|").append(localCellInfo.lac).append("|").append(localCellInfo.cid);

                    dataInfo.append(localCellInfo.cellType).append("|");
                    dataInfo.append(localCellInfo.signalStrength).append("|");
                    dataInfo.append("-|");
                    dataInfo.append(paramLocationInfo.locationType)
                            .append("|");
                    dataInfo.append("a");
                    // Cell records are keyed by network ids ("mcc|mnc", or "sid|nid|bid") followed
                    // by lac and cid. So each cell has its own cache entry and competes through
                    // saveRecord only with earlier records of the same cell.
                    if (!(localCellInfo.signalStrength.equals("-"))
                            && !(paramLocationInfo.accuracy
                                    .equals("-"))) {
                        saveRecord(locationKey.toString(),
                                Integer.parseInt(localCellInfo.signalStrength),
                                Float.parseFloat(paramLocationInfo.accuracy),
                                protocolType,
                                paramLocationInfo.locationType,
                                dataInfo.toString());
                    }
                }
            }

            if (paramLocationInfo.wifiInfos != null && paramLocationInfo.wifiInfos.size() > 0) { 

                int wifiInfoSize = paramLocationInfo.wifiInfos.size();

                // The prefix is shared by every wifi record of this fix, so it is built once.
                StringBuffer dataInfoPre = new StringBuffer();
                dataInfoPre.append(1).append("|");
                dataInfoPre.append(publicInfo);
                dataInfoPre.append(wifiInfoSize).append("|");
                dataInfoPre.append(dataKey);
                for (int j = 0; j < wifiInfoSize; ++j) {

                    StringBuffer dataInfo = new StringBuffer();
                    WifiAccessPoint wifiInfo = paramLocationInfo.wifiInfos
                            .get(j);

                    dataInfo.append(dataInfoPre);
                    dataInfo.append(wifiInfo.rssi).append("|");
                    dataInfo.append(wifiInfo.bssid).append("|");
                    dataInfo.append(wifiInfo.capabilities).append("|");
                    dataInfo.append("-|");
                    dataInfo.append(wifiInfo.ssid).append("|");
                    dataInfo.append(paramLocationInfo.locationType)
                            .append("|");
                    dataInfo.append("a");
                    if (!(wifiInfo.rssi.equals("-"))
                            && !(paramLocationInfo.accuracy
                                    .equals("-"))) {

                        // Wifi entries are keyed by BSSID with protocol type 1, so saveRecord
                        // ranks them by the level 1 rules.
                        saveRecord(wifiInfo.bssid,
                                Integer.parseInt(wifiInfo.rssi),
                                Float.parseFloat(paramLocationInfo.accuracy),
                                1,
                                paramLocationInfo.locationType,
                                dataInfo.toString());
                    }
                }
            }

            if (paramLocationInfo.locationType == 0) {

                StringBuffer dataInfo = new StringBuffer();
                dataInfo.append(0).append("|");
                dataInfo.append(publicInfo);
                dataInfo.append(dataKey);
                dataInfo.append(paramLocationInfo.locationType).append("|");
                dataInfo.append("a");
                // Keyed by date plus "NO_LOC". With signal 0, s of -9999 and accuracy 0, a repeat
                // on the same day ties on both s and signal, so the first record of the day is
                // never replaced.
                saveRecord(Utils.getDate() + "NO_LOC", 0, -9999.0F,
                        0,
                        paramLocationInfo.locationType, dataInfo.toString());
            }

        } catch (Exception e) {
            Logger.logThrowable(TAG, e);
        }
    }

    /**
     * Upserts metadata into table_1 and the encrypted payload into table_2, both keyed by key.
     * Arguments land in columns as follows: level goes to SOURCE, accuracy to TYPE, type to LEVEL,
     * and s to ACCURACY. Callers pass the protocol type as level, the location type as accuracy,
     * the signal as type, and the parsed accuracy as s. Returns false only when an exception is
     * thrown. It returns true even when nothing was written.
     */
    private boolean saveRecord(String key, int type, float s, int level,
            int accuracy, String value) {
        boolean needTable1 = false;
        boolean needTable2 = false;

        Cursor cursor1 = null, cursor2 = null;
        try {
            // -1 means not yet counted. Afterwards the count is kept in memory and grows only on
            // table_1 inserts.
            if (recordCount == -1)
                recordCount = countRecords();

            // At 3000 table_1 rows both tables are wiped entirely, not trimmed. If the clear
            // throws, recordCount stays at 3000 or more, so the clear is retried on every call.
            if (recordCount >= 3000) {
                try {

                    database.recreateTable("table_1");

                    database.recreateTable("table_2");
                    recordCount = countRecords();
                } catch (Exception e) {
                    Logger.logThrowable(TAG, e);
                }

            }

            String WHERE_TABLE_1 = CacheColumns.KEY + " = ?";

            cursor1 = database.query("table_1", table1Columns,
                    WHERE_TABLE_1, new String[] { key }, null, 0);

            if (cursor1 != null && cursor1.getCount() > 0) {

                cursor1.moveToFirst();

                int oldProtocolTYpe = cursor1.getInt(cursor1
                        .getColumnIndex(CacheColumns.TYPE));
                int oldLevel = cursor1.getInt(cursor1
                        .getColumnIndex(CacheColumns.LEVEL));
                float oldAccuracy = cursor1.getFloat(cursor1
                        .getColumnIndex(CacheColumns.ACCURACY));

                // an existing entry is only replaced when the new record is better
                if (oldProtocolTYpe != accuracy && accuracy == 1) {

                    needTable2 = true;
                } else {
                    if (accuracy == 1) {

                        if (level == 1) {
                            if (oldAccuracy > s) {

                                needTable2 = true;
                            } else if (oldAccuracy == s) {
                                if (oldLevel < type) {

                                    needTable2 = true;
                                }
                            }
                        } else if ((oldLevel == 99)
                                || (type == 99)) {
                            if (oldAccuracy > s) {
                                needTable2 = true;
                            }
                        } else if (oldLevel < type) {

                            needTable2 = true;
                        } else {
                            if (oldAccuracy > s) {

                                needTable2 = true;
                            }
                        }
                    } else if (oldAccuracy > s) {

                        needTable2 = true;
                    } else if (oldAccuracy == s) {
                        if (!(oldLevel == 99)
                                && !(type == 99)) {
                            if (oldLevel < type) {

                                needTable2 = true;
                            }
                        }
                    }
                }

            } else {
                needTable1 = true;
                needTable2 = true;
            }

            // table_1 gets an insert only for an unseen key. Replacements update every column
            // except KEY.
            if (needTable1) {
                ContentValues values1 = new ContentValues();
                values1.put(CacheColumns.KEY, key);
                values1.put(CacheColumns.SOURCE, level);
                values1.put(CacheColumns.TYPE, accuracy);
                values1.put(CacheColumns.LEVEL, type);
                values1.put(CacheColumns.ACCURACY, s);
                database.insert("table_1", values1);

                recordCount++;

            } else if (needTable2) {

                ContentValues values1 = new ContentValues();
                values1.put(CacheColumns.SOURCE, level);
                values1.put(CacheColumns.TYPE, accuracy);
                values1.put(CacheColumns.LEVEL, type);
                values1.put(CacheColumns.ACCURACY, s);

                String WHERE_TB1KEY = CacheColumns.KEY + " = ?";
                database.update("table_1", values1, WHERE_TB1KEY,
                        new String[] { key });
            }

            // table_2 is checked on its own and updated or inserted, so a key present in table_1
            // but absent from table_2 still gets a payload row.
            if (needTable2) {

                String valueEncrypt = Utils.encrypt(value);
                String WHERE_TABLE_2 = CacheColumns.KEY + " = ?";
                cursor2 = database.query("table_2", table2Columns,
                        WHERE_TABLE_2, new String[] { key }, null, 0);

                if (cursor2 != null && cursor2.getCount() > 0) {

                    ContentValues localContentValues = new ContentValues();

                    localContentValues.put(CacheColumns.LOCATION,
                            valueEncrypt);

                    // loadLocations orders by UPDATE_TIME and deleteLocationsBefore filters on it,
                    // both in currentTimeMillis units.
                    localContentValues.put(CacheColumns.UPDATE_TIME,
                            System.currentTimeMillis());

                    database.update("table_2", localContentValues,
                            WHERE_TABLE_2, new String[] { key });
                } else {

                    ContentValues localContentValues = new ContentValues();
                    localContentValues.put(CacheColumns.KEY, key);
                    localContentValues.put(CacheColumns.LOCATION,
                            valueEncrypt);
                    localContentValues.put(CacheColumns.UPDATE_TIME,
                            System.currentTimeMillis());
                    database.insert("table_2",
                            localContentValues);
                }

            }

            return true;
        } catch (Exception e) {
            Logger.logThrowable(TAG, e);
            return false;
        } finally {
            if (cursor1 != null)
                cursor1.close();
            if (cursor2 != null)
                cursor2.close();
        }
    }

    /**
     * Returns String[]{CONTENT, TIME} pairs from table_4, oldest first. CONTENT is stored
     * encrypted. The list is empty when there are no rows or on any error.
     */
    public final ArrayList loadContents() {
        ArrayList paramLocationList = new ArrayList();
        Cursor cursor = null;
        try {
            String order = CacheColumns.TIME + " asc";

            cursor = database.query("table_4", table4Columns, null, null,
                    order, 240);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        String[] data = { "", "" };
                        data[0] = cursor.getString(cursor
                                .getColumnIndex(CacheColumns.CONTENT));
                        data[1] = cursor.getString(cursor
                                .getColumnIndex(CacheColumns.TIME));
                        paramLocationList.add(data);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Logger.logThrowable(TAG, e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return paramLocationList;
    }

    /**
     * Returns String[]{LOCATION, UPDATE_TIME} pairs from table_2, oldest first. LOCATION is stored
     * encrypted. The list is empty on no rows or any error.
     */
    public final ArrayList loadLocations() {

        ArrayList paramLocationList = new ArrayList();
        Cursor cursor = null;
        try {
            String order = CacheColumns.UPDATE_TIME + " asc";

            cursor = database.query("table_2", table2Columns, null, null, order,
                    200);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    String[] data = { "", "" };
                    data[0] = cursor.getString(cursor
                            .getColumnIndex(CacheColumns.LOCATION));
                    data[1] = cursor.getString(cursor
                            .getColumnIndex(CacheColumns.UPDATE_TIME));
                    paramLocationList.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.logThrowable(TAG, e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return paramLocationList;
    }

    /**
     * The bound is inclusive: rows whose UPDATE_TIME equals paramLong are removed too.
     */
    public final void deleteLocationsBefore(long paramLong) {

        try {
            StringBuffer deleteSql = new StringBuffer();
            deleteSql.append(CacheColumns.UPDATE_TIME).append(" <= ?");
            database.delete("table_2", deleteSql.toString(),
                    new String[] { String.valueOf(paramLong) });
        } catch (Exception e) {
            Logger.logThrowable(TAG, e);
        }
    }

    /**
     * The bound is inclusive, matched against TIME in milliseconds.
     */
    public final void deleteContentsBefore(long paramLong) {

        try {
            StringBuffer deleteSql = new StringBuffer();
            deleteSql.append(CacheColumns.TIME).append(" <= ?");
            database.delete("table_4", deleteSql.toString(),
                    new String[] { String.valueOf(paramLong) });
        } catch (Exception e) {
            Logger.logThrowable(TAG, e);
        }
    }

    /**
     * Counts table_1 only. A failure yields 0, which postpones the 3000-row clear.
     */
    private int countRecords() {
        int count = 0;
        try {
            count = database.count("table_1");
        } catch (Exception e) {

            Logger.logThrowable(TAG, e);
        }
        return count;
    }

}
