/*
 * Queues chapter downloads as DownloadTasks on the shared DownloadExecutor, tracks which chapters
 * are in flight, and reacts as each task reports back. addChapters stamps each chapter with the
 * book id, the book's update time and its user. Under lock it records the chapter in
 * pendingChapters and chaptersById, then submits a task whose listener is this manager.
 * onTaskFinished untracks the chapter and, on success, stores its new state and broadcasts a
 * chapter-complete intent. Once nothing is pending it starts a ChapterListRefreshTask on a new
 * thread. isDownloading reads the same ids, so a chapter counts as downloading from submission
 * until its task reports.
 */
package com.jaltelio.QDReader.service.download;

import android.content.Intent;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public final class ChapterDownloadManager implements DownloadTaskListener {

    /**
     * Created lazily by the first getInstance call and shared from then on.
     */
    private static ChapterDownloadManager instance;

    public static ChapterDownloadManager getInstance() {
        if (instance == null) {
            instance = new ChapterDownloadManager();
        }

        return instance;
    }

    /**
     * Chapters submitted and not yet reported, removed by the same object the task carries.
     */
    LinkedList pendingChapters;

    /**
     * Keys and values are both the chapter id; only key presence is read.
     */
    HashMap chaptersById;

    /**
     * Guards both collections so they are changed and read together.
     */
    Object lock;

    private ChapterDownloadManager() {
		pendingChapters = new LinkedList();
        chaptersById = new HashMap();
        lock = new Object();
	}
	
	public final boolean isDownloading(int chapterId) {
		synchronized (lock) {
			return chaptersById.containsKey(chapterId);
		}
	}
	
	public final void addChapters(final int bookId, final ArrayList chapters) {
        BaseApplication application = BaseApplication.getInstance();
        BookItem bookItem = application.getDataAccess().getBook(bookId, application.getLoginUserId());

        // Stays 0 for a book not found in the store.
        long timeStamp = 0;
        // The chapters are stored under the book's owner, or the current user for a book not in
        // the store.
        long userId = application.getLoginUserId();
        if (bookItem != null) {
            timeStamp = bookItem.lastUpdateTime;
            userId = bookItem.userId;
        }

        for (Iterator it = chapters.iterator(); it.hasNext();) {
            ChapterItem chapterItem = (ChapterItem) it.next();
            // Chapters in state 1 are skipped: no task is made and they are not tracked.
            if (chapterItem.state != 1) {
                chapterItem.bookId = bookId;
                chapterItem.timeStamp = timeStamp;
                chapterItem.userId = userId;

                synchronized (lock) {
                    pendingChapters.add(chapterItem);
                    chaptersById.put(chapterItem.chapterId, chapterItem.chapterId);
                }

                DownloadTask task;
                String url;
                String filePath;
                // VIP chapters (vipFlag 1) use the VIP content URL and the chapter file path. All
                // others use the plain chapter URL and the Cpt path.
                if (chapterItem.vipFlag == 1) {
                    url = ChapterFileHelper.buildVipContentUrl(chapterItem.bookId, chapterItem.chapterId);
                    filePath = ChapterFileHelper.getChapterFilePath(chapterItem.bookId, chapterItem.chapterId);
                } else {
                    url = ChapterFileHelper.buildChapterUrl(chapterItem.bookId, chapterItem.chapterId);
                    filePath = ChapterFileHelper.getChapterCptPath(chapterItem.bookId, chapterItem.chapterId);
                }

                // Every chapter task gets priority 1, so they sort as equals among themselves.
                task = new DownloadTask(url, filePath, 1, this, chapterItem);
                DownloadExecutor.getInstance().execute(task);
            }
        }
    }

	@Override // DownloadTaskListener
	public final void onTaskFinished(DownloadTask task, boolean success) {
        if (task != null && task.item != null) {
            ChapterItem item = (ChapterItem) task.item;

            boolean allDone;
            synchronized (lock) {
                pendingChapters.remove(item);
                chaptersById.remove(item.chapterId);
                // Read inside the lock so it reflects this removal; it covers chapters of every
                // book, not only this one.
                allDone = pendingChapters.size() == 0;
            }

            int bookId = item.bookId;
            long userId = item.userId;

            // A failed download is only untracked, with no state update and no broadcast.
            if (success) {
                ChapterFileHelper.updateChapterState(bookId, userId, item);

                Intent intent = new Intent("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE");
                intent.putExtra("QDBookId", bookId);
                intent.putExtra("Chapter", item);
                intent.putExtra("IsSucess", success);
                BaseApplication.getInstance().sendBroadcast(intent);
            }

            if (allDone) {
                // The refresh uses the book and user of whichever chapter finished last.
                new Thread(new ChapterListRefreshTask(this, bookId, userId)).start();
            }
        }
    }
}
