package com.jaltelio.QDReader.DataAccess;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jaltelio.QDReader.model.BookShelfHelper;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.LabelPair;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The chapter list of one store book for one user: its chapters, volumes and cached chapter
 * content, in a database file in the book's own folder (&lt;bookDir&gt;/&lt;userId&gt;/&lt;bookId&gt;/).
 * One open instance is kept per book and user.
 */
public final class ChapterDao {
	private static final String FILE_NAME = "chapters.db";
	private static final HashMap<String, ChapterDao> OPEN = new HashMap<String, ChapterDao>();

	private final BaseApplication app;
	private final int bookId;
	private final long userId;
	private SQLiteDatabase db;

	private ChapterDao(BaseApplication app, int bookId, long userId) {
		this.app = app;
		this.bookId = bookId;
		this.userId = userId;
	}

	private static String key(int bookId, long userId) {
		return userId + "/" + bookId;
	}

	/** The chapter list of the book for the user, opened on first use. */
	public static synchronized ChapterDao get(BaseApplication app, int bookId, long userId) {
		String key = key(bookId, userId);
		ChapterDao dao = OPEN.get(key);
		if (dao == null) {
			dao = new ChapterDao(app, bookId, userId);
			OPEN.put(key, dao);
		}
		return dao;
	}

	/** The chapter list to be refreshed from the server by execute(). */
	public static ChapterDao loadChapters(BaseApplication app, int bookId, long userId) {
		return get(app, bookId, userId);
	}

	/** Closes and deletes the chapter list and cached content of the book for the user. */
	public static synchronized void deleteByBook(int bookId, long userId) {
		ChapterDao dao = OPEN.remove(key(bookId, userId));
		if (dao != null) {
			dao.close();
		}
		BaseApplication app = BaseApplication.getInstance();
		File file = new File(app.getAppHelper().getBookDir(userId, bookId) + FILE_NAME);
		if (file.exists()) {
			file.delete();
		}
	}

	/** Closes every open chapter list, as when the books change hands to another user. */
	public static synchronized void clearAll() {
		for (Iterator<ChapterDao> it = OPEN.values().iterator(); it.hasNext();) {
			it.next().close();
		}
		OPEN.clear();
	}

	private synchronized SQLiteDatabase db() {
		if (db == null || !db.isOpen()) {
			File file = new File(app.getAppHelper().getBookDir(userId, bookId) + FILE_NAME);
			db = SQLiteDatabase.openOrCreateDatabase(file, null);
			db.execSQL("CREATE TABLE IF NOT EXISTS chapter (ChapterId INTEGER PRIMARY KEY, ChapterName TEXT,"
					+ " VolumeIndex INTEGER, VolumeCode TEXT, Position INTEGER, UpdateTime INTEGER, WordCount INTEGER,"
					+ " UniqueId INTEGER, PageNum INTEGER, VipFlag INTEGER DEFAULT 0, IsBought INTEGER DEFAULT 0,"
					+ " State INTEGER DEFAULT 0, Size INTEGER DEFAULT 0, Content BLOB, Extra BLOB)");
			db.execSQL("CREATE TABLE IF NOT EXISTS volume (VolumeCode TEXT PRIMARY KEY, VolumeName TEXT)");
		}
		return db;
	}

