package com.jaltelio.QDReader.service.download;

import android.content.Intent;

import com.jaltelio.QDReader.DataAccess.ChapterDao;
import com.jaltelio.QDReader.ui.BaseApplication;

/**
 * Reloads one book's chapter list for the user it was given, then tells the shelf that the book's
 * downloads are complete. The manager starts it after that book's pending downloads run out.
 */
final class ChapterListRefreshTask implements Runnable {

    final ChapterDownloadManager manager;

    private final int bookId;

    private final long userId;
	
	ChapterListRefreshTask(ChapterDownloadManager chapterDownloadManager, int bookID, long userId) {
        super();

        this.manager = chapterDownloadManager;
        this.bookId = bookID;
        this.userId = userId;
	}
	
	public final void run() {
        ChapterDao.loadChapters(BaseApplication.getInstance(), this.bookId, this.userId).execute();
        Intent intent = new Intent("com.jaltelio.QDReader.ACTION_BOOK_DOWNLOAD_COMPLETED");
        intent.putExtra("QDBookId", this.bookId);
        BaseApplication.getInstance().sendBroadcast(intent);
	}
}
