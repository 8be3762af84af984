package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.core.listener.BaseChapterListener;

/**
 * Passes the split's progress to BookDirectoryView's handler: what 2 for each title (arg1 the
 * percent done), what 1 at the end.
 */
final class ChapterTabListener implements BaseChapterListener {
	final BookDirectoryView owner;

	ChapterTabListener(BookDirectoryView owner) {
		this.owner = owner;
	}

	@Override
	public final void onChapterFound(String title, int percent) {
		Message msg = owner.handler.obtainMessage(2, title);
		msg.arg1 = percent;
		owner.handler.sendMessage(msg);
	}

	@Override
	public final void onFinished() {
		owner.handler.sendEmptyMessage(1);
	}
}
