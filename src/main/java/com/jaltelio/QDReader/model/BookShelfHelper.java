/*
 * Static helpers manage the book shelf: they register local files or downloaded books, merge
 * server chapter and volume lists into each book's ChapterDao, delete books with their files and
 * rows, and run the shelf synchronisation. Network work goes through ChapterRequest, and storage
 * goes through DataStore or BaseApplication.getDataAccess(), often as DbOperation lists applied in
 * one applyBatch call. syncBookShelf drives a fixed order: upload recent reading state, then apply
 * the server's insert list, delete list, chapter updates, category names and new-chapter ids, and
 * store the server time only when every step has succeeded. Failures come back as negative int
 * codes or false, and each caught exception is printed rather than rethrown.
 */
package com.jaltelio.QDReader.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.jaltelio.QDReader.DataAccess.ChapterDao;
import com.jaltelio.QDReader.DataAccess.DataStore;
import com.jaltelio.QDReader.DataAccess.DbAction;
import com.jaltelio.QDReader.DataAccess.DbOperation;
import com.jaltelio.QDReader.NetworkApi.ChapterRequest;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.HtmlReadActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.util.FileTextReader;
import com.jaltelio.QDReader.util.HexCodec;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so all shared state lives in DataStore, ChapterDao,
 * BaseApplication and the files on disk.
 */
public final class BookShelfHelper {

	/**
	 * Registers a local file by its extension and returns the stored row looked up by path. If the
	 * path is already stored, nothing is added and the existing row is returned. Only txt records
	 * the real file length; umd, epub and chm store fileSize 0. State is set explicitly only for
	 * txt and epub.
	 */
	public static BookItem importLocalBook(String fullPath, int categoryId, DataStore dataStore){

		// The default applies when no later check matches, so a file with an unrecognised
		// extension is imported as txt. Matching lower-cases the path, so "A.EPUB" counts as epub.
		int bookType = 2; // txt
		if (fullPath.toLowerCase().endsWith(".umd")) {
			bookType = 3; // umd
		}
		if (fullPath.toLowerCase().endsWith(".epub")) {
			bookType = 4; // epub
		}
		if (fullPath.toLowerCase().endsWith(".chm")) {
			bookType = 5; // chm
		}

		if (bookType == 2) {
			if (!dataStore.containsPath(fullPath)) {
				BookItem book = new BookItem();
				// The name is the part after the last '/'. With no '/', lastIndexOf gives -1 and
				// the whole path is kept, e.g. "a.txt" stays "a.txt".
				book.name = fullPath.substring(fullPath.lastIndexOf("/") + 1);
				book.coverPath = "";
				book.filePath = fullPath;
				book.fileSize = new File(book.filePath).length();
				book.readPosition = 0;
				book.chapterIndex = 0;
				book.state = 0;
				book.type = "txt";
				book.categoryId = categoryId;
				book.timestamp = System.currentTimeMillis();
				book.author = "";
				
				dataStore.addBook(book);
			}
		} else if (bookType == 3) { // umd
			if (!dataStore.containsPath(fullPath)) {
				BookItem book = new BookItem();
				book.name = fullPath.substring(fullPath.lastIndexOf("/") + 1);
				book.coverPath = "";
				book.filePath = fullPath;
				book.fileSize = 0;
				book.readPosition = 0;
				book.chapterIndex = 0;
				book.categoryId = categoryId;
				book.type = "umd";
				book.author = "";
				book.timestamp = System.currentTimeMillis();
				dataStore.addBook(book);
			}
		} else if (bookType == 4) { // epub
			if (!dataStore.containsPath(fullPath)) {
				BookItem book = new BookItem();
				book.name = fullPath.substring(fullPath.lastIndexOf("/") + 1);
				book.coverPath = "";
				book.filePath = fullPath;
				book.fileSize = 0;
				book.readPosition = 0;
				book.chapterIndex = 0;
				book.state = 0;
				book.categoryId = categoryId;
				book.type = "epub";
				book.author = "";
				book.timestamp = System.currentTimeMillis();
				dataStore.addBook(book);
			}
		} else if (bookType == 5) {
			if (!dataStore.containsPath(fullPath)) {
				BookItem book = new BookItem();
				book.name = fullPath.substring(fullPath.lastIndexOf("/") + 1);
				book.coverPath = "";
				book.filePath = fullPath;
				book.fileSize = 0;
				book.readPosition = 0;
				book.chapterIndex = 0;
				book.categoryId = categoryId;
				book.type = "chm";
				book.author = "";
				book.timestamp = System.currentTimeMillis();
				dataStore.addBook(book);
			}
		}
		// Re-read from the store so that new and already-present paths both return the store's
		// row. The result can be null if the store holds nothing for this path.
		BookItem book = dataStore.getBookByPath(fullPath);
		
		return book;
	}

	/**
	 * Uses defaultShelf true, so a book new to the shelf gets categoryId -100 and a second write
	 * through updateBook after insertion.
	 */
	public static int saveBook(BookItem book, ArrayList<LabelPair> volumes, ArrayList<ChapterItem> chapters,
			BaseApplication app){
		return saveBookInternal(book, volumes, chapters, app, true);
	}
	
