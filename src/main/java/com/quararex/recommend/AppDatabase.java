/*
 * Persists the recommendation module's data in SQLite, in three tables: download tasks in
 * r_downloaded keyed by appkey, app records in r_appinfo keyed by appid, and key/value cache
 * entries with an expiry in r_appkeyvalue. The constructor opens one writable handle through
 * DatabaseHelper and keeps it in mDB. Each data method first checks that mDB is non-null and open,
 * and returns false or null when it is not. Saves are upserts: a lookup query on the key picks
 * between an update and an insert, and private helpers build the ContentValues. Reads turn cursor
 * rows back into DownloadTask, AppRecord and CacheItem objects and close the cursor on their
 * normal path.
 */
package com.quararex.recommend;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.quararex.recommend.TextUtil;
import com.quararex.recommend.AppItemList;
import com.quararex.recommend.AppList;
import com.quararex.recommend.AppRecord;
import com.quararex.recommend.CacheItem;
import com.quararex.recommend.DownloadTask;

import java.util.ArrayList;

public final class AppDatabase
{
    /**
     * Created once in the constructor and used only to open mDB; no other method touches it.
     */
    private final DatabaseHelper mDBHelper;
    /**
     * The one handle every data method uses. It stays null when opening failed, and then every
     * data method returns false or null.
     */
    private SQLiteDatabase mDB;
    
    /**
     * Projection used by addDownloadInfo and getAllDownloadList. It must hold every column
     * getAllDownloadList reads by name, because getColumnIndex returns -1 for a column left out of
     * the projection.
     */
    private static final String[] DOWNLOAD_COLUMNS = new String[] { "id", "cookie", "appkey", "apptitle", "pkgname",
            "pkgversion", "filename", "filesize", "downloaddate", "downloadedsize", "fileurl", "filepath", "status",
            "wifidownload" };
    /**
     * Projection for r_appinfo queries. readAppRecord reads each of these columns by name, so a
     * column read there has to appear here too.
     */
    private static final String[] APP_COLUMNS = new String[] { "appid", "isnew", "isbrief", "isshowinlist", "name",
            "author", "desc", "sortno", "iconurl", "downurl", "pkgversioncode", "pkgname", "language",
            "pkgversionname", "version", "createtime", "screenshoturl", "downnum", "pkgsize" };
    private static final String[] PKG_NAME_COLUMNS = new String[] { "pkgname"};
    private static final String[] APP_ID_COLUMNS = new String[] { "appid"};
    /**
     * Projection for cache lookups; getCacheItem reads all three columns by name.
     */
    private static final String[] CACHE_COLUMNS = new String[] { "key", "value", "expire" };
    
    
    public AppDatabase(final Context context)
    {
        // A null context is only logged. The helper is still built with it, and a failure to open
        // shows up later as a null mDB.
        if (null == context)
        {
            Log.d("Rmd2.3h", "AppDBHelper: context is null");
        }
        mDBHelper = new DatabaseHelper(context);
        mDB = null;
        if (null != mDBHelper)
        {
            try
            {
                // Opened only here. No later method reopens it, so after a failed open the
                // instance stays unusable for its whole lifetime.
                mDB = mDBHelper.getWritableDatabase();
            }
            catch (SQLiteException e)
            {
                // mDB stays null when the database can't be opened
            }
        }
    }
    
    public final boolean isOpen()
    {
        return (null != mDB) ? mDB.isOpen() : false;
    }
    
    public final void close()
    {
        if (null != mDB)
        {
            // mDB is not reset after closing. Data methods then fail their isOpen checks and
            // return false or null, rather than failing on a null handle.
            mDB.close();
        }
    }
    
