/*
 * Dispatches clicks on the directory's controls by view id, acting on the owning
 * ChapterDirectoryView: sort order, edit mode, chapter download, chapter list reload and book
 * detail; other ids do nothing.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.service.download.ChapterDownloadManager;
import com.jaltelio.QDReader_C6080.R;

final class DirectoryClickListener implements View.OnClickListener {
	final ChapterDirectoryView owner;
	
	DirectoryClickListener(ChapterDirectoryView owner){
		this.owner=owner;
	}
	
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.v3_directory_qd_reserve) {
			// A tap during a load is ignored and the order stays unchanged.
			if (owner.adapter.isLoading) {
				return;
			}

			owner.isDescending = !owner.isDescending;
			if (owner.isDescending)
				owner.sortText.setText("正序");
			else
				owner.sortText.setText("倒序");
			// Stores the new order as "1" or "0" under IsDirectoryDesc, then reloads the list for
			// the same bookKey.
			SettingsStore.putString(owner.activity.getDataAccess(), "IsDirectoryDesc", owner.isDescending ? "1" : "0");
			owner.loadChapters(owner.bookKey);
		}else if (view.getId() == R.id.v3_directory_qd_edit) {
			if (owner.isEditMode) {
				owner.exitEditMode();
			}else{
				owner.enterEditMode();
			}
		}else if (view.getId() == R.id.v3_directory_qd_redownload) {
			// -100 marks a book that is not on the bookshelf yet
			if (owner.activity.book.categoryId == -100) {
				owner.activity.toastHelper.show(
						owner.activity, "请加入书架后重试", 0);
				return;
			}
			// Queues the chapters with the owner's downloadFlag, then closes the overlays.
			ChapterDownloadManager.getInstance().addChapters(owner.activity.book.bookId, owner.downloadFlag);
			owner.activity.dismissOverlays();
		}else if (view.getId() == R.id.v3_directory_qd_rechapterlist) {
			owner.reloadChapters();
		}else if (view.getId() == R.id.book_brief) {
			if (null!=owner.activity.book) {
				owner.showBookDetail(owner.activity.book.name);					
			}
		}
	}
}
