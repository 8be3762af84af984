/*
 * Removes the owning layout's selected books off the UI thread. It collects them, deletes the
 * files of non-"qd" books when asked, removes them all from the shelf data in one call, and then
 * posts message 14 to the UI handler.
 */
package com.jaltelio.QDReader.ui.view;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfHelper;

import java.io.File;
import java.util.ArrayList;

final class DeleteBooksTask implements Runnable {

	final DeleteConfirmListener owner;

	private final boolean deleteFiles;

	DeleteBooksTask(DeleteConfirmListener owner, boolean deleteFiles) {
		this.owner = owner;
		this.deleteFiles = deleteFiles;
	}

	@Override
	public final void run() {
		ArrayList<BookItem> removeList = new ArrayList<BookItem>();
		for (int i = 0; i < DeleteConfirmListener.getOwner(owner).selectedBooks
				.size(); i++) {

			BookItem b = (BookItem) DeleteConfirmListener.getOwner(owner).selectedBooks
					.get(i);

			removeList.add(b);

			if (deleteFiles) {
				// Books of type "qd" never have a file deleted here; they are only removed from
				// the shelf data.
				if (!b.type.equalsIgnoreCase("qd")) {
					File file = new File(b.filePath);
					try {
						file.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		BookShelfHelper
				.deleteBooks(
						removeList,
						DeleteConfirmListener.getOwner(owner).activity.getDataAccess());

		DeleteConfirmListener.getOwner(owner).uiHandler
				.sendEmptyMessage(14);
	}
}
