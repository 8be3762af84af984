package com.jaltelio.QDReader.service.download;

import android.content.Intent;

import com.jaltelio.QDReader.DataAccess.ChapterDao;
import com.jaltelio.QDReader.NetworkApi.DownloadFileHelper;
import com.jaltelio.QDReader.model.BookShelfHelper;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Whole-book downloads, one book at a time in the order asked for. For each book the chapter
 * list is refreshed from the server, then every chapter not yet on the device (free, or VIP and
 * bought) is fetched. The shelf follows the progress through getRequest and the broadcasts
 * ACTION_CHAPTER_COMPLETE (each chapter) and ACTION_BOOK_DOWNLOAD_COMPLETED (the book).
 */
public final class DownloadManager implements Runnable {
	private static DownloadManager instance;

	private final LinkedHashMap<Integer, DownloadRequest> requests = new LinkedHashMap<Integer, DownloadRequest>();
	private Thread worker;

	private DownloadManager() {
	}

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	/** Queues the book; a book already queued or downloading is not queued twice. */
	public void addRequest(DownloadRequest request) {
		synchronized (this.requests) {
			if (request == null || this.requests.containsKey(request.bookId)) {
				return;
			}
			request.state = 0;
			request.progress = 0;
			this.requests.put(request.bookId, request);
			if (this.worker == null) {
				this.worker = new Thread(this, "BookDownload");
				this.worker.setPriority(Thread.MIN_PRIORITY);
				this.worker.start();
			}
		}
	}

	public void stopDownload(int bookId) {
		synchronized (this.requests) {
			DownloadRequest request = this.requests.remove(bookId);
			if (request != null) {
				request.cancelled = true;
			}
		}
	}

	/** The book's request while it is queued or downloading, otherwise null. */
	public DownloadRequest getRequest(int bookId) {
		synchronized (this.requests) {
			return this.requests.get(bookId);
		}
	}

	/** The book being downloaded (the first of the queue), or null when the queue is empty. */
	public DownloadRequest getCurrent() {
		synchronized (this.requests) {
			return this.requests.isEmpty() ? null : this.requests.values().iterator().next();
		}
	}

	@Override
	public void run() {
		while (true) {
			DownloadRequest request;
			synchronized (this.requests) {
				if (this.requests.isEmpty()) {
					this.worker = null;
					return;
				}
				request = this.requests.values().iterator().next();
			}
			boolean success = false;
			try {
				success = download(request);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			synchronized (this.requests) {
				if (this.requests.get(request.bookId) == request) {
					this.requests.remove(request.bookId);
				}
			}
			new ChapterFetchTask(this, request.bookId).run();
			Intent intent = new Intent("com.jaltelio.QDReader.ACTION_BOOK_DOWNLOAD_COMPLETED");
			intent.putExtra("QDBookId", request.bookId);
			intent.putExtra("IsSucess", success);
			BaseApplication.getInstance().sendBroadcast(intent);
		}
	}

	private boolean download(DownloadRequest request) {
		BaseApplication app = BaseApplication.getInstance();
		request.state = 1;
		if (BookShelfHelper.refreshChapterList(request.bookId, app, app.getDataAccess(), false) != 0) {
			return false;
		}
		request.state = 2;
		if (request.downloadType == 0 || request.cancelled) {
			return !request.cancelled;
		}
		long userId = app.getLoginUserId();
		HashMap<Integer, ChapterItem> chapters = ChapterDao.get(app, request.bookId, userId).getChapterMap();
		ArrayList<ChapterItem> missing = new ArrayList<ChapterItem>();
		for (ChapterItem chapter : chapters.values()) {
			if (chapter.state == 0 && (chapter.vipFlag == 0 || chapter.isBought == 1)) {
				missing.add(chapter);
			}
		}
		Collections.sort(missing, new Comparator<ChapterItem>() {
			@Override
			public int compare(ChapterItem a, ChapterItem b) {
				return a.chapterId < b.chapterId ? -1 : (a.chapterId == b.chapterId ? 0 : 1);
			}
		});
		request.totalCount = missing.size();
		request.finishedCount = 0;
		request.state = 3;
		for (ChapterItem chapter : missing) {
			if (request.cancelled || DownloadExecutor.getInstance().isStopped()) {
				return false;
			}
			chapter.bookId = request.bookId;
			String url;
			String path;
			if (chapter.vipFlag == 1) {
				url = ChapterFileHelper.buildVipContentUrl(request.bookId, chapter.chapterId);
				path = ChapterFileHelper.getChapterFilePath(request.bookId, chapter.chapterId);
			} else {
				url = ChapterFileHelper.buildChapterUrl(request.bookId, chapter.chapterId);
				path = ChapterFileHelper.getChapterCptPath(request.bookId, chapter.chapterId);
			}
			if (!DownloadFileHelper.downloadFile(app, url, path, false)) {
				continue;
			}
			ChapterFileHelper.updateChapterState(request.bookId, userId, chapter);
			request.finishedCount++;
			request.progress = request.finishedCount * 100 / request.totalCount;
			Intent intent = new Intent("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE");
			intent.putExtra("QDBookId", request.bookId);
			intent.putExtra("Chapter", chapter);
			intent.putExtra("IsSucess", true);
			app.sendBroadcast(intent);
		}
		request.progress = 100;
		return request.finishedCount == request.totalCount;
	}
}
