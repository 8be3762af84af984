package com.jaltelio.QDReader.ui.v3.view;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfHelper;
import com.jaltelio.QDReader.ui.BaseActivity;

/**
 * The reading record in the user centre's title: the book read last and where, tapped to go on
 * reading. It shows only on the centre's first tab (tabIndex 0).
 */
public final class ScanRecordView extends LinearLayout implements View.OnClickListener {
	public int tabIndex;
	private final BaseActivity activity;
	private com.jaltelio.QDReader.ui.view.UserCenterView userCenterView;
	private TextView titleText;
	private TextView recordText;
	/** The new chapters of the last book, filled by the user centre's ChapterCountHandler. */
	TextView countText;
	private BookItem lastBook;

	public ScanRecordView(BaseActivity activity) {
		super(activity);
		this.activity = activity;
	}

	/** Builds the two lines of the record. */
	public final void init() {
		setOrientation(VERTICAL);
		titleText = new TextView(activity);
		titleText.setText("最近阅读");
		recordText = new TextView(activity);
		addView(titleText, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		addView(recordText, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		countText = new TextView(activity);
		countText.setTextColor(android.graphics.Color.RED);
		addView(countText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setOnClickListener(this);
	}

	public final void setUserCenterView(com.jaltelio.QDReader.ui.view.UserCenterView view) {
		this.userCenterView = view;
		addView(view, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT); // the signed-in profile, below the record
	}

	/** Reads the last book again and shows the record, on the first tab only. */
	public final void show() {
		if (tabIndex != 0) {
			return;
		}
		lastBook = activity.getLastReadBook();
		countText.setText("");
		if (lastBook == null) {
			recordText.setText("暂无阅读记录");
		} else {
			String chapter = lastBook.lastChapterName != null ? "  " + lastBook.lastChapterName : "";
			recordText.setText("《" + lastBook.name + "》" + chapter);
			countNewChapters(lastBook);
		}
		setVisibility(VISIBLE);
	}

	/**
	 * Asks the server for the chapters of a store book added since it was read (they are stored
	 * on the way) and sends the count to the user centre as message 13.
	 */
	private void countNewChapters(final BookItem book) {
		if (!"qd".equalsIgnoreCase(book.type) || userCenterView == null || userCenterView.tabSwitcher == null) {
			return;
		}
		final Handler handler = userCenterView.tabSwitcher.handler;
		activity.runTask(new Runnable() {
			@Override
			public void run() {
				int count = BookShelfHelper.fetchNewChapters(book.bookId, book.userId, activity.application);
				handler.sendMessage(handler.obtainMessage(13, count, 0));
			}
		});
	}

	public final void hide() {
		setVisibility(GONE);
	}

	@Override
	public final void onClick(View v) {
		if (lastBook != null) {
			BookShelfHelper.openBook(activity, lastBook, false);
		} else if (userCenterView != null) {
			userCenterView.refresh();
		}
	}
}
