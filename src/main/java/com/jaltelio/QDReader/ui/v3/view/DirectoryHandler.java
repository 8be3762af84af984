/*
 * Applies progress from a chapter-finding pass to the directory view on the handler's thread.
 * Message 2 arrives once per chapter found: it appends the name, scrolls to it, shows the list and
 * updates the progress text with arg1 percent and the bookId. Message 1 ends the pass by closing
 * the dialog, reloading the reader and rebuilding the directory at currentChapterIndex.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltelio.QDReader.util.DialogUtil;

final class DirectoryHandler extends Handler {
	@Override
	public final void handleMessage(final Message msg) {
		// Once the activity is finishing, every message is dropped, so the views of a closing
		// screen are never touched.
		if (this.outer.activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 1:
			if (this.outer.progressDialog != null) {
				DialogUtil.dismiss(this.outer.progressDialog);
			}
			// The reader takes the chapters just found, so the directory's rows open them.
			this.outer.activity.readerView.reload();
			this.outer.loadDirectory(this.outer.currentChapterIndex);
			this.outer.bookDirectoryList.setSelection(0);
			break;
		case 2:
			this.outer.chapterNames.add(msg.obj.toString());
			this.outer.adapter.notifyDataSetChanged();
			this.outer.bookDirectoryList
					.setSelection(this.outer.chapterNames.size() - 1);
			this.outer.bookDirectoryList.setVisibility(View.VISIBLE);
			this.outer.emptyText.setVisibility(View.GONE);
			if (this.outer.progressDialog != null) {
				this.outer.progressDialog.setMessage("智能断章已经完成 "
						+ msg.arg1 + "%\n"
						+ this.outer.bookId);
			}
			break;
		default:
			break;
		}
	}

	DirectoryHandler(final BookDirectoryView bookDirectoryView) {
		super();
		outer = bookDirectoryView;
	}

	final BookDirectoryView outer;
}
