package com.jaltelio.QDReader.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 书籍对象: one row of the "book" table. bookId is the server's book id (QDBookId) and localId
 * the row's own BookId. Fields without a column (progressText, timeText) are only filled for
 * display.
 */
public final class BookItem {
	public int localId;
	public int bookId;
	public long userId;
	public String name;
	public String author;
	public int categoryId;
	/** "qd" for books from the store, "txt", "umd", "epub" or "chm" for local files. */
	public String type;
	/** -1 while the book is only known from the server and has not been fetched. */
	public int state;
	public String bookStatus;
	public String filePath;
	public long fileSize;
	public String coverPath;
	public int readPosition;
	public int chapterIndex;
	public int startPage;
	public float progress;
	public String bookUrl;
	/** Last read time. */
	public long timestamp;
	public int lastReadChapterId;
	public long lastReadChapterTime;
	public int lastChapterId;
	public String lastChapterName;
	public long lastChapterTime;
	public int lastVipChapterId;
	public String lastVipChapterName;
	public long lastVipChapterTime;
	public String signStatus;
	public int canPraise;
	public int enableUnitLease;
	public int enableUnitBuy;
	public long leaseExpiredTime;
	public int bookUnitId;
	public int pageCount;
	public int openCount;
	public int updateNotify;
	public long lastUpdateTime;
	public int newChapterCount;
	public String from;
	public int rpId;
	public int mode;
	public String progressText;
	public String timeText;

	/**
	 * The columns of the "book" table this item writes. localId is left out, so an insert gets a
	 * new BookId and an update keeps the row's own.
	 */
	public ContentValues toValues() {
		ContentValues cv = new ContentValues();
		cv.put("QDBookId", bookId);
		cv.put("QDUserId", userId);
		cv.put("BookName", name);
		cv.put("Author", author);
		cv.put("CategoryId", categoryId);
		cv.put("Type", type);
		cv.put("Status", state);
		cv.put("BookStatus", bookStatus);
		cv.put("FilePath", filePath);
		cv.put("FileSize", fileSize);
		cv.put("CoverPath", coverPath);
		cv.put("Position", readPosition);
		cv.put("Position2", chapterIndex);
		cv.put("Position3", startPage);
		cv.put("ReadPercent", progress);
		cv.put("BookUrl", bookUrl);
		cv.put("LastReadTime", timestamp);
		cv.put("LastReadChapterId", lastReadChapterId);
		cv.put("LastReadChapterTime", lastReadChapterTime);
		cv.put("LocalLastChapterId", lastChapterId);
		cv.put("LocalLastChapterName", lastChapterName);
		cv.put("LocalLastChapterTime", lastChapterTime);
		cv.put("LocalLastVipChapterId", lastVipChapterId);
		cv.put("LocalLastVipChapterName", lastVipChapterName);
		cv.put("LocalLastVipChapterTime", lastVipChapterTime);
		cv.put("SignStatus", signStatus);
		cv.put("IsCanPraise", canPraise);
		cv.put("EnableBookUnitLease", enableUnitLease);
		cv.put("EnableBookUnitBuy", enableUnitBuy);
		cv.put("LastRentExpiredTime", leaseExpiredTime);
		cv.put("BookUnitId", bookUnitId);
		cv.put("PageCount", pageCount);
		cv.put("OpenCount", openCount);
		cv.put("UpdateNotify", updateNotify);
		cv.put("LastUpdateTime", lastUpdateTime);
		cv.put("NewChapterCount", newChapterCount);
		cv.put("FromSource", from);
		cv.put("RpId", rpId);
		cv.put("Mode", mode);
		return cv;
	}

	/**
	 * Reads the row under the cursor. Columns the query did not select keep their defaults.
	 */
	public static BookItem fromCursor(Cursor c) {
		BookItem b = new BookItem();
		b.localId = getInt(c, "BookId");
		b.bookId = getInt(c, "QDBookId");
		b.userId = getLong(c, "QDUserId");
		b.name = getString(c, "BookName");
		b.author = getString(c, "Author");
		b.categoryId = getInt(c, "CategoryId");
		b.type = getString(c, "Type");
		b.state = getInt(c, "Status");
		b.bookStatus = getString(c, "BookStatus");
		b.filePath = getString(c, "FilePath");
		b.fileSize = getLong(c, "FileSize");
		b.coverPath = getString(c, "CoverPath");
		b.readPosition = getInt(c, "Position");
		b.chapterIndex = getInt(c, "Position2");
		b.startPage = getInt(c, "Position3");
		int i = c.getColumnIndex("ReadPercent");
		b.progress = (i < 0 || c.isNull(i)) ? 0f : c.getFloat(i);
		b.bookUrl = getString(c, "BookUrl");
		b.timestamp = getLong(c, "LastReadTime");
		b.lastReadChapterId = getInt(c, "LastReadChapterId");
		b.lastReadChapterTime = getLong(c, "LastReadChapterTime");
		b.lastChapterId = getInt(c, "LocalLastChapterId");
		b.lastChapterName = getString(c, "LocalLastChapterName");
		b.lastChapterTime = getLong(c, "LocalLastChapterTime");
		b.lastVipChapterId = getInt(c, "LocalLastVipChapterId");
		b.lastVipChapterName = getString(c, "LocalLastVipChapterName");
		b.lastVipChapterTime = getLong(c, "LocalLastVipChapterTime");
		b.signStatus = getString(c, "SignStatus");
		b.canPraise = getInt(c, "IsCanPraise");
		b.enableUnitLease = getInt(c, "EnableBookUnitLease");
		b.enableUnitBuy = getInt(c, "EnableBookUnitBuy");
		b.leaseExpiredTime = getLong(c, "LastRentExpiredTime");
		b.bookUnitId = getInt(c, "BookUnitId");
		b.pageCount = getInt(c, "PageCount");
		b.openCount = getInt(c, "OpenCount");
		b.updateNotify = getInt(c, "UpdateNotify");
		b.lastUpdateTime = getLong(c, "LastUpdateTime");
		b.newChapterCount = getInt(c, "NewChapterCount");
		b.from = getString(c, "FromSource");
		b.rpId = getInt(c, "RpId");
		b.mode = getInt(c, "Mode");
		return b;
	}

	private static int getInt(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		return (i < 0 || c.isNull(i)) ? 0 : c.getInt(i);
	}

	private static long getLong(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		return (i < 0 || c.isNull(i)) ? 0L : c.getLong(i);
	}

	private static String getString(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		return (i < 0 || c.isNull(i)) ? "" : c.getString(i);
	}
}
