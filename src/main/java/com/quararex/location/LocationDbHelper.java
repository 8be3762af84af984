/*
 * Opens locationsdk.db at schema version 2 and creates its four tables. Any version change,
 * whatever the old version, drops all four tables and builds them again, so every cached row is
 * lost on upgrade.
 */
package com.quararex.location;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class LocationDbHelper extends SQLiteOpenHelper {

	LocationDbHelper(final Context context) {
		super(context, "locationsdk.db", null, 2);
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		db.execSQL(CacheColumns.getCreateTable1());
		db.execSQL(CacheColumns.getCreateTable2());
		// Table 3 is the one LocationCache reads and writes.
		db.execSQL(CacheColumns.CREATE_TABLE3);
		db.execSQL(CacheColumns.CREATE_TABLE4);
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS table_1");
		db.execSQL("DROP TABLE IF EXISTS table_2");
		db.execSQL("DROP TABLE IF EXISTS table_3");
		db.execSQL("DROP TABLE IF EXISTS table_4");
		// Rebuilds the tables in the same order as a fresh install.
		onCreate(db);
	}

}
