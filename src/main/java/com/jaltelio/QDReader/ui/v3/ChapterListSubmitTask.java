package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.model.BookShelfHelper;

/**
 * Works off the queued "fetch this book's chapter list" requests (book ids joined by commas, taken
 * off the queue) once the reader is open and online: each book's chapter list is fetched and
 * saved, and a book whose fetch fails goes back on the queue.
 */
final class ChapterListSubmitTask implements Runnable {
	final TextReadActivity activity;
	private final StringBuffer bookIds;

	ChapterListSubmitTask(TextReadActivity activity, StringBuffer bookIds) {
		this.activity = activity;
		this.bookIds = bookIds;
	}

	@Override
	public final void run() {
		final String ids = bookIds.toString();
		if (ids.length() == 0) {
			return;
		}
		activity.runTask(new Runnable() {
			@Override
			public void run() {
				for (String id : ids.split(",")) {
					try {
						int bookId = Integer.parseInt(id.trim());
						if (BookShelfHelper.fetchChapterList(bookId, activity.application, activity.getDataAccess()) < 0) {
							activity.getDataAccess().addChapterListRequest(bookId);
						} else if (activity.book != null && bookId == activity.book.bookId) {
							// The open book's list has come: the reader and its directory show it.
							activity.handler.post(new Runnable() {
								@Override
								public void run() {
									activity.loadChapters();
									activity.readerView.reload();
									activity.refreshChapterMenu();
								}
							});
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
