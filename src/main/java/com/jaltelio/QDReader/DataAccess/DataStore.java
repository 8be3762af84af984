package com.jaltelio.QDReader.DataAccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltelio.QDReader.model.BookCategory;
import com.jaltelio.QDReader.model.BookIdItem;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.Bookmark;
import com.jaltelio.QDReader.model.DownloadRecord;
import com.jaltelio.QDReader.model.PluginLabel;
import com.jaltelio.QDReader.model.ReadingRecord;
import com.jaltelio.QDReader.model.Segment;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The reader's data store over the tables of DbHelper: books on the shelf, shelf groups,
 * bookmarks, settings, per-user extras and the event log. Values always go in as parameters; the
 * where clauses that callers build are used as given.
 */
public class DataStore {
	public BaseApplication application;
	private final Context context;
	private final DbHelper helper;

	public DataStore(Context context) {
		this.context = context;
		this.helper = DbHelper.getInstance(context);
		this.application = context instanceof BaseApplication ? (BaseApplication) context
				: (context.getApplicationContext() instanceof BaseApplication
						? (BaseApplication) context.getApplicationContext() : BaseApplication.getInstance());
	}

	private SQLiteDatabase db() {
		return helper.getWritableDatabase();
	}

	// ----- books -----

	private ArrayList<BookItem> readBooks(Cursor c) {
		ArrayList<BookItem> books = new ArrayList<BookItem>();
		try {
			while (c.moveToNext()) {
				books.add(BookItem.fromCursor(c));
			}
		} finally {
			c.close();
		}
		return books;
	}

	private BookItem firstBook(String where, String[] args) {
		ArrayList<BookItem> books = readBooks(db().query("book", null, where, args, null, null, null, "1"));
		return books.isEmpty() ? null : books.get(0);
	}

	/** The row with this local id, or null. */
	public BookItem getBook(int localId) {
		return firstBook("BookId=?", new String[] { String.valueOf(localId) });
	}

	/** The row of this store book for this user, or null. */
	public BookItem getBook(int bookId, long userId) {
		return firstBook("QDBookId=? and QDUserId=?", new String[] { String.valueOf(bookId), String.valueOf(userId) });
	}

	public BookItem getBookByPath(String path) {
		return firstBook("FilePath=?", new String[] { path });
	}

	public boolean containsPath(String path) {
		return getBookByPath(path) != null;
	}

	/**
	 * Rows of the "book" table matching where (which may carry its own order and limit). Rows of
	 * user 0, the local books every user shares, are handed out as the given user's; -1 leaves
	 * them as stored.
	 */
	public ArrayList<BookItem> queryBooks(String where, long userId) {
		return queryBooks("book", where, userId);
	}

	/** The same over another table of books, such as "history_book". */
	public ArrayList<BookItem> queryBooks(String table, String where, long userId) {
		ArrayList<BookItem> books = readBooks(db().rawQuery("select * from " + table
				+ (where == null || where.trim().length() == 0 ? "" : " where " + where), null));
		if (userId > 0) {
			for (BookItem b : books) {
				if (b.userId == 0) {
					b.userId = userId;
				}
			}
		}
		return books;
	}

	/**
	 * The shelf of a user in the given order: the user's rows and the shared local ones, without
	 * the trial history (category -100). qdOnly keeps the store books alone.
	 */
	public ArrayList<BookItem> loadBooks(boolean qdOnly, String orderBy, long userId) {
		String where = "(QDUserId=" + userId + " or QDUserId=0) and CategoryId <> -100"
				+ (qdOnly ? " and Type = 'qd'" : "");
		if (orderBy != null && orderBy.length() > 0) {
			where += " order by " + orderBy;
		}
		return queryBooks(where, userId);
	}

	/** Inserts the book and gives it its new local id. */
	public void addBook(BookItem book) {
		book.localId = (int) db().insert("book", null, book.toValues());
	}

	/** Updates the row of book.localId. */
	public void updateBook(BookItem book) {
		db().update("book", book.toValues(), "BookId=?", new String[] { String.valueOf(book.localId) });
	}

