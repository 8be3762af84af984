/*
 * Applies DownloadTask results on the directory: what 3 shows a long toast saying the download
 * user differs from the current user, and what 5 closes the progress dialog, clears the adapter's
 * loading flag, reloads on success and resets the list footer.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.util.DialogUtil;
import com.jaltelio.QDReader_C6080.R;

final class DirectoryMessageHandler extends Handler {
	final ChapterDirectoryView owner;
	
	DirectoryMessageHandler(ChapterDirectoryView owner){
		this.owner=owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (owner.activity.isFinishing())
			return;
		switch (msg.what) {
		case 3:
			owner.activity.toastHelper.show(
					owner.activity,
					"下载用户和当前用户不匹配，无法更新",
					Toast.LENGTH_LONG);
			break;
		case 5:
			DialogUtil.dismiss(owner.progressDialog);
			owner.adapter.isLoading = false;
			
			// Only success sends a non-negative arg1; then the activity's chapters and reader view
			// reload before the directory reloads for the book id.
			if (msg.arg1 >= 0) {
				try {
					owner.activity.loadChapters();
				} catch (Exception ex) {
				}
				String statusBefore = "刷新书架完本之后：" + owner.activity.book.bookStatus;
				owner.activity.readerView.reload();
				try {
					owner.bookKey = owner.activity.book.bookId;
				} catch (Exception ex) {
				}
				String statusAfter = "刷新书架完本之后：" + owner.activity.book.bookStatus;
				owner.loadChapters(owner.bookKey);
			}
			
			// Any exception while resetting the footer and scrolling to the last row is swallowed.
			try {
				owner.container.findViewById(R.id.current_loading)
									.setVisibility(android.view.View.GONE);
				((TextView)(owner.container.findViewById(R.id.current_action)))
									.setText("查看更多");
				owner.listView.setSelectionFromTop(owner.adapter.getCount()-1, 0);
			} catch (Exception ex) {
			}
			break;
		}
	}
}
