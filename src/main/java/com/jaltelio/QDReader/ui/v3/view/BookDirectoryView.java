/*
 * Shows either a book's chapter directory or its bookmarks in one ListView, switching between them
 * with two title tabs that share one click listener. The constructor inflates the layout, wires
 * the tabs and records whether the book is a txt book. loadDirectory binds a ChapterAdapter: for
 * txt books in mode 0 it shows a progress dialog and hands chapter building to a background
 * ChapterSplitRunnable, and for other txt books it rebuilds names from stored segments.
 * loadBookmarks swaps in a bookmark adapter with its own item and context-menu listeners, and
 * bookmark deletions go through a confirmation dialog.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.util.DialogUtil;
import com.jaltelio.QDReader.model.Bookmark;
import com.jaltelio.QDReader.model.Segment;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;
import java.util.List;

public final class BookDirectoryView extends LinearLayout {
	/**
	 * The context is cast to TextReadActivity, so any other context type throws here; chapters
	 * seeds chapterNames, which txt loading later replaces.
	 */
	public BookDirectoryView(Context context, List chapters) {
		super(context);
		this.handler = new DirectoryHandler(this);
		this.listener = new ChapterTabListener(this);
		this.activity = (TextReadActivity) context;
		this.chapterNames = chapters;
		this.setClickable(true);
		this.inflater = LayoutInflater.from(this.activity);
		LinearLayout dirLayout = (LinearLayout) this.inflater.inflate(R.layout.v3_bookdirectory, null);
		// -1 is MATCH_PARENT, so the inflated layout fills this view in both directions.
		this.addView(dirLayout, -1, -1);
		this.bookDirectoryList = (ListView) dirLayout.findViewById(R.id.bookdirectorylist);
		this.emptyText = (TextView) dirLayout.findViewById(R.id.txtEmpty);
		this.dirTitle = (TextView) dirLayout.findViewById(R.id.v3_bookdirectory_title_dir);
		this.bookmarkTitle = (TextView) dirLayout.findViewById(R.id.v3_bookdirectory_title_bookmark);
		TabClickListener tabClickListener = new TabClickListener(this);
		this.dirTitle.setOnClickListener(tabClickListener);
		this.bookmarkTitle.setOnClickListener(tabClickListener);
		// For non-txt books loadDirectory keeps whatever list the constructor received.
		if (this.activity.book.type.equalsIgnoreCase("txt")) {
			this.isTxt = true;
		}
		this.gestureDetector = new GestureDetector(new GestureListener(this));
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		// When the detector claims the event, the action is rewritten to cancel but still
		// dispatched, so children drop any pressed state instead of acting on the touch.
		if (this.gestureDetector.onTouchEvent(event)) {
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Passing true disables the directory title and enables the bookmark title; loadDirectory
	 * passes true and loadBookmarks false, so the disabled title marks the tab now shown.
	 */
	private void setTabEnabled(boolean bookmark) {
		if (bookmark) {
			this.dirTitle.setEnabled(false);
			this.bookmarkTitle.setEnabled(true);
		} else {
			this.dirTitle.setEnabled(true);
			this.bookmarkTitle.setEnabled(false);
		}
	}

	/**
	 * Names are added in segment order, so list position i matches segments.get(i); the adapter
	 * must already exist, which loadDirectory ensures before calling this.
	 */
	private void loadChapterNames() {
		this.segments = this.activity.getDataAccess().getSegments(this.activity.bookId);
		this.chapterNames = new ArrayList();
		for (int i = 0; i < this.segments.size(); i++) {
			Segment segment = (Segment) this.segments.get(i);
			this.chapterNames.add(segment.text);
		}
		this.adapter.notifyDataSetChanged();
	}

	public final void loadDirectory(int currentPos) {
		int startPos = 0;
		this.setTabEnabled(true);
		this.currentChapterIndex = currentPos;
		this.bookId = String.valueOf(this.activity.bookId);
		if (this.adapter == null) {
			this.adapter = new ChapterAdapter(this);
		}
		this.bookDirectoryList.setAdapter(this.adapter);
		this.bookDirectoryList.setOnItemClickListener(new DirectoryItemClickListener(this));
		if (this.isTxt) {
			// Any earlier progress dialog is dismissed first so only one is ever showing.
			if (this.activity.book.mode == 0) {
				if (this.progressDialog != null) {
					DialogUtil.dismiss(this.progressDialog);
					this.progressDialog = null;
				}
				this.progressDialog = ProgressDialog.show(this.activity, null, "正在智能断章,请稍候...", true, true);
				// The list is emptied before the thread starts, and the emptiness check below runs
				// without waiting for that thread.
				this.chapterNames = new ArrayList();
				this.loadThread = new Thread(new ChapterSplitRunnable(this));
				this.loadThread.start();
			} else {
				this.loadChapterNames();
			}
		}
		if (this.adapter != null) {
			this.adapter.notifyDataSetChanged();
		}
		if (this.adapter.getCount() > 0) {
			this.emptyText.setVisibility(View.GONE);
			this.bookDirectoryList.setVisibility(View.VISIBLE);
		} else {
			this.emptyText.setVisibility(View.VISIBLE);
			this.bookDirectoryList.setVisibility(View.GONE);
		}
		// Example: current chapter 10 selects row 7, leaving three earlier chapters above it;
		// chapters 0 to 2 select row 0.
		if (this.currentChapterIndex - 3 >= 0) {
			startPos = this.currentChapterIndex - 3;
		}
		this.bookDirectoryList.setSelection(startPos);
	}

	public final void loadBookmarks() {
		this.setTabEnabled(false);
		// Bookmarks are copied into an array because BookDirectoryAdapter takes one.
		ArrayList marks = this.activity.getDataAccess().getBookmarks(this.activity.bookId);
		Bookmark[] bookmarkArray = new Bookmark[marks.size()];
		for (int i = 0; i < marks.size(); ++i) {
			bookmarkArray[i] = (Bookmark) marks.get(i);
		}
		this.bookmarkAdapter = new BookDirectoryAdapter(this, this.activity, bookmarkArray);
		this.bookDirectoryList.setAdapter(this.bookmarkAdapter);
		this.bookDirectoryList.setOnItemClickListener(new BookItemClickListener(this));
		// The context-menu listener is only attached here; its menu choices come back through
		// onBookmarkMenuSelected.
		this.bookDirectoryList.setOnCreateContextMenuListener(new BookmarkContextMenuListener(this));		
		if (this.bookmarkAdapter.getCount() <= 0) {
			this.emptyText.setVisibility(View.VISIBLE);
			this.emptyText.setText("暂无书签");
			this.bookDirectoryList.setVisibility(View.GONE);
		} else {
			this.emptyText.setVisibility(View.GONE);
			this.bookDirectoryList.setVisibility(View.VISIBLE);
		}
	}

	public final boolean onBookmarkMenuSelected(MenuItem item) {
		// Group 3 confirms deleting the selected bookmark and group 4 deleting all of them; other
		// groups do nothing, yet true is still returned, marking the item handled.
		if (item.getGroupId() == 3) {
			this.showConfirmDialog("删除当前书签", "真的要删除当前书签吗？", new MenuItemDialogListener(this, item));
		}
		if (item.getGroupId() == 4) {
			this.showConfirmDialog("删除所有书签", "真的要删除所有书签吗？", new MenuItemClickListener(this, item));
		}
		return true;
	}

	private void showConfirmDialog(String title, String message, DialogInterface.OnClickListener ok) {
		// Showing a dialog on a finishing activity can throw, so the request is dropped then.
		if (!this.activity.isFinishing()) {
			new AlertDialog.Builder(this.activity).setTitle(title).setIcon(android.R.drawable.ic_dialog_info).
					setMessage(message).setPositiveButton("确认", ok).setNegativeButton("取消", null).show();
		}
	}

	TextReadActivity activity;
	public boolean isTxt;
	public int currentChapterIndex;

	ChapterAdapter adapter;
	public ListView bookDirectoryList;
	BookDirectoryAdapter bookmarkAdapter;
	String bookId;
	TextView bookmarkTitle;
	public TextView emptyText;
	TextView dirTitle;
	private GestureDetector gestureDetector;
	LayoutInflater inflater;
	List chapterNames;
	Thread loadThread;
	/**
	 * handler and listener are created in the constructor and passed this view so helper classes
	 * can reach its fields.
	 */
	Handler handler;
	com.jaltelio.QDReader.core.listener.BaseChapterListener listener;
	/**
	 * Holds the segments behind chapterNames, index for index.
	 */
	ArrayList segments;
	ProgressDialog progressDialog;
}
