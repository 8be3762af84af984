package com.jaltelio.QDReader.DataAccess;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.net.Uri;

/**
 * One step of a batch given to DataStore.applyBatch: an insert of values, an update of the rows
 * matching where, or a delete of them, on the table the URI names.
 */
public final class DbOperation {
	public final Uri uri;
	public final DbAction action;
	public final ContentValues values;
	public final String where;

	public DbOperation(Uri uri, DbAction action, ContentValues values, String where) {
		this.uri = uri;
		this.action = action;
		this.values = values;
		this.where = where;
	}

	ContentProviderOperation toProviderOperation() {
		switch (action) {
		case Insert:
			return ContentProviderOperation.newInsert(uri).withValues(values).build();
		case Update:
			return ContentProviderOperation.newUpdate(uri).withValues(values).withSelection(where, null).build();
		default:
			return ContentProviderOperation.newDelete(uri).withSelection(where, null).build();
		}
	}
}
