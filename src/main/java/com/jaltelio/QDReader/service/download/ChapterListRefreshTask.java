package com.jaltelio.QDReader.service.download;

import com.jaltelio.QDReader.DataAccess.ChapterDao;
import com.jaltelio.QDReader.ui.BaseApplication;

/**
 * Reloads one book's chapter list, passing the time stamp it was given. The manager starts it
 * after that book's pending downloads run out.
 */
final class ChapterListRefreshTask implements Runnable {

    final ChapterDownloadManager manager;

    private final int bookId;

    private final long timeStamp;
	
	ChapterListRefreshTask(ChapterDownloadManager chapterDownloadManager, int bookID, long time) {
        super();

        this.manager = chapterDownloadManager;
        this.bookId = bookID;
        this.timeStamp = time;
	}
	
	public final void run() {
        ChapterDao.loadChapters(BaseApplication.getInstance(), this.bookId, this.timeStamp).execute();
	}
}