    /**
     * Maps a DownloadTask onto r_downloaded columns and returns null for a null task. The id
     * column is never set. downloaddate is stamped with the current time on each call, so both
     * insert and update overwrite it. wifiDownload is stored as 1 or 0, the form
     * getAllDownloadList reads back.
     */
    private static ContentValues toDownloadValues(final DownloadTask down)
    {
        ContentValues values = null;
        if (null != down)
        {
            values = new ContentValues();
            values.put("cookie", Integer.valueOf(down.cookie));
            values.put("appkey", down.appId);
            values.put("apptitle", down.title);
            values.put("pkgname", down.packageName);
            values.put("pkgversion", Integer.valueOf(down.pkgVersion));
            values.put("filename", down.fileName);
            values.put("filesize", Long.valueOf(down.totalBytes));
            values.put("downloadedsize", Long.valueOf(down.downloadedBytes));
            values.put("downloaddate", Long.valueOf(System.currentTimeMillis()));
            values.put("fileurl", down.url);
            values.put("filepath", down.filePath);
            values.put("status", Integer.valueOf(down.status));
            values.put("wifidownload", Integer.valueOf(down.wifiDownload ? 1 : 0));
        }
        
        return values;
    }
    
    /**
     * Write half of addDownloadInfo's upsert. It does not check for an existing row with the same
     * appkey, so callers must look one up first, as addDownloadInfo does.
     */
    private boolean insertDownload(final DownloadTask down)
    {
        boolean ret = false;
        
        if (null != mDB && null != down && mDB.isOpen())
        {
            final ContentValues values = toDownloadValues(down);
            try
            {
                // insert returns the new row id, or -1 on failure, so only a positive id counts as
                // success.
                ret = mDB.insert("r_downloaded", null, values) > 0;
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        
        return ret;
    }
    
    public final boolean deleteDownload(final String appKey)
    {
        boolean ret = false;
        
        if (null != mDB && mDB.isOpen() && null != appKey)
        {
            try
            {
                // Removes every row with this appkey and reports true when at least one row went
                // away.
                ret = mDB.delete("r_downloaded", "appkey=?", new String[] { appKey }) > 0;
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        
        return ret;
    }
    
    public final boolean updateDownload(final DownloadTask down)
    {
        boolean ret = false;
        
        if (null != mDB && null != down && mDB.isOpen())
        {
            final ContentValues values = toDownloadValues(down);
            
            try
            {
                // Rewrites all task columns, including a fresh downloaddate, on rows matching the
                // task's appId. It returns false when no row matched and never creates one.
                ret = mDB.update("r_downloaded", values, "appkey=?", new String[] { String.valueOf(down.appId) }) > 0;
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        
        return ret;
    }
    
    /**
     * Writes only downloadedsize and leaves the rest of the row as stored. Unlike updateDownload,
     * it does not refresh downloaddate, and it never inserts a row that is missing.
     */
    public final boolean updateDownloadedSize(String appKey, long downloadedSize)
    {
        boolean ret = false;
        
        if (null != mDB && mDB.isOpen())
        {
            final ContentValues values = new ContentValues();
            values.put("downloadedsize", Long.valueOf(downloadedSize));
            
            try
            {
                ret = mDB.update("r_downloaded", values, "appkey=?", new String[] { String.valueOf(appKey) }) > 0;
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        
        return ret;
    }
    
    /**
     * Upsert of a download task: the query only counts rows for the task's appId, then
     * updateDownload or insertDownload does the write. ret turns true once the query succeeds,
     * whatever the insert or update returned, so true means the write was attempted rather than
     * that a row changed.
     */
    public final boolean addDownloadInfo(DownloadTask aInfo)
    {
        boolean ret = false;
        Cursor cursor = null;
        
        if (null != mDB && mDB.isOpen())
        {
            try
            {
                cursor = mDB.query("r_downloaded", DOWNLOAD_COLUMNS, "appkey=?", new String[] { String.valueOf(aInfo.appId) }, null, null, null, null);
                if (cursor.getCount() > 0)
                {
                    updateDownload(aInfo);
                }
                else
                {
                    insertDownload(aInfo);
                }
                ret = true;
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (null != cursor && !cursor.isClosed())
                {
                    cursor.close();
                }
            }
        }
        else
        {
            Log.d("Rmd2.3h", "addDownloadInfo, but db is not open");
        }
        return ret;
    }
    
    /**
     * Returns null when the database is not open, and an empty list when the table has no rows.
     * Stored status codes are remapped in memory before use: 0 and 5 become 2, 6 becomes 4, and
     * rows stored with 7 are deleted from the table and left out of the list. The remap is not
     * written back, so a row stored with 5 stays 5 until the task is saved again.
     */
    public final AppItemList getAllDownloadList()
    {
        Cursor cursor = null;
        AppItemList dList = null;
        
        if (null != mDB && mDB.isOpen())
        {
            cursor = mDB.query("r_downloaded", DOWNLOAD_COLUMNS, null, null, null, null, null);
            if (null != cursor)
            {
                dList = new AppItemList();
                if (cursor.moveToFirst())
                {
                    do
                    {
                        DownloadTask down = new DownloadTask();
                        
                        down.appId = cursor.getString(cursor.getColumnIndex("appkey"));
                        if (null == down.appId)
                        {
                            down.appId = "";
                        }
                        down.status = cursor.getInt(cursor.getColumnIndex("status"));
                        // Example: a row stored with status 0 or 5 is handed out with status 2,
                        // and one stored with 6 comes back as 4; any other value passes through
                        // unchanged.
                        if (0 == down.status || 5 == down.status)
                        {
                            down.status = 2;
                        }
                        else if (6 == down.status)
                        {
                            down.status = 4;
                        }
                        
                        // Checked after the remap, which never produces 7, so only rows actually
                        // stored with 7 reach this delete. The delete runs on the same table while
                        // this cursor is still open.
                        if (7 == down.status)
                        {
                            deleteDownload(down.appId);
                        }
                        else
                        {
                            
                        // Null text columns below are replaced by empty strings, so callers get
                        // non-null title, package name, file name, URL and path.
                        down.cookie = cursor.getInt(cursor.getColumnIndex("cookie"));
                        
                        down.title = cursor.getString(cursor.getColumnIndex("apptitle"));
                        if (null == down.title)
                        {
                            down.title = "";
                        }
                        down.packageName = cursor.getString(cursor.getColumnIndex("pkgname"));
                        if (null == down.packageName)
                        {
                            down.packageName = "";
                        }
                        down.pkgVersion = cursor.getInt(cursor.getColumnIndex("pkgversion"));
                        down.fileName = cursor.getString(cursor.getColumnIndex("filename"));
                        if (null == down.fileName)
                        {
                            down.fileName = "";
                        }
                        down.totalBytes = cursor.getLong(cursor.getColumnIndex("filesize"));
                        down.downloadedBytes = cursor.getLong(cursor.getColumnIndex("downloadedsize"));
                        down.url = cursor.getString(cursor.getColumnIndex("fileurl"));
                        if (null == down.url)
                        {
                            down.url = "";
                        }
                        down.filePath = cursor.getString(cursor.getColumnIndex("filepath"));
                        if (null == down.filePath)
                        {
                            down.filePath = "";
                        }
                        down.createTime = cursor.getLong(cursor.getColumnIndex("downloaddate"));
                        down.wifiDownload = (1 == cursor.getInt(cursor.getColumnIndex("wifidownload")));
                        dList.add(down);
                        }
                    } while (cursor.moveToNext());
                }
                if (null != cursor && !cursor.isClosed())
                {
                    cursor.close();
                }
            }
        }
        else
        {
            Log.d("Rmd2.3h", "getAllDownloadList, but db is not open");
        }
        return dList;
    }
    
    /**
     * Maps an AppRecord to r_appinfo columns for full inserts and updates. version is always
     * written as 0, and isnew is not written at all. So saveApp keeps an existing row's isnew
     * flag, and a new row gets whatever the table supplies. pkgSize goes into both size and
     * pkgsize. The record must be non-null.
     */
    private static ContentValues toAppValues(final AppRecord aInfo)
    {
        final ContentValues initialValues = new ContentValues();
        initialValues.put("appid", aInfo.appId);
        initialValues.put("size", aInfo.pkgSize);
        initialValues.put("pkgversioncode", Integer.valueOf(aInfo.versionCode));
        initialValues.put("pkgname", aInfo.packageName);
        initialValues.put("sortno", Integer.valueOf(aInfo.sortNo));
        initialValues.put("language", aInfo.language);
        initialValues.put("pkgversionname", aInfo.versionName);
        initialValues.put("author", aInfo.author);
        initialValues.put("name", aInfo.appName);
        initialValues.put("desc", aInfo.desc);
        initialValues.put("downurl", aInfo.downloadUrl);
        initialValues.put("version", Integer.valueOf(0));
        initialValues.put("createtime", Long.valueOf(aInfo.createTime));
        initialValues.put("iconurl", aInfo.iconUrl);
        initialValues.put("screenshoturl", aInfo.screenshotUrl);
        initialValues.put("downnum", Integer.valueOf(aInfo.downNum));
        initialValues.put("pkgsize", aInfo.pkgSize);
        initialValues.put("isshowinlist", (aInfo.isShowInList ? 1 : 0));
        initialValues.put("isbrief", (aInfo.isBrief ? 1 : 0));
        return initialValues;
    }
    
    /**
     * Returns false when the database is closed, when the record is null, or when insert reports a
     * row id of 0 or less.
     */
    private boolean insertApp(final AppRecord aInfo)
    {
        boolean result = true;
        
        if (null == mDB || !mDB.isOpen() || null == aInfo)
        {
            result = false;
        }
        else
        {
            final ContentValues initialValues = toAppValues(aInfo);
            try
            {
                if (mDB.insert("r_appinfo", null, initialValues) <= 0L)
                {
                    result = false;
                }
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        
        return result;
    }
    
    /**
     * Same insert as insertApp, but it starts from false and flips to true only on a positive row
     * id. Any other outcome, including a thrown SQLException, reports false. saveAppFields uses it
     * for new rows.
     */
    private boolean insertAppStrict(final AppRecord aInfo)
    {
        boolean result = false;
        
        if (null != mDB && mDB.isOpen() && null != aInfo)
        {
            final ContentValues initialValues = toAppValues(aInfo);
            
            try
            {
                if (mDB.insert("r_appinfo", null, initialValues) > 0L)
                {
                    result = true;
                }
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        
        return result;
    }
    
    public final boolean deleteApp(final String appId)
    {
        boolean result = false;
        
        if (null != mDB && mDB.isOpen())
        {
            try
            {
                // Deletes by appid and reports true if at least one row was removed.
                if (mDB.delete("r_appinfo", "appid=?", new String[] { String.valueOf(appId) }) > 0)
                {
                    result = true;
                }
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        
        return result;
    }
    
    /**
     * Full rewrite, through toAppValues, of the row matching aInfo.appId; returns false when no
     * row matched. saveApp calls it after its lookup finds the row.
     */
    private boolean updateApp(final AppRecord aInfo)
    {
        boolean ret = false;
        if (null != mDB && mDB.isOpen())
        {
            final ContentValues values = toAppValues(aInfo);
            try
            {
                if (mDB.update("r_appinfo", values, "appid=?", new String[] { String.valueOf(aInfo.appId) }) > 0)
                {
                    ret = true;
                }
            }
            catch (SQLException e2)
            {
                e2.printStackTrace();
            }
        }
        return ret;
    }
    
    /**
     * Sets only isnew to 0 on the matching row and reports true when a row changed.
     */
    public final boolean clearNewFlag(final String appId)
    {
        boolean ret = false;
        
        if (null != mDB && mDB.isOpen())
        {
            final ContentValues values = new ContentValues();
            values.put("isnew", 0);
            try
            {
                if (mDB.update("r_appinfo", values, "appid=?", new String[] { String.valueOf(appId) }) > 0)
                {
                    ret = true;
                }
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        
        return ret;
    }
    
    /**
     * Partial update used by saveAppFields. It writes the listing fields and isnew, and leaves
     * language, version name, screenshot URL, download count, size and version as stored. It also
     * writes appid back with its current value.
     */
    private boolean updateAppFields(final AppRecord aInfo)
    {
        boolean result = true;
        
        if (null == mDB || !mDB.isOpen() || null == aInfo)
        {
            result = false;
        }
        else
        {
            final ContentValues initialValues = new ContentValues();
            initialValues.put("appid", aInfo.appId);
            initialValues.put("isbrief", 1);
            initialValues.put("isnew", aInfo.isNew ? 1 : 0);
            initialValues.put("isshowinlist", aInfo.isShowInList ? 1 : 0);
            initialValues.put("name", aInfo.appName);
            initialValues.put("desc", aInfo.desc);
            initialValues.put("sortno", Integer.valueOf(aInfo.sortNo));
            initialValues.put("author", aInfo.author);
            initialValues.put("pkgname", aInfo.packageName);
            initialValues.put("pkgversioncode", Integer.valueOf(aInfo.versionCode));
            initialValues.put("iconurl", aInfo.iconUrl);
            initialValues.put("downurl", aInfo.downloadUrl);
            // isbrief was already put above. ContentValues keeps the last value for a key, so the
            // stored flag follows aInfo.isBrief, not the earlier 1.
            initialValues.put("isbrief", aInfo.isBrief ? 1 : 0);
            initialValues.put("createtime", Long.valueOf(aInfo.createTime));
            
            try
            {
                // A count of 0 means no row had this appid and is reported as false; a thrown
                // SQLException also yields false.
                if (mDB.update("r_appinfo", initialValues, "appid=?", new String[] { String.valueOf(aInfo.appId) }) <= 0)
                {
                    result = false;
                }
            }
            catch (SQLException e)
            {
                e.printStackTrace();
                result = false;
            }
        }
        
        return result;
    }
    
    /**
     * Upsert of a full record: the lookup picks updateApp or insertApp, and their result is
     * returned. Only the query's row count matters; its columns are never read. info must be
     * non-null, because its appId is read before any check.
     */
    public final boolean saveApp(final AppRecord info)
    {
        boolean ret = false;
        Cursor cursor = null;
        
        if (null != mDB && mDB.isOpen())
        {
            try
            {
                cursor = mDB.query("r_appinfo", APP_COLUMNS, "appid=?", new String[] { String.valueOf(info.appId) }, null, null, null, null);
                if (cursor.getCount() > 0)
                {
                    ret = updateApp(info);
                }
                else
                {
                    ret = insertApp(info);
                }
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (null != cursor && !cursor.isClosed())
                {
                    cursor.close();
                }
            }
        }
        
        return ret;
    }
    
    /**
     * Same lookup as saveApp. An existing row gets the partial updateAppFields, and a new one goes
     * through insertAppStrict with the full toAppValues set.
     */
    public final boolean saveAppFields(final AppRecord info)
    {
        boolean result = false;
        Cursor cursor = null;
        
        if (null != mDB && mDB.isOpen())
        {
            try
            {
                cursor = mDB.query("r_appinfo", APP_COLUMNS, "appid=?", new String[] { String.valueOf(info.appId) }, null, null, null, null);
                if (cursor.getCount() > 0)
                {
                    result = updateAppFields(info);
                }
                else
                {
                    result = insertAppStrict(info);
                }
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (null != cursor && !cursor.isClosed())
                {
                    cursor.close();
                }
            }
        }
        
        return result;
    }
    
    /**
     * Builds an AppRecord from the cursor's current row, which must come from a query projecting
     * APP_COLUMNS. Flags are true only for a stored 1. extraInfo has no column and is cleared.
     * Unlike the download reader, null text columns stay null here.
     */
    private static AppRecord readAppRecord(final Cursor cursor)
    {
        AppRecord aInfo = new AppRecord();
        aInfo.appId = cursor.getString(cursor.getColumnIndex("appid"));
        aInfo.isBrief = (1 == cursor.getInt(cursor.getColumnIndex("isbrief")));
        aInfo.isShowInList = (1 == cursor.getInt(cursor.getColumnIndex("isshowinlist")));
        aInfo.appName = cursor.getString(cursor.getColumnIndex("name"));
        aInfo.desc = cursor.getString(cursor.getColumnIndex("desc"));
        aInfo.author = cursor.getString(cursor.getColumnIndex("author"));
        aInfo.sortNo = cursor.getInt(cursor.getColumnIndex("sortno"));
        aInfo.packageName = cursor.getString(cursor.getColumnIndex("pkgname"));
        aInfo.iconUrl = cursor.getString(cursor.getColumnIndex("iconurl"));
        aInfo.extraInfo = null;
        aInfo.downloadUrl = cursor.getString(cursor.getColumnIndex("downurl"));
        aInfo.versionCode = cursor.getInt(cursor.getColumnIndex("pkgversioncode"));
        aInfo.language = cursor.getString(cursor.getColumnIndex("language"));
        aInfo.versionName = cursor.getString(cursor.getColumnIndex("pkgversionname"));
        aInfo.createTime = cursor.getLong(cursor.getColumnIndex("createtime"));
        aInfo.screenshotUrl = cursor.getString(cursor.getColumnIndex("screenshoturl"));
        aInfo.downNum = cursor.getInt(cursor.getColumnIndex("downnum"));
        aInfo.pkgSize = cursor.getString(cursor.getColumnIndex("pkgsize"));
        aInfo.isNew = (1 == cursor.getInt(cursor.getColumnIndex("isnew")));
        return aInfo;
    }
    
    /**
     * Returns the records with isshowinlist=1, or null when the database is closed. Each record's
     * status is refreshed against the DownloadManager singleton's context when that context is
     * available; without it, records are returned as stored.
     */
    public final AppList getShownAppList()
    {
        Cursor cursor = null;
        AppList resultList = null;
        
        if (null != mDB && mDB.isOpen())
        {
            cursor = mDB.query("r_appinfo", APP_COLUMNS, "isshowinlist=1", null, null, null, null);
            if (null != cursor)
            {
                resultList = new AppList();
                // Fetched once before the loop and reused for every row.
                Context context = DownloadManager.getInstance().getContext();
                if (cursor.moveToFirst())
                {
                    do
                    {
                        AppRecord aInfo = readAppRecord(cursor);
                        if (null != aInfo)
                        {
                            if (null != context)
                            {
                                aInfo.refreshStatus(context);
                            }
                            resultList.addOrUpdate(aInfo);
                        }
                    } while (cursor.moveToNext());
                }
                
                if (null != cursor && !cursor.isClosed())
                {
                    cursor.close();
                }
            }
        }
        
        return resultList;
    }
    
    public final ArrayList<String> getShownAppIds()
    {
        Cursor cursor = null;
        ArrayList<String> resultList = null;
        
        if (null != mDB && mDB.isOpen())
        {
            // Reads only the appid column of rows marked for the list.
            cursor = mDB.query("r_appinfo", APP_ID_COLUMNS, "isshowinlist=1", null, null, null, null);
            if (null != cursor)
            {
                resultList = new ArrayList<String>();
                if (cursor.moveToFirst())
                {
                    do
                    {
                        // Rows whose appid TextUtil.isEmpty accepts are skipped, so the result can
                        // be shorter than the number of listed rows.
                        String appId = cursor.getString(cursor.getColumnIndex("appid"));
                        // Ids for which TextUtil.isFiltered returns true are left out, so this
                        // list can be shorter than the matching rows.
                        if (!TextUtil.isEmpty(appId))
                        {
                            resultList.add(appId);
                        }
                    } while (cursor.moveToNext());
                }
                
                if (null != cursor && !cursor.isClosed())
                {
                    cursor.close();
                }
            }
        }
        
        return resultList;
    }
    
    /**
     * Returns the first row matching appId, or null when none matches or the database is closed.
     * The cursor is closed in both branches.
     */
    public final AppRecord getApp(final String appId)
    {
        AppRecord app = null;
        Cursor record = null;
        
        if (null != mDB && mDB.isOpen())
        {
            record = mDB.query("r_appinfo", APP_COLUMNS, "appid=?", new String[] { String.valueOf(appId) }, null, null, null);
            if (null != record)
            {
                if (record.moveToFirst())
                {
                    app = readAppRecord(record);
                    if (null != record && !record.isClosed())
                    {
                        record.close();
                        record = null;
                    }
                }
                else
                {
                    if (null != record && !record.isClosed())
                    {
                        record.close();
                    }
                }
            }
        }
        
        return app;
    }
    
    /**
     * Inserts a new cache row and returns true only on a positive row id.
     */
    private boolean insertCacheItem(final CacheItem cItem)
    {
        boolean ret = false;
        
        if (null != mDB && mDB.isOpen() && null != cItem)
        {
            final ContentValues values = new ContentValues();
            values.put("key", cItem.key);
            values.put("value", cItem.value);
            values.put("expire", Long.valueOf(cItem.expire));
            
            try
            {
                ret = mDB.insert("r_appkeyvalue", null, values) > 0L;
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        
        return ret;
    }
    
    /**
     * Rewrites value and expire on the row with this key; the key itself is written back
     * unchanged.
     */
    private boolean updateCacheItem(final CacheItem cItem)
    {
        boolean ret = false;
        
        if (null != mDB && mDB.isOpen())
        {
            final ContentValues values = new ContentValues();
            values.put("key", cItem.key);
            values.put("value", cItem.value);
            values.put("expire", Long.valueOf(cItem.expire));
            
            try
            {
                final String exp = "key=? ";
                
                ret = mDB.update("r_appkeyvalue", values, exp, new String[] { String.valueOf(cItem.key) }) > 0;
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
        
        return ret;
    }
    
    /**
     * Upsert of a cache entry keyed by key: the row count picks updateCacheItem or
     * insertCacheItem. Every path returns false, so the result says nothing about whether the
     * write happened; getCacheItem can confirm it. Any Throwable from the lookup or the write is
     * swallowed. cItem must be non-null, because its key is read before the try.
     */
    public final boolean saveCacheItem(final CacheItem cItem)
    {
        Cursor cursor = null;
        
        if (null != mDB && mDB.isOpen())
        {
            final String exp = "key=? ";
            final String[] args = new String[] { String.valueOf(cItem.key) };
            try
            {
                cursor = mDB.query("r_appkeyvalue", CACHE_COLUMNS, exp, args, null, null, null, null);
                if (cursor.getCount() > 0)
                {
                    updateCacheItem(cItem);
                }
                else
                {
                    insertCacheItem(cItem);
                }
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
            catch (Throwable e)
            {
                // any other failure is ignored as well
            }
            finally
            {
                if (null != cursor && !cursor.isClosed())
                {
                    cursor.close();
                }
            }
        }
        
        return false;
    }
    
    /**
     * Returns the first row stored under key, or null. expire is copied as stored and never
     * compared with the clock here, so deciding whether the entry is stale falls to the caller.
     */
    public final CacheItem getCacheItem(final String key)
    {
        Cursor cursor = null;
        CacheItem cItem = null;
        
        if (null != mDB && mDB.isOpen())
        {
            final String exp = "key=? ";
            cursor = mDB.query("r_appkeyvalue", CACHE_COLUMNS, exp, new String[] { String.valueOf(key) }, null, null, null);
            if (null != cursor)
            {
                if (cursor.moveToFirst())
                {
                    cItem = new CacheItem();
                    cItem.key = cursor.getString(cursor.getColumnIndex("key"));
                    cItem.value = cursor.getString(cursor.getColumnIndex("value"));
                    cItem.expire = cursor.getLong(cursor.getColumnIndex("expire"));
                }
                if (null != cursor && !cursor.isClosed())
                {
                    cursor.close();
                }
            }
        }
        
        return cItem;
    }
}