	/**
	 * Updates the row the book already has (by local id, else by store id and user), or adds it.
	 */
	public void saveBook(BookItem book) {
		if (book.localId <= 0 && book.bookId > 0) {
			BookItem stored = getBook(book.bookId, book.userId);
			if (stored != null) {
				book.localId = stored.localId;
			}
		}
		if (book.localId > 0 && getBook(book.localId) != null) {
			updateBook(book);
		} else {
			addBook(book);
		}
	}

	public void saveBooks(List<BookItem> books) {
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			for (BookItem book : books) {
				saveBook(book);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void updateLastReadTime(int localId, long time) {
		ContentValues cv = new ContentValues();
		cv.put("LastReadTime", time);
		db().update("book", cv, "BookId=?", new String[] { String.valueOf(localId) });
	}

	/**
	 * Stores where a book was left: chapter, the two scroll offsets, the read fraction, the page
	 * and the page's address.
	 */
	public void saveProgress(int localId, int chapterIndex, int position, int position2, float progress,
			int page, String url) {
		ContentValues cv = new ContentValues();
		cv.put("Position2", chapterIndex);
		cv.put("Position", position);
		cv.put("Position3", position2);
		cv.put("ReadPercent", progress);
		cv.put("PageCount", page);
		cv.put("BookUrl", url);
		cv.put("LastReadTime", System.currentTimeMillis());
		db().update("book", cv, "BookId=?", new String[] { String.valueOf(localId) });
	}

	/** Records the newest chapter the server knows for the book of this user. */
	public void updateLastChapter(int bookId, int chapterId, long time, String name, long userId) {
		ContentValues cv = new ContentValues();
		cv.put("LocalLastChapterId", chapterId);
		cv.put("LocalLastChapterTime", time);
		cv.put("LocalLastChapterName", name);
		db().update("book", cv, "QDBookId=? and QDUserId=?", new String[] { String.valueOf(bookId), String.valueOf(userId) });
	}

	public void updatePageOffsets(int bookId, String offsets, long userId) {
		ContentValues cv = new ContentValues();
		cv.put("PageOffsets", offsets);
		db().update("book", cv, "QDBookId=? and QDUserId=?", new String[] { String.valueOf(bookId), String.valueOf(userId) });
	}

	private long currentUserId() {
		return application != null ? application.getLoginUserId() : 0L;
	}

	/** Turns update notices of a store book of the current user on (1) or off (0). */
	public void setUpdateNotify(int bookId, int flag) {
		ContentValues cv = new ContentValues();
		cv.put("UpdateNotify", flag);
		db().update("book", cv, "QDBookId=? and QDUserId=?", new String[] { String.valueOf(bookId), String.valueOf(currentUserId()) });
	}

	/** 1 when chapters of this store book are bought automatically for the current user. */
	public int getAutoBuyFlag(int bookId) {
		Cursor c = db().query("book", new String[] { "AutoBuy" }, "QDBookId=? and QDUserId=?",
				new String[] { String.valueOf(bookId), String.valueOf(currentUserId()) }, null, null, null);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/** The store book ids of a user's shelf. */
	public HashSet<Integer> getBookIdSet(long userId) {
		HashSet<Integer> ids = new HashSet<Integer>();
		Cursor c = db().query("book", new String[] { "QDBookId" }, "QDUserId=? and Type='qd'",
				new String[] { String.valueOf(userId) }, null, null, null);
		try {
			while (c.moveToNext()) {
				ids.add(c.getInt(0));
			}
		} finally {
			c.close();
		}
		return ids;
	}

	/**
	 * Runs the operations in one transaction, in order. Nothing is kept when one fails.
	 */
	public void applyBatch(List<DbOperation> operations) {
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			for (DbOperation op : operations) {
				String table = op.uri.getLastPathSegment();
				switch (op.action) {
				case Insert:
					db.insertOrThrow(table, null, op.values);
					break;
				case Update:
					db.update(table, op.values, op.where, null);
					break;
				default:
					db.delete(table, op.where, null);
					break;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		for (DbOperation op : operations) {
			context.getContentResolver().notifyChange(op.uri, null);
		}
	}

	// ----- handled book ids -----

	public ArrayList<BookIdItem> getBookIdItems() {
		ArrayList<BookIdItem> items = new ArrayList<BookIdItem>();
		Cursor c = db().query("bookid", null, null, null, null, null, "CreateTime");
		try {
			while (c.moveToNext()) {
				BookIdItem item = new BookIdItem();
				item.bookId = c.getInt(c.getColumnIndex("QDBookId"));
				item.createTime = c.getLong(c.getColumnIndex("CreateTime"));
				items.add(item);
			}
		} finally {
			c.close();
		}
		return items;
	}

	public void addBookIdItem(BookIdItem item) {
		ContentValues cv = new ContentValues();
		cv.put("QDBookId", item.bookId);
		cv.put("CreateTime", item.createTime > 0 ? item.createTime : System.currentTimeMillis());
		db().insertWithOnConflict("bookid", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	// ----- shelf groups -----

	/** The shelf groups the user made, with the number of books in each. */
	public ArrayList<BookCategory> getCategories() {
		ArrayList<BookCategory> list = new ArrayList<BookCategory>();
		Cursor c = db().rawQuery("select c.CategoryId, c.Name, c.Type, c.CreateTime, c.Flag,"
				+ " (select count(*) from book b where b.CategoryId = c.CategoryId and (b.QDUserId=? or b.QDUserId=0)) from category c"
				+ " where c.QDUserId=? or c.QDUserId=0 order by c.CategoryId",
				new String[] { String.valueOf(currentUserId()), String.valueOf(currentUserId()) });
		try {
			while (c.moveToNext()) {
				BookCategory cat = new BookCategory(c.getInt(0), c.getString(1), c.getInt(2));
				cat.createTime = c.getLong(3);
				cat.flag = c.getInt(4);
				cat.count = c.getInt(5);
				list.add(cat);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Adds a shelf group of the current user and gives it its id. */
	public void addCategory(BookCategory category) {
		ContentValues cv = new ContentValues();
		cv.put("Name", category.name);
		cv.put("Type", category.type);
		cv.put("QDUserId", currentUserId());
		cv.put("CreateTime", category.createTime > 0 ? category.createTime : System.currentTimeMillis());
		cv.put("Flag", category.flag);
		category.categoryId = (int) db().insert("category", null, cv);
	}

	/** Saves a group's name, type and flag. */
	public void updateCategory(BookCategory category) {
		ContentValues cv = new ContentValues();
		cv.put("Name", category.name);
		cv.put("Type", category.type);
		cv.put("Flag", category.flag);
		db().update("category", cv, "CategoryId=?", new String[] { String.valueOf(category.categoryId) });
	}

	/** Deletes a group; its books go back to the first shelf (category 1). */
	public void deleteCategory(int categoryId) {
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			ContentValues cv = new ContentValues();
			cv.put("CategoryId", 1);
			db.update("book", cv, "CategoryId=?", new String[] { String.valueOf(categoryId) });
			db.delete("category", "CategoryId=?", new String[] { String.valueOf(categoryId) });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Forgets the site's shelf order kept from the last sync: the next sync starts from time 0, as
	 * the manual sync does. The sort just picked (SettingSortField) stays.
	 */
	public void resetOrder() {
		saveExtra(currentUserId(), "UserExtraLastSyncTime", "0");
	}

	// ----- bookmarks -----

	public void insertBookmark(Bookmark mark) {
		ContentValues cv = new ContentValues();
		cv.put("BookId", mark.bookId);
		cv.put("Title", mark.title);
		cv.put("ChapterIndex", mark.chapterIndex);
		cv.put("Position", mark.position);
		cv.put("Progress", mark.progress);
		cv.put("CreateTime", mark.createTime);
		cv.put("UpdateTime", mark.updateTime > 0 ? mark.updateTime : mark.createTime);
		mark.id = (int) db().insert("bookmark", null, cv);
	}

	public ArrayList<Bookmark> getBookmarks(int bookId) {
		ArrayList<Bookmark> marks = new ArrayList<Bookmark>();
		Cursor c = db().query("bookmark", null, "BookId=?", new String[] { String.valueOf(bookId) }, null, null, "CreateTime desc");
		try {
			while (c.moveToNext()) {
				Bookmark m = new Bookmark();
				m.id = c.getInt(c.getColumnIndex("Id"));
				m.bookId = c.getInt(c.getColumnIndex("BookId"));
				m.title = c.getString(c.getColumnIndex("Title"));
				m.chapterIndex = c.getInt(c.getColumnIndex("ChapterIndex"));
				m.position = c.getInt(c.getColumnIndex("Position"));
				m.progress = c.getFloat(c.getColumnIndex("Progress"));
				m.createTime = c.getLong(c.getColumnIndex("CreateTime"));
				m.updateTime = c.getLong(c.getColumnIndex("UpdateTime"));
				marks.add(m);
			}
		} finally {
			c.close();
		}
		return marks;
	}

	public void deleteBookmark(int id) {
		db().delete("bookmark", "Id=?", new String[] { String.valueOf(id) });
	}

	// ----- local text chapters -----

	/** The chapters found in a local text book, in reading order. */
	public ArrayList<Segment> getSegments(int localId) {
		ArrayList<Segment> segments = new ArrayList<Segment>();
		Cursor c = db().query("txtchapter", null, "BookId=?", new String[] { String.valueOf(localId) }, null, null, "ChapterIndex");
		try {
			while (c.moveToNext()) {
				Segment s = new Segment();
				s.index = c.getInt(c.getColumnIndex("ChapterIndex"));
				s.text = c.getString(c.getColumnIndex("ChapterName"));
				s.start = c.getInt(c.getColumnIndex("StartPos"));
				s.end = c.getInt(c.getColumnIndex("EndPos"));
				segments.add(s);
			}
		} finally {
			c.close();
		}
		return segments;
	}

	// ----- chapter lists waiting to be fetched -----

	public void addChapterListRequest(int bookId) {
		ContentValues cv = new ContentValues();
		cv.put("QDBookId", bookId);
		cv.put("RequestTime", System.currentTimeMillis());
		db().insertWithOnConflict("chapterlistrequest", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The books whose chapter list is still to be fetched; taking them clears the list. */
	public ArrayList<Integer> getChapterListRequests() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		SQLiteDatabase db = db();
		Cursor c = db.query("chapterlistrequest", new String[] { "QDBookId" }, null, null, null, null, "RequestTime");
		try {
			while (c.moveToNext()) {
				ids.add(c.getInt(0));
			}
		} finally {
			c.close();
		}
		db.delete("chapterlistrequest", null, null);
		return ids;
	}

	// ----- settings -----

	public PluginLabel getLabel(String key) {
		Cursor c = db().query("setting", new String[] { "Key", "Value" }, "Key=?", new String[] { key }, null, null, null);
		try {
			if (c.moveToFirst()) {
				PluginLabel label = new PluginLabel();
				label.key = c.getString(0);
				label.value = c.getString(1);
				return label;
			}
			return null;
		} finally {
			c.close();
		}
	}

	/** The stored value of a setting, or null when it was never saved. */
	public String getSetting(String key) {
		PluginLabel label = getLabel(key);
		return label == null ? null : label.value;
	}

	public void saveLabel(String key, String value) {
		ContentValues cv = new ContentValues();
		cv.put("Key", key);
		cv.put("Value", value);
		db().insertWithOnConflict("setting", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** Forgets a setting, so it reads its default again. */
	public void removeSetting(String key) {
		db().delete("setting", "Key=?", new String[] { key });
	}

	/** Every stored setting. */
	public ArrayList<PluginLabel> getSettings() {
		ArrayList<PluginLabel> labels = new ArrayList<PluginLabel>();
		Cursor c = db().query("setting", new String[] { "Key", "Value" }, null, null, null, null, "Key");
		try {
			while (c.moveToNext()) {
				PluginLabel label = new PluginLabel();
				label.key = c.getString(0);
				label.value = c.getString(1);
				labels.add(label);
			}
		} finally {
			c.close();
		}
		return labels;
	}

	/** Drops every setting, so each one reads its default again. */
	public void reset() {
		db().delete("setting", null, null);
	}

	// ----- per-user extras -----

	public String getExtra(long userId, String key) {
		Cursor c = db().query("userextra", new String[] { "Value" }, "QDUserId=? and Key=?",
				new String[] { String.valueOf(userId), key }, null, null, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	public void saveExtra(long userId, String key, String value) {
		ContentValues cv = new ContentValues();
		cv.put("QDUserId", userId);
		cv.put("Key", key);
		cv.put("Value", value);
		db().insertWithOnConflict("userextra", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The token the server gave at the last shelf sync, or "" before the first one. */
	public String getBookSyncToken(long userId) {
		String token = getExtra(userId, "UserExtraSyncToken");
		return token == null ? "" : token;
	}

	/** Marks the user's shelf as synced now. */
	public void markShelfSynced(long userId) {
		saveExtra(userId, "UserExtraShelfSynced", String.valueOf(System.currentTimeMillis()));
	}

	/** The names of the user's shelf groups, comma separated, as the server keeps them. */
	public void setCaseNames(long userId, String names) {
		saveExtra(userId, "UserExtraCaseNames", names);
	}

	public String getGroupIds(long userId) {
		return getExtra(userId, "UserExtraCaseNames");
	}

	/** The store book ids with chapters the user has not seen, comma separated. */
	/** Keeps the ids and marks each book with its stored chapters after the one of its last update. */
	public void setHasNewIds(long userId, String ids) {
		saveExtra(userId, "UserExtraHasNewIds", ids);
		for (String id : ids.split(",")) {
			BookItem book = getBook(Integer.parseInt(id), userId);
			if (book != null) {
				int count = 0;
				for (int chapterId : ChapterDao.get(application, book.bookId, userId).getChapterMap().keySet()) {
					count += chapterId > book.lastReadChapterId ? 1 : 0;
				}
				ContentValues cv = new ContentValues();
				cv.put("NewChapterCount", count);
				db().update("book", cv, "BookId=?", new String[] { String.valueOf(book.localId) });
			}
		}
	}

	/** Keeps the tokens of a sign-in and when it happened. */
	public void saveLogin(long userId, String userToken, String cmfuToken) {
		saveLabel("SettingUserToken", userToken);
		saveLabel("SettingCmfuToken", cmfuToken);
		saveExtra(userId, "UserExtraLoginTime", String.valueOf(System.currentTimeMillis()));
		saveExtra(userId, "UserExtraUserToken", userToken);
	}

	/** The users signed in on this device, from the token each one's last sign-in kept. */
	public ArrayList<DownloadRecord> getUserRecords() {
		ArrayList<DownloadRecord> users = new ArrayList<DownloadRecord>();
		Cursor c = db().query("userextra", new String[] { "Value" }, "Key=?", new String[] { "UserExtraUserToken" },
				null, null, "QDUserId");
		try {
			while (c.moveToNext()) {
				DownloadRecord user = DownloadRecord.parse(c.getString(0));
				if (user != null) {
					users.add(user);
				}
			}
		} finally {
			c.close();
		}
		return users;
	}

	/** Forgets a user of this device: the kept sign-in, the per-user extras and the share tokens. */
	public void deleteRecord(long userId) {
		String[] args = new String[] { String.valueOf(userId) };
		db().delete("userextra", "QDUserId=?", args);
		db().delete("sharetoken", "QDUserId=?", args);
	}

	// ----- share tokens -----

	/** The weibo tokens of a user; a record with empty tokens when none are stored. */
	public ReadingRecord getReadingRecord(long userId) {
		ReadingRecord record = new ReadingRecord();
		Cursor c = db().query("sharetoken", null, "QDUserId=?", new String[] { String.valueOf(userId) }, null, null, null);
		try {
			if (c.moveToFirst()) {
				record.sinaToken = c.getString(c.getColumnIndex("SinaToken"));
				record.sinaExpireTime = c.getLong(c.getColumnIndex("SinaExpireTime"));
				record.tencentToken = c.getString(c.getColumnIndex("TencentToken"));
				record.tencentExpireTime = c.getLong(c.getColumnIndex("TencentExpireTime"));
			}
		} finally {
			c.close();
		}
		return record;
	}

	// ----- event log -----

	public void addEventLog(String page, String itemId, String position, String action, String target, String extra) {
		ContentValues cv = new ContentValues();
		cv.put("Page", page);
		cv.put("ItemId", itemId);
		cv.put("Position", position);
		cv.put("Action", action);
		cv.put("Target", target);
		cv.put("Extra", extra);
		cv.put("LogTime", System.currentTimeMillis());
		db().insert("eventlog", null, cv);
	}
}