	public synchronized void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
		db = null;
	}

	/** Fetches the chapter list of the book from the server into this store; 0 on success. */
	public int execute() {
		return BookShelfHelper.refreshChapterList(bookId, app, app.getDataAccess(), true);
	}

	private static ContentValues values(ChapterItem c) {
		ContentValues cv = new ContentValues();
		cv.put("ChapterId", c.chapterId);
		cv.put("ChapterName", c.chapterName);
		cv.put("VolumeIndex", c.volumeIndex);
		cv.put("VolumeCode", c.volumeCode);
		cv.put("Position", c.position);
		cv.put("UpdateTime", c.updateTime);
		cv.put("WordCount", c.wordCount);
		cv.put("UniqueId", c.uniqueId);
		cv.put("PageNum", c.pageNum);
		cv.put("VipFlag", c.vipFlag);
		cv.put("IsBought", c.isBought);
		return cv;
	}

	/** Adds the chapters; a chapter already stored takes the new fields and keeps its download state. */
	public synchronized void insertChapters(List<ChapterItem> chapters) {
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			for (ChapterItem c : chapters) {
				// A chapter already stored keeps its download state and content.
				if (db.insertWithOnConflict("chapter", null, values(c), SQLiteDatabase.CONFLICT_IGNORE) == -1) {
					db.update("chapter", values(c), "ChapterId=?", new String[] { String.valueOf(c.chapterId) });
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Updates the listed fields of stored chapters, keeping their download state and content. */
	public synchronized void updateChapters(List<ChapterItem> chapters) {
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			for (ChapterItem c : chapters) {
				db.update("chapter", values(c), "ChapterId=?", new String[] { String.valueOf(c.chapterId) });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Records the download state of a chapter and the size of its cached VIP content. */
	public synchronized void updateChapter(int chapterId, int state, long size) {
		ContentValues cv = new ContentValues();
		cv.put("State", state);
		cv.put("Size", size);
		db().update("chapter", cv, "ChapterId=?", new String[] { String.valueOf(chapterId) });
	}

	/** Adds volumes (first: code, second: name); a code already stored gets the new name. */
	public synchronized void insertVolumes(List<LabelPair> volumes) {
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			for (LabelPair v : volumes) {
				ContentValues cv = new ContentValues();
				cv.put("VolumeCode", v.first);
				cv.put("VolumeName", v.second);
				db.insertWithOnConflict("volume", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized ArrayList<LabelPair> getVolumes() {
		ArrayList<LabelPair> list = new ArrayList<LabelPair>();
		Cursor c = db().query("volume", null, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				LabelPair v = new LabelPair();
				v.first = c.getString(0);
				v.second = c.getString(1);
				list.add(v);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Every chapter in reading order (volume, then position in it). */
	public synchronized ArrayList<ChapterItem> getChapterList() {
		ArrayList<ChapterItem> list = new ArrayList<ChapterItem>();
		Cursor c = db().query("chapter", null, null, null, null, null, "VolumeIndex, Position, ChapterId");
		try {
			while (c.moveToNext()) {
				ChapterItem ch = new ChapterItem();
				ch.bookId = bookId;
				ch.userId = userId;
				ch.chapterId = c.getInt(c.getColumnIndex("ChapterId"));
				ch.chapterName = c.getString(c.getColumnIndex("ChapterName"));
				ch.volumeIndex = c.getInt(c.getColumnIndex("VolumeIndex"));
				ch.volumeCode = c.getString(c.getColumnIndex("VolumeCode"));
				ch.position = c.getInt(c.getColumnIndex("Position"));
				ch.updateTime = c.getLong(c.getColumnIndex("UpdateTime"));
				ch.wordCount = c.getInt(c.getColumnIndex("WordCount"));
				ch.uniqueId = c.getLong(c.getColumnIndex("UniqueId"));
				ch.pageNum = c.getInt(c.getColumnIndex("PageNum"));
				ch.vipFlag = c.getInt(c.getColumnIndex("VipFlag"));
				ch.isBought = c.getInt(c.getColumnIndex("IsBought"));
				ch.state = c.getInt(c.getColumnIndex("State"));
				ch.size = c.getLong(c.getColumnIndex("Size"));
				list.add(ch);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** The chapters keyed by chapter id. */
	public HashMap<Integer, ChapterItem> getChapterMap() {
		HashMap<Integer, ChapterItem> map = new HashMap<Integer, ChapterItem>();
		for (ChapterItem c : getChapterList()) {
			map.put(c.chapterId, c);
		}
		return map;
	}

	/** The first VIP chapter not yet bought, or 0 when there is none. */
	public synchronized int getBuyableChapterId() {
		Cursor c = db().query("chapter", new String[] { "ChapterId" }, "VipFlag=1 and IsBought=0", null, null, null,
				"VolumeIndex, Position, ChapterId", "1");
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/** The update time of the newest chapter, or 0 for an empty list. */
	public synchronized long getLastUpdateTime() {
		Cursor c = db().rawQuery("select max(UpdateTime) from chapter", null);
		try {
			return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : 0L;
		} finally {
			c.close();
		}
	}

	private synchronized byte[] blob(int chapterId, String column) {
		Cursor c = db().query("chapter", new String[] { column }, "ChapterId=?", new String[] { String.valueOf(chapterId) },
				null, null, null);
		try {
			return c.moveToFirst() && !c.isNull(0) ? c.getBlob(0) : null;
		} finally {
			c.close();
		}
	}

	/** The size record kept with a cached chapter, or null. */
	public byte[] loadBytes(int chapterId) {
		return blob(chapterId, "Extra");
	}

	/** The cached content of a chapter as stored, or null. */
	public byte[] loadRawBytes(int chapterId) {
		return blob(chapterId, "Content");
	}

	/** The cached content of a chapter as text (GB2312, as the chapter files are), or null. */
	public String loadText(int chapterId) {
		byte[] data = loadRawBytes(chapterId);
		if (data == null) {
			return null;
		}
		try {
			return new String(data, "GB2312");
		} catch (java.io.UnsupportedEncodingException e) {
			return new String(data);
		}
	}
}
