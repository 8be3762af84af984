package com.jaltelio.QDReader.DataAccess;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The content provider on the package's authority: content://&lt;package&gt;/&lt;table&gt; reaches
 * the table of that name (book, buyedchapterlist, txtchapter, history_book, BookDeleteLog ...).
 */
public class DataProvider extends ContentProvider {
	private DbHelper helper;

	@Override
	public boolean onCreate() {
		helper = DbHelper.getInstance(getContext());
		return true;
	}

	private static String table(Uri uri) {
		String table = uri.getLastPathSegment();
		if (table == null || !table.matches("[A-Za-z_]+")) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return table;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor c = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd." + getContext().getPackageName() + "." + table(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(table(uri), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int n = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int n = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return n;
	}
}
