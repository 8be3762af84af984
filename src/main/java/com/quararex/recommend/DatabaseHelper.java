/*
 * Creates and versions the SQLite database "sn_rmd.db" with three tables: downloaded files, app
 * info, and key/value entries with an expiry. SQLiteOpenHelper calls onCreate on first open and
 * onUpgrade when the stored version is below 6.
 */
package com.quararex.recommend;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(final Context context) {
		super(context, "sn_rmd.db", null, 6);
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		// An SQLException is only printed, so a failing statement silently skips the statements
		// after it in this block.
		try {
			if (db != null) {
				db.execSQL("CREATE TABLE IF NOT EXISTS  r_downloaded( id INTEGER PRIMARY KEY AUTOINCREMENT, cookie INTENGER ,appkey VARCHAR(256) NOT NULL, pkgname VARCHAR(64), pkgversion INTEGER, apptitle VARCHAR(256) NOT NULL, filename VARCHAR(256), filesize INTEGER, downloadedsize INTEGER, downloaddate INTEGER, fileurl VARCHAR(256), filepath VARCHAR(256),status INTEGER,wifidownload INTEGER)");
				db.execSQL("CREATE TABLE IF NOT EXISTS  r_appinfo( appid VARCHAR(64) NOT NULL, isbrief INTEGER, isnew INTEGER, isshowinlist INTEGER, name VARCHAR(256)  , desc VARCHAR(2048)  , author VARCHAR(256)  , sortno INTEGER, pkgname VARCHAR(128) , pkgversioncode VARCHAR(64) , iconurl VARCHAR(256)  , downurl VARCHAR(256)  , size VARCHAR(64) , language VARCHAR(64) , version INTEGER, createtime INTEGER  , screenshoturl VARCHAR(2048)  , downnum INTEGER, pkgversionname VARCHAR(64)  , pkgsize VARCHAR(16) )");
				db.execSQL("CREATE TABLE IF NOT EXISTS  r_appkeyvalue( key VARCHAR(64) , value TEXT , expire INTEGER )");
			}
		} catch (final SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onOpen(final SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// Upgrading drops all three tables and rebuilds them through onCreate, so every stored row
		// is lost on any version raise that reaches here.
		try {
			if (db != null) {
				db.execSQL("DROP TABLE IF EXISTS r_downloaded");
				db.execSQL("DROP TABLE IF EXISTS r_appinfo");
				db.execSQL("DROP TABLE IF EXISTS r_appkeyvalue");
				onCreate(db);
			}
		} catch (final SQLException e) {
			e.printStackTrace();
		}
	}
}