	/**
	 * Normalises the item to a "qd" book of the logged-in user and copies a cached cover if one
	 * exists. It then writes the row, saveBook for an existing book and addBook for a new one, and
	 * inserts the given chapters and volumes into the book's ChapterDao. Returns 0 in every case;
	 * chapter and volume insert errors are only printed.
	 */
	private static int saveBookInternal(BookItem book, ArrayList<LabelPair> volumes, ArrayList<ChapterItem> chapters,
			BaseApplication app, boolean defaultShelf){
		// 书架中尚无此书
		boolean isNew = app.getDataAccess().getBook(book.bookId, app.getLoginUserId()) == null;
		// A new book gets category 1 when the new-shelf option is off. The defaultShelf assignment
		// below can still replace it with -100, and that later assignment wins.
		if (isNew && !app.isNewShelfEnabled()) {
			book.categoryId = 1;
		}

		// The path depends only on bookId, e.g. bookId 123 gives <bookDir>123.qd.
		book.filePath = app.getAppHelper().getBookDir() + book.bookId + ".qd";
		book.type = "qd";
		book.timestamp = System.currentTimeMillis();
		if (isNew && defaultShelf) {
			book.categoryId = -100;
		}
		book.userId = app.getLoginUserId();
		book.state = 0;

		String imgUrl;
		// Ids at or above 50000000 use the id-query cover endpoint and lower ids use the
		// path-based one, e.g. 49999999 takes the second form.
		if (book.bookId >= 50000000) {
			imgUrl = "http://cover.bookcloud.example/GetBookCover.ashx?bookid=" + book.bookId;
		} else {
			imgUrl = "http://image.bookcloud.example/books/" + book.bookId + "/" + book.bookId + ".jpg";
		}
		String coverFilePath = app.getAppHelper().getCoverDir() + book.bookId + ".jpg";
		// The image cache names each file by the hex encoding of its URL bytes, so this rebuilds
		// the cache key used to find an already-downloaded cover.
		String coverUrl = HexCodec.encode(imgUrl.getBytes());
		String imageCacheDir = app.getAppHelper().getImageCacheDir();
		// Creating the cache directory is best-effort. Any exception is printed and the lookup
		// below simply finds no file.
		try {
			File dir = new File(imageCacheDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		File imgFile = new File(imageCacheDir + coverUrl);
		// The copy happens only when the cached image exists, but coverPath is set to the cover
		// file path either way.
		if (imgFile.exists()) {
            FileTextReader.copyFile(imgFile, new File(coverFilePath),
                    false);
        }
		book.coverPath = coverFilePath;
		
		// Existing rows are overwritten with saveBook. New rows are inserted and, for the default
		// shelf, written again through updateBook.
		if (!isNew) {
			app.getDataAccess().saveBook(book);
		} else {
			app.getDataAccess().addBook(book);
			if (defaultShelf) {
				app.getDataAccess().updateBook(book);
			}
		}

		// Chapters are kept per book and per user, so the DAO must be fetched after userId has
		// been assigned above.
		ChapterDao cd = ChapterDao.get(app, book.bookId, book.userId);

		try {
			// The chapters list is used without a null check, so callers pass an empty list rather
			// than null; volumes may be null.
			if (chapters.size() > 0) {
				cd.insertChapters(chapters);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        try{
            if (volumes != null && volumes.size() > 0) {
                cd.insertVolumes(volumes);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

		return 0;
	}

	/**
	 * Builds or updates a BookItem from a server JSON object and its Chapters and Volumes arrays,
	 * then hands it to saveBookInternal. Returns -1 for a null object, otherwise
	 * saveBookInternal's result. Missing keys fall back to the opt defaults, 0 or an empty string.
	 */
	public static int saveBookFromJson(int qdbookId, JSONObject qdBook, BaseApplication app, boolean defaultShelf) {
		if (qdBook == null) {
			return -1;
		}

		// The row is looked up by the argument id, while bookId itself is overwritten from the
		// JSON "BookId" below.
		BookItem aBook = app.getDataAccess().getBook(qdbookId, app.getLoginUserId());
		if (aBook == null) {
			aBook = new BookItem();
			// Only a book not yet stored gets the default category; an existing book keeps its
			// categoryId.
			if (!app.isNewShelfEnabled()) {
				aBook.categoryId = 1;
			}
		}
		aBook.bookId = qdBook.optInt("BookId");
		aBook.name = qdBook.optString("BookName");
		aBook.filePath = app.getAppHelper().getBookDir() + qdbookId + ".qd";
		aBook.type = "qd";
		aBook.state = 0;
		aBook.timestamp = System.currentTimeMillis();

		aBook.author = qdBook.optString("AuthorName");
		
		aBook.bookStatus = qdBook.optString("BookStatus");
		
		aBook.lastChapterId = qdBook.optInt("LastChapterId");
		aBook.lastChapterName = qdBook.optString("LastChapterName");
		aBook.lastChapterTime = qdBook.optLong("LastChapterTime");
		aBook.lastVipChapterId = qdBook.optInt("LastVipChapterId");
		aBook.lastVipChapterName = qdBook.optString("LastVipChapterName");
		aBook.lastVipChapterTime = qdBook.optLong("LastVipChapterTime");
		
		aBook.signStatus = qdBook.optString("SignStatus");
		aBook.canPraise = qdBook.optInt("IscanPraise");
		aBook.enableUnitLease = qdBook.optInt("EnableBookUnitLease");
		aBook.enableUnitBuy = qdBook.optInt("EnableBookUnitBuy");
		
		// From and RpId are copied only when present, so an existing row keeps its earlier values
		// when the server omits them.
		if(qdBook.has("From")){
			aBook.from = qdBook.optString("From");
		}
		if(qdBook.has("RpId")){
			aBook.rpId = qdBook.optInt("RpId");
		}

		ArrayList<ChapterItem> chapters = new ArrayList<ChapterItem>();
		try {
			// Chapters use short keys: c id, n name, v volume index, p position, t update time, w
			// word count, vc volume code, ui unique id, pn page number.
			JSONArray jsonChapters = qdBook.optJSONArray("Chapters");
            if(jsonChapters != null) {
                for (int i = 0; i < jsonChapters.length(); i++) {
                    // A non-object element makes the cast or the following reads throw. The catch
                    // then stops parsing, and the chapters read so far are still saved.
                    JSONObject jsonChapter = (JSONObject) jsonChapters.opt(i);
                    ChapterItem c = new ChapterItem();
                    c.chapterId = jsonChapter.optInt("c");
                    c.chapterName = jsonChapter.optString("n");
                    c.volumeIndex = jsonChapter.optInt("v");
                    c.position = jsonChapter.optInt("p");
                    c.updateTime = jsonChapter.optLong("t");
                    c.wordCount = jsonChapter.optInt("w");
                    c.volumeCode = jsonChapter.optString("vc");
                    c.uniqueId = jsonChapter.optLong("ui");
                    c.pageNum = jsonChapter.optInt("pn");
                    chapters.add(c);
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 卷列表
		ArrayList<LabelPair> volumes = new ArrayList<LabelPair>();
        // Each volume pair holds VolumeCode in first and VolumeName in second, the same layout
        // that fetchNewChapters builds from chapter entries.
        if(qdBook.has("Volumes")){
            try{
                JSONArray jsonVolumes = qdBook.optJSONArray("Volumes");
                if(jsonVolumes != null){
                    for (int i = 0; i < jsonVolumes.length(); i++) {
                        JSONObject jsonVolume = (JSONObject) jsonVolumes.opt(i);
                        LabelPair l = new LabelPair();
                        l.first = jsonVolume.optString("VolumeCode");
                        l.second = jsonVolume.optString("VolumeName");
                        volumes.add(l);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

		return saveBookInternal(aBook, volumes, chapters, app, defaultShelf);
	}

	/**
	 * Downloads book info and the chapter list for a book. It inserts only chapters whose ids are
	 * not yet stored, adds new volumes, applies updated chapters and then refreshes the stored
	 * book's metadata. Returns 0, or -2 on refused access, a null server list or a JSON error.
	 */
	public static int fetchChapterList(int bookId, BaseApplication app, DataStore dataStore) {
		ChapterRequest request = new ChapterRequest(app, bookId);
		long userId = app.getLoginUserId();
		BookItem aBook = dataStore.getBook(bookId, userId);
		ChapterDao cd = ChapterDao.get(app, bookId, userId);
		HashMap<Integer, ChapterItem> chpMap = new HashMap<Integer, ChapterItem>();
		chpMap = cd.getChapterMap();

		// A refusal returns -2 before anything is fetched or written.
		if (!request.checkAccess(0, 1)) {
			return -2;
		}

		try {
			BookItem serverBook = request.fetchBookInfo();
			serverBook.userId = userId;
			// A book not yet on the shelf is added from the server data so that the re-read
			// further down finds a row.
			if (aBook == null) {
				dataStore.addBook(serverBook);
			}
			ChapterItem[] changeList = request.fetchChapters();
			// A null list returns -2, but a book added just above stays in the store.
			if (changeList == null) {
				return -2;
			}

			ArrayList<ChapterItem> chapterList = new ArrayList<ChapterItem>();

			int count = changeList.length;
			for (int i = 0; i < count; i++) {
				ChapterItem chapterItem = changeList[i];
				// Chapters already known by id are skipped, e.g. stored ids {1,2} and server ids
				// {1,2,3} insert only 3.
				if (!chpMap.containsKey(chapterItem.chapterId)) {
					chapterList.add(chapterItem);
				}
			}

			if (chapterList.size() > 0) {
				cd.insertChapters(chapterList);
			}

			ArrayList<LabelPair> lyrics = request.getNewVolumes();
			if (lyrics == null) {
				return -2;
			}
			if (lyrics.size() > 0) {
				cd.insertVolumes(lyrics);
			}
			// 更新已变更的章节
			ArrayList<ChapterItem> changedChapters = request.getUpdatedChapters();
			if (changedChapters == null) {
				return -2;
			}
			if (changedChapters.size() > 0) {
				cd.updateChapters(changedChapters);
			}

			// 书封
			String imgFilePath = dataStore.application.getAppHelper().getCoverDir() + bookId + ".jpg";
			File imgFile = new File(imgFilePath);
			// Re-read so the update applies to the stored row, including one that was just added
			// from serverBook.
			aBook = dataStore.getBook(bookId, userId);
			// The cover path is set when a local cover file exists or the server reports one;
			// otherwise the previous value stays.
			if (imgFile.exists() || request.isCoverAvailable()) {
				aBook.coverPath = imgFilePath;
			}
			aBook.state = 0;
			aBook.timestamp = System.currentTimeMillis();

			aBook.bookStatus = serverBook.bookStatus;
			aBook.lastChapterId = serverBook.lastChapterId;
			aBook.lastChapterName = serverBook.lastChapterName;
			aBook.lastChapterTime = serverBook.lastChapterTime;
			aBook.lastVipChapterId = serverBook.lastVipChapterId;
			aBook.lastVipChapterName = serverBook.lastVipChapterName;
			aBook.lastVipChapterTime = serverBook.lastVipChapterTime;
			
			// This method resets the read marker to 0, whereas refreshChapterList sets it to the
			// newer of the last free and last VIP chapter.
			aBook.lastReadChapterId = 0;
			
			aBook.signStatus = serverBook.signStatus;
			aBook.canPraise = serverBook.canPraise;
			
			aBook.enableUnitBuy = serverBook.enableUnitBuy;
			aBook.enableUnitLease = serverBook.enableUnitLease;
			
			// A stored non-zero page count is kept; only a stored 0 takes the server value.
			if(aBook.pageCount == 0) {
				aBook.pageCount = serverBook.pageCount;
			}

			dataStore.saveBook(aBook);

		} catch (JSONException e) {
			e.printStackTrace();
			return -2;
		}

		return 0;
	}
	
	/**
	 * Works like fetchChapterList, but it first checks the stored owner, can force every server
	 * chapter to be written again, records the latest chapter as the read marker and saves page
	 * offsets. Returns 0, or -3 when the stored book belongs to another user. It returns -2 for
	 * refused access, a null fetch result, a missing row or a JSON error.
	 */
	public static int refreshChapterList(int bookId, BaseApplication app, DataStore dataStore, boolean compareChapter) {
		ChapterRequest request = new ChapterRequest(app, bookId);
		long userId = app.getLoginUserId();
		BookItem aBook = dataStore.getBook(bookId, userId);
		// 上次阅读到的章节
		int readChapterId = 0;
		// With compareChapter false and a stored book, an unset owner (<= 0) is claimed by the
		// current user and saved first, so the ownership check that follows passes for it. A
		// different positive owner returns -3.
		if (!compareChapter && aBook != null) {
			if (aBook.userId <= 0) {
				aBook.userId = userId;
				dataStore.saveBook(aBook);
			}
			readChapterId = aBook.lastReadChapterId;
			if (aBook.userId != userId) {
				return -3;
			}
			// A non-zero state sends 0 instead of the last read chapter to the access check.
			if (aBook.state != 0) {
				readChapterId = 0;
			}
		}

		ChapterDao cd = ChapterDao.get(app, bookId, userId);
		HashMap<Integer, ChapterItem> chpMap = new HashMap<Integer, ChapterItem>();
		chpMap = cd.getChapterMap();

		if (!request.checkAccess(readChapterId, 0)) {
			return -2;
		}

		try {
			BookItem serverBook = request.fetchBookInfo();
			serverBook.userId = userId;
			if (aBook == null) {
				dataStore.addBook(serverBook);
			}

			ChapterItem[] changeList = request.fetchChapters();
			if (changeList == null) {
				return -2;
			}
			ArrayList<ChapterItem> chapterList = new ArrayList<ChapterItem>();
			int count = changeList.length;
			for (int i = 0; i < count; i++) {
				ChapterItem chapterItem = changeList[i];
				// Forced mode writes every server chapter again but copies the stored filePath for
				// known ids, so cached chapter content stays linked. Normal mode inserts only
				// unknown ids.
				if (compareChapter) {  // 强制更新
					if (chpMap.containsKey(chapterItem.chapterId)) {
						chapterItem.filePath = chpMap.get(chapterItem.chapterId).filePath;
					}
					chapterList.add(chapterItem);
				} else {
					if (!chpMap.containsKey(chapterItem.chapterId)) {
						chapterList.add(chapterItem);
					}
				}
			}

			if (chapterList.size() > 0) {
				cd.insertChapters(chapterList);
			}

			ArrayList<LabelPair> lyrics = request.getNewVolumes();
			if (lyrics == null) {
				return -2;
			}
			if (lyrics.size() > 0) {
				cd.insertVolumes(lyrics);
			}
			// 更新已变更的章节
			ArrayList<ChapterItem> changedChapters = request.getUpdatedChapters();
			if (changedChapters == null) {
				return -2;
			}
			if (changedChapters.size() > 0) {
				cd.updateChapters(changedChapters);
			}

			// 书封
			String imgFilePath = dataStore.application.getAppHelper().getCoverDir() + bookId + ".jpg";
			File imgFile = new File(imgFilePath);
			aBook = dataStore.getBook(bookId, userId);
			if (aBook == null) {
			    return -2;
            }
			if (imgFile.exists() || request.isCoverAvailable()) {
				aBook.coverPath = imgFilePath;
			}
			aBook.state = 0;
			aBook.timestamp = System.currentTimeMillis();

			aBook.bookStatus = serverBook.bookStatus;
			aBook.lastChapterId = serverBook.lastChapterId;
			aBook.lastChapterName = serverBook.lastChapterName;
			aBook.lastChapterTime = serverBook.lastChapterTime;
			aBook.lastVipChapterId = serverBook.lastVipChapterId;
			aBook.lastVipChapterName = serverBook.lastVipChapterName;
			aBook.lastVipChapterTime = serverBook.lastVipChapterTime;
			// The read marker takes the larger of the two chapter ids together with its time, e.g.
			// free 120 and VIP 150 gives 150. Equal ids take the VIP pair.
			if (serverBook.lastChapterId > serverBook.lastVipChapterId) {
				aBook.lastReadChapterId = serverBook.lastChapterId;
				aBook.lastReadChapterTime = serverBook.lastChapterTime;
			} else {
				aBook.lastReadChapterId = serverBook.lastVipChapterId;
				aBook.lastReadChapterTime = serverBook.lastVipChapterTime;
			}

			aBook.signStatus = serverBook.signStatus;
			aBook.canPraise = serverBook.canPraise;
			
			aBook.enableUnitBuy = serverBook.enableUnitBuy;
			aBook.enableUnitLease = serverBook.enableUnitLease;
			
			if (aBook.pageCount == 0) {
				aBook.pageCount = serverBook.pageCount;
			}
			
			dataStore.saveBook(aBook);

			// Offsets are joined with commas, e.g. {0,35,80} gives "0,35,80". A null or empty
			// array leaves "", which is still passed to updatePageOffsets.
			String lastModified = "";
			int[] serverPageOffsets = request.getPageOffsets();
			StringBuffer tempLastModified = new StringBuffer();
			if (serverPageOffsets != null && serverPageOffsets.length > 0) {
				for (int i = 0; i < serverPageOffsets.length; i++) {
					tempLastModified.append(serverPageOffsets[i] + ",");
				}
				// Dropping the last character removes the comma appended after the final offset in
				// the loop.
				lastModified = tempLastModified.toString().substring(0, tempLastModified.length() - 1);
			}
			// 书籍分页修改标记
			dataStore.updatePageOffsets(bookId, lastModified, userId);

		} catch (JSONException e) {
			e.printStackTrace();
			return -2;
		}

		return 0;
	}

	/**
	 * Requests the chapters after the book's last read chapter and time, inserts them along with
	 * any volume codes not yet stored, and moves the book's last-chapter fields to the highest id
	 * received. Returns the count stored, or 0 when there are none. Failures return -1 for no
	 * local book, -2 for no response, -3 for a non-zero Result and -4 for any exception.
	 */
	public static int fetchNewChapters(int qdbookId, long qduserId, BaseApplication app) {
		ChapterRequest request = new ChapterRequest(app);
		BookItem book = app.getDataAccess().getBook(qdbookId, qduserId);
		if (book == null) {
			return -1;
		}

		JSONObject json = request.requestNewChapters(qdbookId, book.lastReadChapterId, book.lastReadChapterTime);
		if (json == null) {
			return -2;
		}

		try {
			// A missing Result defaults to -1, so it counts as a failure.
			int code = json.optInt("Result", -1);
			if (code != 0) {
				return -3;
			}

			JSONArray data = json.optJSONArray("Data");
			if (data == null || data.length() <= 0) {
				return 0;
			}
			ChapterDao chDao = ChapterDao.get(app, qdbookId, book.userId);
			ArrayList<LabelPair> vls = chDao.getVolumes();
			// The set starts with the stored volume codes and grows with each new code. Each
			// unknown code therefore yields exactly one volume, even when several chapters share
			// it.
			HashSet<String> existingVolume = new HashSet<String>();
			for (int i = 0; i < vls.size(); i++) {
				existingVolume.add(vls.get(i).first);
			}

			int lastChapterId = 0;
			long lastUpdateTime = 0;
			String lastName = "";
			ArrayList<ChapterItem> chapterList = new ArrayList<ChapterItem>();
			ArrayList<LabelPair> volumeList = new ArrayList<LabelPair>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject _chapter = data.optJSONObject(i);
				ChapterItem chapter = new ChapterItem();
				chapter.chapterId = _chapter.optInt("c");
				chapter.chapterName = _chapter.optString("n");
				chapter.volumeIndex = _chapter.optInt("v");
				chapter.position = _chapter.optInt("p");
				chapter.updateTime = _chapter.optLong("t");
				chapter.wordCount = _chapter.optInt("w");
				chapter.volumeCode = _chapter.optString("vc");
				chapter.uniqueId = _chapter.optLong("ui");
				chapter.pageNum = _chapter.optInt("pn");

				chapterList.add(chapter);

				if (!existingVolume.contains(chapter.volumeCode)) {
					LabelPair vl = new LabelPair();
					vl.first = _chapter.optString("vc");
					vl.second = _chapter.optString("vn");
					// An empty or missing vn falls back to the fixed "VIP卷" label.
					if (vl.second == null || vl.second.length() == 0) {
						vl.second = "VIP卷";
					}
					volumeList.add(vl);
					existingVolume.add(vl.first);
				}

				// Tracks the chapter with the largest id, not the last one in the array, e.g. ids
				// 205, 210, 208 leave 210 with its name and time.
				if (lastChapterId < chapter.chapterId) {
					lastName = chapter.chapterName;
					lastChapterId = chapter.chapterId;
					lastUpdateTime = chapter.updateTime;
				}
			}

			// Volumes are inserted before chapters, and the last-chapter update runs only when at
			// least one chapter arrived.
			if (volumeList.size() > 0) {
				chDao.insertVolumes(volumeList);
			}
			if (chapterList.size() > 0) {
				chDao.insertChapters(chapterList);
				app.getDataAccess().updateLastChapter(qdbookId, lastChapterId, lastUpdateTime, lastName,
						app.getLoginUserId());
			}

			return chapterList.size();

		} catch (Exception e) {
			e.printStackTrace();
			return -4;
		}
	}

	/**
	 * Uses the same comma joining as refreshChapterList, run on its own for the given user. A null
	 * or empty server result stores "".
	 */
	public static void savePageOffsets(int bookId, long userId, BaseApplication qdapp) {
		ChapterRequest request = new ChapterRequest(qdapp, bookId);

		String lastModified = "";
		int[] serverPageOffsets = request.getPageOffsets();
		StringBuffer tempLastModified = new StringBuffer();

		if (serverPageOffsets != null && serverPageOffsets.length > 0) {
			for (int i = 0; i < serverPageOffsets.length; i++) {
				tempLastModified.append(serverPageOffsets[i] + ",");
			}
			lastModified = tempLastModified.toString().substring(0, tempLastModified.length() - 1);
		}
		// 书籍分页修改标记
		qdapp.getDataAccess().updatePageOffsets(bookId, lastModified, userId);
	}

	/**
	 * For each id, removes the chapter cache, the shared and per-user .qd files, the cover and the
	 * per-user book directory right away. It then queues a purchase-record delete, a delete-log
	 * insert and a book-row delete, and applies all of them in one batch at the end. Returns true
	 * for null or empty input and on success, and false if anything throws. File deletions happen
	 * before the batch, so a batch error leaves the files removed and the rows in place.
	 */
	private static boolean deleteBooksById(ArrayList<Integer> bookIds, DataStore dataStore, long onlyUserId) {

		if (bookIds == null || bookIds.size() == 0) {
			return true;
		}

		try {

			BaseApplication qdApp = BaseApplication.getInstance();
			ArrayList<DbOperation> opList = new ArrayList<DbOperation>();
			Uri uri1 = Uri.parse(BaseApplication.getInstance().getContentUri() + "buyedchapterlist");
			Uri uri0 = Uri.parse(BaseApplication.getInstance().getContentUri() + "book");
			Uri uri2 = Uri.parse(BaseApplication.getInstance().getContentUri() + "BookDeleteLog");

			for (int bookId : bookIds) {
				// 删除缓存
				ChapterDao.deleteByBook(bookId, onlyUserId);

				// 书籍文件
				String filePath = dataStore.application.getAppHelper().getBookDir() + bookId + ".qd";
				File file = new File(filePath);
				if (file.exists()) {
					file.delete();
				}
				
				// 用户目录下的书籍文件
				String bookFile = dataStore.application.getAppHelper().getBookDir() + onlyUserId + "/" + bookId + ".qd";
				File bookFileDelete = new File(bookFile);
				if (bookFileDelete.exists()) {
					bookFileDelete.delete();
				}

				// 删除图片文件
				String imgPath = dataStore.application.getAppHelper().getCoverDir() + bookId + ".jpg";
				File imgFile = new File(imgPath);
				if (imgFile.exists()) {
					imgFile.delete();
				}

				// 删除用户书籍目录
				String userBookDir = dataStore.application.getAppHelper().getBookDir(onlyUserId, bookId);
				File bookDir = new File(userBookDir);
				if (bookDir.exists()) {
					FileTextReader.deleteFile(bookDir);
				}

				// 删除购买记录
				DbOperation op1 = new DbOperation(uri1, DbAction.Delete, null, "qdbookid = " + bookId + " and qduserId="
						+ qdApp.getLoginUserId());
				opList.add(op1);

				// 标注删除日志
				ContentValues cvLog = new ContentValues();
				cvLog.put("QDBookId", bookId);
				cvLog.put("QDUserId", qdApp.getLoginUserId());
				cvLog.put("LogTime", System.currentTimeMillis());

				DbOperation DeleteLogOp = new DbOperation(uri2, DbAction.Insert, cvLog, null);
				opList.add(DeleteLogOp);

				// The book row is matched by QDBookId alone, with no user condition.
				DbOperation deleteOp = new DbOperation(uri0, DbAction.Delete, null, "QDBookId=" + bookId);
				opList.add(deleteOp);
			}
			dataStore.applyBatch(opList);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Removes the given shelf items, choosing per item which tables and files to touch, and
	 * applies every queued database operation in one batch. Errors are printed and nothing is
	 * returned.
	 */
	public static void deleteBooks(ArrayList<BookItem> books, DataStore dataStore) {
		try {

			ArrayList<DbOperation> opList = new ArrayList<DbOperation>();
			Uri uri1 = Uri.parse(BaseApplication.getInstance().getContentUri() + "buyedchapterlist");
			Uri uri2 = Uri.parse(BaseApplication.getInstance().getContentUri() + "txtchapter");
			Uri uri3 = Uri.parse(BaseApplication.getInstance().getContentUri() + "book");
			Uri uri4 = Uri.parse(BaseApplication.getInstance().getContentUri() + "history_book");
			Uri uri5 = Uri.parse(BaseApplication.getInstance().getContentUri() + "BookDeleteLog");
			for (BookItem book : books) {
				// For an item with categoryId -100 and a non-zero server id: if the stored row for
				// that user has another category, only its history_book row is deleted and the
				// item is skipped. Otherwise the -100 book row and the history row are queued, and
				// processing continues.
				if (book.bookId != 0 && book.categoryId == -100) {
					BookItem existedBook = dataStore.getBook(book.bookId, book.userId);
					if (existedBook != null && existedBook.categoryId != -100) {
						DbOperation op4 = new DbOperation(uri4, DbAction.Delete, null, "qdbookid ="
								+ book.bookId + " and QDUserId=" + book.userId);
						opList.add(op4);
						continue;
					} else {
						DbOperation op3 = new DbOperation(uri3, DbAction.Delete, null,
								"categoryId=-100 and qdbookid =" + book.bookId
										+ " and QDUserId=" + book.userId);
						opList.add(op3);
						DbOperation op4 = new DbOperation(uri4, DbAction.Delete, null, "qdbookid ="
								+ book.bookId + " and QDUserId=" + book.userId);
						opList.add(op4);
					}
				}
				// Only "qd" items (case-sensitive) clear the cache, files, cover and purchase rows
				// and log the deletion. "txt" items (any case) delete their txtchapter rows by
				// localId. Other types reach only the row delete below.
				if (book.type.equals("qd")) {
					// 删除缓存
					ChapterDao.deleteByBook(book.bookId, book.userId);

					// 书籍文件
					String filePath = dataStore.application.getAppHelper().getBookDir() + book.bookId + ".qd";
					File file = new File(filePath);
					if (file.exists()) {
						file.delete();
					}
					
					String bookFile = dataStore.application.getAppHelper().getBookDir() + book.userId + "/" + book.bookId + ".qd";
					File bookFileDelete = new File(bookFile);
					if (bookFileDelete.exists()) {
						bookFileDelete.delete();
					}

					// 删除图片文件
					String imgPath = dataStore.application.getAppHelper().getCoverDir() + book.bookId + ".jpg";
					File imgFile = new File(imgPath);
					if (imgFile.exists()) {
						imgFile.delete();
					}

					// 删除购买记录
					DbOperation op1 = new DbOperation(uri1, DbAction.Delete, null, "qdbookid = " + book.bookId
							+ " and qduserId=" + book.userId);
					opList.add(op1);

					// 标注删除日志
					ContentValues cvLog = new ContentValues();
					cvLog.put("QDBookId", book.bookId);
					cvLog.put("QDUserId", book.userId);
					cvLog.put("LogTime", System.currentTimeMillis());

					DbOperation DeleteLogOp = new DbOperation(uri5, DbAction.Insert, cvLog, null);
					opList.add(DeleteLogOp);

				} else if (book.type.equalsIgnoreCase("txt")) {
					// 本地txt
					DbOperation op2 = new DbOperation(uri2, DbAction.Delete, null, "BookId=" + book.localId);
					opList.add(op2);
				}

				// Items outside category -100 are deleted by localId. A -100 item's row is deleted
				// only through the server-id delete above.
				if (book.categoryId != -100) {
					DbOperation op3 = new DbOperation(uri3, DbAction.Delete, null, "BookId=" + book.localId );
					opList.add(op3);
				}
			}

			dataStore.applyBatch(opList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回值: 0 成功, -1 服务端返回 Result 为 -1, -2 请求或处理失败
	 */
	public static int syncBookShelf() {
		// Each step below returns on its first failure. UserExtraLastSyncTime and the synced mark
		// are therefore written only when every step succeeds, and a failed run makes the next
		// call send the old sync time again.
		BaseApplication qdapp = BaseApplication.getInstance();
		DataStore ds = qdapp.getDataAccess();
		String syncToken = ds.getBookSyncToken(qdapp.getLoginUserId());
		String bookIds="",chapterIds="",readTime="",categories ="";
        // The cut-off is 30 days back: 1000 * 3600 * 24 * 30 = 2,592,000,000 ms. It is computed in
        // long because of the 1000L factor, which keeps it from overflowing int.
        long elapsedTime = System.currentTimeMillis() - 1000L * 3600 * 24 * 30;
		// Uploads at most 100 qd books of this user read since the cut-off, newest first. Rows
		// with Status -1 and the two finished-status strings are left out.
		ArrayList<BookItem> books = ds.queryBooks(" QDUserId=" + qdapp.getLoginUserId() + " and Type = 'qd'" + " and LastReadTime > " + (elapsedTime) + " and Status <> -1 and BookStatus <> '已经完本' and BookStatus <> '已完成' order by LastReadTime desc limit 0,100", -1);
		StringBuffer _bookIds = new StringBuffer();
		StringBuffer _chapterIds = new StringBuffer();
		StringBuffer _readTime = new StringBuffer();
		StringBuffer _categories = new StringBuffer();
		// Builds parallel comma-separated lists in the same order, with separators only between
		// items, e.g. two books give "11,12" and "501,602".
		for (int i = 0; i < books.size(); i++) {
			BookItem book = books.get(i);
			_bookIds.append(book.bookId);
			_chapterIds.append(book.lastReadChapterId);
			_readTime.append(book.lastReadChapterTime);
			_categories.append(book.name);
			if (i < books.size() - 1) {
				_bookIds.append(",");
				_chapterIds.append(",");
				_readTime.append(",");
				_categories.append(",");
			}
		}
		bookIds = _bookIds.toString();
		chapterIds = _chapterIds.toString();
		readTime = _readTime.toString();
		categories = _categories.toString();
		// A missing or empty stored sync time sends 0. A non-numeric stored value makes parseLong
		// throw out of this method.
		String lastSyncTimeStr = ds.getExtra(qdapp.getLoginUserId(), "UserExtraLastSyncTime");
		long timeWhen = 0L;
		if (lastSyncTimeStr != null && lastSyncTimeStr.length() > 0) {
        	timeWhen = Long.parseLong(lastSyncTimeStr);
        } else {
        	timeWhen = 0;
        }

		ChapterRequest request = new ChapterRequest(qdapp);

		JSONObject json = request.syncShelf(timeWhen, syncToken, bookIds, chapterIds, readTime);
		if (json == null) {
			return -2;
		}

		// Only Result -1 counts as a server refusal. Any other value, including a missing key
		// (default -2), goes on to apply the lists.
		int result = json.optInt("Result", -2);
		if (result == -1) {
			return -1;
		}

		// The existing ids are read once before both insert and delete, so a book inserted in this
		// pass is not in the set used for the delete list.
		HashSet<Integer> qdbookids = qdapp.getDataAccess().getBookIdSet(qdapp.getLoginUserId());

		// insertBooks, deleteBooksFromList and syncChapters read their array without a null check.
		// A missing array throws inside them and ends here as -2. The case-name and new-id helpers
		// accept null.
		JSONArray books1 = json.optJSONArray("InsertList");
		if (!insertBooks(books1, qdbookids)) {
			return -2;
		}
		JSONArray books2 = json.optJSONArray("DeleteList");
		if (!deleteBooksFromList(books2, qdbookids)) {
			return -2;
		}

		JSONArray books3 = json.optJSONArray("UpdateChapters");

		if (!syncChapters(books3)) {
			return -2;
		}
		JSONArray caseNames = json.optJSONArray("FavoriteCategory");

		if (!saveCaseNames(caseNames)) {
			return -2;
		}

		JSONArray hasNewIds = json.optJSONArray("HasNewList");

		if (!saveHasNewIds(hasNewIds)) {
			return -2;
		}

		// save sync time
		long serverTimeWhen = json.optLong("ServerTime", 0);
		qdapp.getDataAccess().saveExtra(qdapp.getLoginUserId(), "UserExtraLastSyncTime",
				String.valueOf(serverTimeWhen));
		qdapp.getDataAccess().markShelfSynced(qdapp.getLoginUserId());

		return 0;
	}

	/**
	 * Queues an Insert for each server book not on the shelf and a CategoryId Update for each one
	 * that is, applying them in batches. Returns false on any exception; batches already applied
	 * remain.
	 */
	private static boolean insertBooks(JSONArray books, HashSet<Integer> existingIds) {

		BaseApplication qdapp = BaseApplication.getInstance();
		ArrayList<DbOperation> opList = new ArrayList<DbOperation>();
		Uri uri = Uri.parse(qdapp.getContentUri() + "book");

		DataStore ds = qdapp.getDataAccess();
		try {
			for (int i = 0; i < books.length(); i++) {
				JSONObject book = books.optJSONObject(i);

				if (book != null) {
					if (!existingIds.contains(book.optInt("BookId"))) {

						long userId = qdapp.getLoginUserId();
						
						int qdbookId = book.optInt("BookId");
						String name = book.optString("BookName");
						String author = book.optString("AuthorName");
						int lastLocalId = book.optInt("LastUpdateChapterID");
						String lastLocalName = book.optString("LastUpdateChapterName");
						long lastLocalTime = book.optLong("LastChapterUpdateTime");
						int lastLocalVipId = book.optInt("LastVipUpdateChapterId");
						String lastLocalVipName = book.optString("LastVipUpdateChapterName");
						long lastLocalVipTime = book.optLong("LastVipChapterUpdateTime");
						// The category defaults to 1 when FavoriteGroup is absent. The update
						// branch instead uses optInt, which yields 0 when the key is absent.
						int category = 1;
						if(book.has("FavoriteGroup")){
							category = book.optInt("FavoriteGroup");
						}
						
						ContentValues cv = new ContentValues();
						cv.put("Author", author);
						cv.put("BookName", name);
						cv.put("QDUserId", userId);
						cv.put("QDBookId", qdbookId);
						cv.put("CategoryId", category);
						cv.put("Type", "qd");
						// Rows inserted with Status -1 are left out of the upload query in
						// syncBookShelf until their status changes.
						cv.put("Status", -1);
						cv.put("Position3", 1);

						cv.put("LocalLastChapterId", lastLocalId);
						cv.put("LocalLastChapterName", lastLocalName);
						cv.put("LocalLastChapterTime", lastLocalTime);
						cv.put("LocalLastVipChapterId", lastLocalVipId);
						cv.put("LocalLastVipChapterName", lastLocalVipName);
						cv.put("LocalLastVipChapterTime", lastLocalVipTime);

						cv.put("FilePath", qdapp.getAppHelper().getBookDir() + qdbookId + ".qd");
						
						if (book.has("EnableBookUnitLease")) {
							// Unlike the opt calls, getInt throws for a non-integer value, which
							// ends the whole insert pass with false.
							cv.put("EnableBookUnitLease", book.getInt("EnableBookUnitLease"));
						}
						
						if (book.has("EnableBookUnitBuy")) {
							cv.put("EnableBookUnitBuy", book.getInt("EnableBookUnitBuy"));
						}

						DbOperation op = new DbOperation(uri, DbAction.Insert, cv, null);
						opList.add(op);
					} else {
						ContentValues cv = new ContentValues();
						cv.put("CategoryId", book.optInt("FavoriteGroup"));
						DbOperation op = new DbOperation(uri, DbAction.Update, cv, "QDBookId=" + book.optInt("BookId") + " and QDUserId="
								+ qdapp.getLoginUserId());
						opList.add(op);
					}
				}
				// 分批提交
				if (opList.size() >= 1000) {
					ds.applyBatch(opList);
					opList = new ArrayList<DbOperation>();
				}
			}

			if (opList.size() > 0) {
				ds.applyBatch(opList);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Keeps only the ids stored locally, e.g. server [5,9] with local {9} deletes only 9, and
	 * passes them to deleteBooksById for the logged-in user. Returns false if reading the array
	 * throws.
	 */
	private static boolean deleteBooksFromList(JSONArray books, HashSet<Integer> existingIds) {
		BaseApplication qdApp = BaseApplication.getInstance();
		ArrayList<Integer> deleteBooksQdIds = new ArrayList<Integer>();
		try {
			for (int i = 0; i < books.length(); i++) {
				int id = books.optInt(i);
				if (existingIds.contains(id)) {
					deleteBooksQdIds.add(id);
				}
			}

			return deleteBooksById(deleteBooksQdIds, qdApp.getDataAccess(), qdApp.getLoginUserId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * For each book entry with a non-empty Chapters array, parses chapters and merges volumes as
	 * fetchNewChapters does, then updates the book's last chapter. Any exception, such as a null
	 * entry, stops the loop and returns false; books handled earlier stay written.
	 */
	private static boolean syncChapters(JSONArray books) {
		BaseApplication qdapp = BaseApplication.getInstance();

		try {
			for (int i = 0; i < books.length(); i++) {
				JSONObject aBook = books.optJSONObject(i);
				JSONArray chapters = aBook.optJSONArray("Chapters");
				if (chapters == null || chapters.length() == 0) {
					continue;
				}
				ChapterDao dao = ChapterDao.get(qdapp, aBook.optInt("BookId"), qdapp.getLoginUserId());
				ArrayList<LabelPair> vls = dao.getVolumes();
				HashSet<String> existingVolume = new HashSet<String>();
				for (int j = 0; j < vls.size(); j++) {
					existingVolume.add(vls.get(j).first);
				}

				int lastChapterId = 0;
				long lastUpdateTime = 0;
				String lastName = "";
				ArrayList<ChapterItem> chapterList = new ArrayList<ChapterItem>();
				ArrayList<LabelPair> volumeList = new ArrayList<LabelPair>();
				for (int j = 0; j < chapters.length(); j++) {
					JSONObject _chapter = chapters.optJSONObject(j);
					ChapterItem chapter = new ChapterItem();
					chapter.chapterId = _chapter.optInt("c");
					chapter.chapterName = _chapter.optString("n");
					chapter.volumeIndex = _chapter.optInt("v");
					chapter.position = _chapter.optInt("p");
					chapter.updateTime = _chapter.optLong("t");
					chapter.wordCount = _chapter.optInt("w");
					chapter.volumeCode = _chapter.optString("vc");
					chapter.uniqueId = _chapter.optLong("ui");
					chapter.pageNum = _chapter.optInt("pn");

					chapterList.add(chapter);

					if (!existingVolume.contains(chapter.volumeCode)) {
						LabelPair vl = new LabelPair();
						vl.first = _chapter.optString("vc");
						vl.second = _chapter.optString("vn");
						if (vl.second == null || vl.second.length() == 0) {
							vl.second = "VIP卷";
						}
						volumeList.add(vl);
						existingVolume.add(vl.first);
					}

					if (lastChapterId < chapter.chapterId) {
						lastName = chapter.chapterName;
						lastChapterId = chapter.chapterId;
						lastUpdateTime = chapter.updateTime;
					}
				}

				if (volumeList.size() > 0) {
					dao.insertVolumes(volumeList);
				}
				if (chapterList.size() > 0) {
					dao.insertChapters(chapterList);
					qdapp.getDataAccess().updateLastChapter(aBook.optInt("BookId"), lastChapterId, lastUpdateTime,
							lastName, qdapp.getLoginUserId());
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Joins the CaseName values with commas, e.g. ["A","B"] gives "A,B". A null or empty array
	 * writes nothing and still returns true.
	 */
	private static boolean saveCaseNames(JSONArray caseNames) {
		BaseApplication qdapp = BaseApplication.getInstance();
		StringBuilder nameBuilder = new StringBuilder();
        try {
			if (caseNames != null && caseNames.length() > 0) {
				for (int i = 0; i < caseNames.length(); i++) {
					JSONObject cn = caseNames.optJSONObject(i);
					if (i < caseNames.length() - 1) {
						nameBuilder.append(cn.optString("CaseName") + ",");
					} else {
						nameBuilder.append(cn.optString("CaseName"));
					}
				}
				String names = nameBuilder.toString();
				qdapp.getDataAccess().setCaseNames(qdapp.getLoginUserId(), names);
			}
			return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		return false;
	}

	/**
	 * Keeps only positive ids, each prefixed with a comma, and then drops the leading comma, e.g.
	 * [0,7,9] gives ",7,9" and then "7,9". If no id is positive, nothing is stored; the result is
	 * still true.
	 */
	@SuppressWarnings("unused")
	private static boolean saveHasNewIds(JSONArray hasNewIds) {
		BaseApplication qdapp = BaseApplication.getInstance();
		String hasNewIdsStr ;
		try {
			if (hasNewIds != null && hasNewIds.length() > 0) {
				StringBuffer hasNew = new StringBuffer();
				for (int i = 0; i < hasNewIds.length(); i++) {
					int qdbookId = hasNewIds.optInt(i);
					if (qdbookId > 0) {
						hasNew.append("," + qdbookId);
					}

				}
				hasNewIdsStr = hasNew.toString();
				if (hasNewIdsStr != null && hasNewIdsStr.length() > 0) {
					if (hasNewIdsStr.startsWith(",")) {
						hasNewIdsStr = hasNewIdsStr.substring(1);
					}
					qdapp.getDataAccess().setHasNewIds(qdapp.getLoginUserId(), hasNewIdsStr);
				}
			}
			return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		return false;
	}

	/**
	 * Checks the sync timestamp first: 0 returns -1 and -1 returns -2. Any other value goes on to
	 * reportProgress, whose result is returned unchanged.
	 */
	public static int reportReadingProgress(BaseApplication app, int qdbookId, int currentChapterId, int scrollOffset) {
		ChapterRequest request = new ChapterRequest(app, 0);
		long tm = request.getSyncTimestamp();
		if (tm == 0) {
			return -1;
		} else if (tm == -1) {
			return -2;
		}

		return request.reportProgress(qdbookId, currentChapterId, scrollOffset);
	}

	/**
	 * Uses the same timestamp gate as reportReadingProgress, then returns reportRead's result.
	 */
	public static int reportBookRead(BaseApplication app, int qdbookId) {
		ChapterRequest request = new ChapterRequest(app, 0);
		long tm = request.getSyncTimestamp();
		if (tm == 0) {
			return -1;
		} else if (tm == -1) {
			return -2;
		}

		return request.reportRead(qdbookId);
	}

	/**
	 * Imports each assets/books/<id>.txt entry whose id is not yet recorded as a BookIdItem, and
	 * records the id afterwards so later calls skip it. If listing the assets fails, files stays
	 * empty and nothing is imported.
	 */
	public static void importBundledBooks(Context context, DataStore dataStore){
		List<BookIdItem> bookIds = dataStore.getBookIdItems();
		String[] files = new String[0];
		try {
			files = context.getResources().getAssets().list("books");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(bookIds == null || bookIds.size() == 0) {
			for (int i = 0; i < files.length; i++) {
				String filename = files[i];
				// The suffix test is for "txt", and the id is the text before the first dot, e.g.
				// "1001.txt" gives 1001. A name without a dot, or without a numeric prefix, throws
				// here.
				if (filename.toLowerCase().endsWith("txt")) {
					int bookId = Integer.valueOf(filename.substring(0,filename.indexOf(".")));
					importBundledBook(bookId, context, dataStore);
		
					BookIdItem a = new BookIdItem();
					a.bookId = bookId;
					dataStore.addBookIdItem(a);
				}
			}
		} else {
			for(int i=0;i<files.length;i++){
				String filename = files[i];
				if(filename.toLowerCase().endsWith("txt")){
					int bookId = Integer.valueOf(filename.substring(0,filename.indexOf(".")));
					boolean exist = false;
					// Linear search for the id among the recorded items; a match skips this file.
					for(int j=0;j<bookIds.size();j++){
						if(bookIds.get(j).bookId == bookId){
							exist = true;
							break;
						}
					}
					if(!exist){
						importBundledBook(bookId, context, dataStore);

						BookIdItem a = new BookIdItem();
						a.bookId = bookId;
						dataStore.addBookIdItem(a);
					}
				}
			}
		}
	}
	
	/**
	 * Copies the bundled .qd file and cover into the book and cover directories, then builds a row
	 * from the .txt JSON with userId 0 and category 1. A JSON error skips the row, but the copied
	 * files stay and the caller still records the id.
	 */
	private static void importBundledBook(int bookId, Context context, DataStore dataStore){
		FileTextReader.copyAsset(context, "books/"+bookId+".qd", new File(dataStore.application.getAppHelper().getBookDir() + bookId + ".qd"));
		FileTextReader.copyAsset(context, "books/"+bookId+".jpg", new File(dataStore.application.getAppHelper().getCoverDir() + bookId + ".jpg"));
		String txtJson = new String(FileTextReader.readAsset(context, "books/"+bookId+".txt"));

		try{
			JSONObject json = new JSONObject(txtJson);

			BookItem aBook = new BookItem();
			aBook.bookId = json.getInt("BookId");
			aBook.name = json.optString("BookName");
			aBook.categoryId = 1;
			aBook.filePath = dataStore.application.getAppHelper().getBookDir() + aBook.bookId + ".qd";
			aBook.type = "qd";
			aBook.timestamp = System.currentTimeMillis();

			aBook.author = json.optString("Author");
			aBook.bookStatus = json.optString("BookStatus");

			// userId 0 ties the book to no login. moveBooksToUser later rewrites the userId of qd
			// rows and moves the <bookDir>0/ directory.
			aBook.userId = 0;
			String coverFilePath = dataStore.application.getAppHelper().getCoverDir()+ aBook.bookId + ".jpg";
			File coverFile = new File(coverFilePath);
			if(coverFile.exists()){
				aBook.coverPath = dataStore.application.getAppHelper().getCoverDir()+ aBook.bookId + ".jpg";
			}
			aBook.state = 0;
			aBook.timestamp = System.currentTimeMillis();
			dataStore.addBook(aBook);

			// 创建快捷方式
            if(!BaseApplication.getInstance().hasBundledBooks()) {
                addShortcut(context, aBook);
            }
		}catch (Exception e){
			e.printStackTrace();
		}

	}

    /**
     * Broadcasts the launcher INSTALL_SHORTCUT intent. Its launch intent opens MainGroupActivity
     * with the book's localId as ShortCutBookId. The icon is decoded from coverPath; if decoding
     * fails the bitmap is null.
     */
    public static void addShortcut(Context context, final BookItem book) {

        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

        // 快捷方式名称
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, book.name);
        //设置图标
        Bitmap iconBitmap = BitmapFactory.decodeFile(book.coverPath);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBitmap);

        shortcutIntent.putExtra("duplicate", false);// 是否允许重复创建

        Intent launcherIntent = new Intent(context, MainGroupActivity.class);

        launcherIntent.putExtra("ShortCutBookId",book.localId);
        launcherIntent.setAction(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);

        context.sendBroadcast(shortcutIntent);

    }
	/**
	 * Sets the given userId on every qd row the query returns and updates them in one batch. If
	 * any books were found, it then clears the ChapterDao cache and moves <bookDir>0/ to
	 * <bookDir><userId>/ by copying and then deleting. The file move runs even if the batch threw.
	 */
	public static void moveBooksToUser(long userId, DataStore dataStore){
		Uri uri = Uri.parse(dataStore.application.getContentUri()+"book");
		ArrayList<BookItem> books = dataStore.queryBooks("Type='qd'", 0);
		ArrayList<DbOperation> opList = new ArrayList<DbOperation>();
		try{
			for(BookItem book : books){
				book.userId = userId;
				DbOperation op = new DbOperation(uri, DbAction.Update, book.toValues(), "bookid = " + book.localId);
				opList.add(op);
			}
			dataStore.applyBatch(opList);
		}catch(Exception e){
			e.printStackTrace();
		}
		if(books != null && books.size()>0){
			ChapterDao.clearAll();	
			File oldFile = new File(dataStore.application.getAppHelper().getBookDir()+0+"/");
			FileTextReader.copyDir(dataStore.application.getAppHelper().getBookDir()+0+"/", dataStore.application.getAppHelper().getBookDir()+userId+"/");
			FileTextReader.deleteFile(oldFile);
		}
	}

    /**
     * Updates timestamp and resets openCount on the passed item only; nothing is saved here. State
     * -1 opens ShowBookActivity with the server id. Other states open a reader by localId:
     * HtmlReadActivity for chm (any case) and TextReadActivity for everything else.
     */
    public static void openBook(BaseActivity qdActivity, BookItem book, boolean openDir) {
        if (book == null) {
            return;
        }
        book.timestamp = System.currentTimeMillis();
        //重置打开次数
        book.openCount = 0;
        if (book.state == -1) {
            int qdbookId = book.bookId;
            Intent intent = new Intent();
            intent.putExtra("QDBookId", qdbookId);
            intent.setClass(qdActivity, ShowBookActivity.class);

            qdActivity.logEvent("OpenBook", "", "", "GetBook", String.valueOf(qdbookId), qdActivity.getUserName());
            qdActivity.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("BookId", book.localId);
            // OpenDir is added only when true, so readers see it absent rather than false.
            if(openDir){
            	intent.putExtra("OpenDir", openDir);
            }
            if(book.type.equalsIgnoreCase("chm")){
        		intent.setClass(qdActivity, HtmlReadActivity.class);	
        	} else{
        		intent.setClass(qdActivity, TextReadActivity.class);
        	}
            qdActivity.startActivity(intent);
        }
    }
    
    /**
     * Sets the current user and category 0 on the passed item and saves it. Callers see the
     * changed fields through the same reference.
     */
    public static void addBookToShelf(final BookItem book, BaseActivity activity) {
		book.userId = activity.application.getLoginUserId();
		book.categoryId = 0;
		activity.getDataAccess().saveBook(book);
	}
}
