package com.jaltelio.QDReader.DataAccess;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The reader's database: the shelf (book), the trial history (history_book), bought chapters,
 * local text chapters, delete log, shelf groups, bookmarks, settings and per-user extras, ids of
 * handled books, share tokens, pending chapter-list requests and the event log. DataStore and
 * DataProvider share the one instance.
 */
final class DbHelper extends SQLiteOpenHelper {
	static final String NAME = "QDReader.db";
	static final int VERSION = 1;
	private static DbHelper instance;

	private static final String BOOK_COLUMNS = "(BookId INTEGER PRIMARY KEY AUTOINCREMENT, QDBookId INTEGER DEFAULT 0,"
			+ " QDUserId INTEGER DEFAULT 0, BookName TEXT, Author TEXT, AuthorPinyin TEXT, BookNamePinyin TEXT,"
			+ " CategoryId INTEGER DEFAULT 0, CategoryType INTEGER DEFAULT 0, Type TEXT, Status INTEGER DEFAULT 0,"
			+ " BookStatus TEXT, FilePath TEXT, FileSize INTEGER DEFAULT 0, CoverPath TEXT, Position INTEGER DEFAULT 0,"
			+ " Position2 INTEGER DEFAULT 0, Position3 INTEGER DEFAULT 0, ReadPercent REAL DEFAULT 0, BookUrl TEXT,"
			+ " LastReadTime INTEGER DEFAULT 0, LastReadChapterId INTEGER DEFAULT 0, LastReadChapterTime INTEGER DEFAULT 0,"
			+ " LocalLastChapterId INTEGER DEFAULT 0, LocalLastChapterName TEXT, LocalLastChapterTime INTEGER DEFAULT 0,"
			+ " LocalLastVipChapterId INTEGER DEFAULT 0, LocalLastVipChapterName TEXT, LocalLastVipChapterTime INTEGER DEFAULT 0,"
			+ " SignStatus TEXT, IsCanPraise INTEGER DEFAULT 0, EnableBookUnitLease INTEGER DEFAULT 0,"
			+ " EnableBookUnitBuy INTEGER DEFAULT 0, LastRentExpiredTime INTEGER, BookUnitId INTEGER DEFAULT 0,"
			+ " PageCount INTEGER DEFAULT 0, PageOffsets TEXT, OpenCount INTEGER DEFAULT 0, UpdateNotify INTEGER DEFAULT 0,"
			+ " AutoBuy INTEGER DEFAULT 0, LastUpdateTime INTEGER DEFAULT 0, NewChapterCount INTEGER DEFAULT 0,"
			+ " FromSource TEXT, RpId INTEGER DEFAULT 0, Mode INTEGER DEFAULT 0)";

	static synchronized DbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbHelper(context.getApplicationContext());
		}
		return instance;
	}

	private DbHelper(Context context) {
		super(context, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE book " + BOOK_COLUMNS);
		db.execSQL("CREATE TABLE history_book " + BOOK_COLUMNS);
		db.execSQL("CREATE TABLE buyedchapterlist (Id INTEGER PRIMARY KEY AUTOINCREMENT, QDBookId INTEGER,"
				+ " QDUserId INTEGER, ChapterId INTEGER, BuyTime INTEGER)");
		db.execSQL("CREATE TABLE txtchapter (Id INTEGER PRIMARY KEY AUTOINCREMENT, BookId INTEGER,"
				+ " ChapterIndex INTEGER, ChapterName TEXT, StartPos INTEGER, EndPos INTEGER)");
		db.execSQL("CREATE TABLE BookDeleteLog (Id INTEGER PRIMARY KEY AUTOINCREMENT, QDBookId INTEGER,"
				+ " QDUserId INTEGER, LogTime INTEGER)");
		db.execSQL("CREATE TABLE category (CategoryId INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT,"
				+ " Type INTEGER DEFAULT 0, QDUserId INTEGER DEFAULT 0, CreateTime INTEGER, Flag INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE bookmark (Id INTEGER PRIMARY KEY AUTOINCREMENT, BookId INTEGER, Title TEXT,"
				+ " ChapterIndex INTEGER, Position INTEGER, Progress REAL, CreateTime INTEGER, UpdateTime INTEGER)");
		db.execSQL("CREATE TABLE setting (Key TEXT PRIMARY KEY, Value TEXT)");
		db.execSQL("CREATE TABLE userextra (QDUserId INTEGER, Key TEXT, Value TEXT, PRIMARY KEY (QDUserId, Key))");
		db.execSQL("CREATE TABLE bookid (QDBookId INTEGER PRIMARY KEY, CreateTime INTEGER)");
		db.execSQL("CREATE TABLE sharetoken (QDUserId INTEGER PRIMARY KEY, SinaToken TEXT, SinaExpireTime INTEGER,"
				+ " TencentToken TEXT, TencentExpireTime INTEGER)");
		db.execSQL("CREATE TABLE chapterlistrequest (QDBookId INTEGER PRIMARY KEY, RequestTime INTEGER)");
		db.execSQL("CREATE TABLE eventlog (Id INTEGER PRIMARY KEY AUTOINCREMENT, Page TEXT, ItemId TEXT,"
				+ " Position TEXT, Action TEXT, Target TEXT, Extra TEXT, LogTime INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 is the only schema so far.
	}
}
