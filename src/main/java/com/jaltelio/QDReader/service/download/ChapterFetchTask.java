/*
 * Runnable that reloads one book's chapter list through ChapterDao for the user logged in when it
 * runs, not when it was built; it keeps its DownloadManager in service.
 */
package com.jaltelio.QDReader.service.download;

import com.jaltelio.QDReader.DataAccess.ChapterDao;
import com.jaltelio.QDReader.ui.BaseApplication;

final class ChapterFetchTask implements Runnable {

    final DownloadManager service;

    private final int bookId;
	
	ChapterFetchTask(DownloadManager chapterDownloadService, int bookID) {
		service = chapterDownloadService;
        bookId = bookID;
	}
	
	@Override
	public final void run() {
        ChapterDao.loadChapters(BaseApplication.getInstance(), bookId, BaseApplication.getInstance().getLoginUserId()).execute();
    }
}
