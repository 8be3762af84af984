package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.model.LabelPair;
import com.jaltelio.QDReader.service.download.ChapterDownloadManager;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;
import com.jaltelio.QDReader.util.DialogUtil;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The directory of a store book in the reader's side panel: a bar with the book's name (its
 * details), the sort order (kept as "IsDirectoryDesc"), edit mode (pick chapters), a new download
 * of the picked chapters and a refresh of the chapter list from the server; then the chapters by
 * volume, and a footer that fetches the list again. A chapter opens in the reader; a long press
 * offers to download it again; a swipe to the left goes back to the page.
 */
public final class ChapterDirectoryView extends LinearLayout {
	final TextReadActivity activity;
	final LayoutInflater inflater;
	final DirectoryAdapter adapter;
	final ChapterIconGetter iconGetter = new ChapterIconGetter(this);
	final Handler messageHandler = new DirectoryMessageHandler(this);
	final ListView listView;
	/** The footer with current_loading and current_action. */
	final LinearLayout container;
	final TextView sortText;
	final TextView editText;
	/** The chapters picked in edit mode, downloaded again by the download button. */
	final ArrayList<ChapterItem> downloadFlag = new ArrayList<ChapterItem>();
	/** Runs the last chapter-list fetch again after it failed for want of a connection. */
	View.OnClickListener retryListener;
	boolean isDescending;
	boolean isEditMode;
	/** The store id of the book whose chapters are listed. */
	int bookKey;
	ProgressDialog progressDialog;
	private final GestureDetector gestureDetector;
	private int contextPosition = -1;

	public ChapterDirectoryView(Context context) {
		super(context);
		activity = (TextReadActivity) context;
		inflater = LayoutInflater.from(context);
		setOrientation(VERTICAL);
		setBackgroundColor(0xFFFFFFFF);
		setClickable(true);
		DirectoryClickListener clicks = new DirectoryClickListener(this);

		LinearLayout bar = new LinearLayout(context);
		TextView brief = barButton(bar, R.id.book_brief, activity.book.name, clicks);
		brief.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
		isDescending = "1".equals(SettingsStore.getString(activity.getDataAccess(), "IsDirectoryDesc", "0"));
		sortText = barButton(bar, R.id.v3_directory_qd_reserve, isDescending ? "正序" : "倒序", clicks);
		editText = barButton(bar, R.id.v3_directory_qd_edit, "编辑", clicks);
		barButton(bar, R.id.v3_directory_qd_redownload, "下载", clicks);
		barButton(bar, R.id.v3_directory_qd_rechapterlist, "刷新", clicks);
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		listView = new ListView(context);
		container = new LinearLayout(context);
		container.setGravity(android.view.Gravity.CENTER);
		ProgressBar loading = new ProgressBar(context);
		loading.setId(R.id.current_loading);
		loading.setVisibility(GONE);
		container.addView(loading);
		TextView action = new TextView(context);
		action.setId(R.id.current_action);
		action.setText("查看更多");
		action.setPadding(0, 20, 0, 20);
		container.addView(action);
		container.setOnClickListener(new ReloadClickListener(this));
		listView.addFooterView(container);
		adapter = new DirectoryAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < adapter.getCount()) {
					openChapter(adapter.chapters.get(position));
				}
			}
		});
		listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				contextPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
				if (contextPosition < adapter.getCount()) {
					menu.setHeaderTitle(adapter.chapters.get(contextPosition).chapterName);
					menu.add(0, 1, 0, "重新下载本章");
				}
			}
		});
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		gestureDetector = new GestureDetector(context, new DirectoryGestureListener(this));
		bookKey = activity.book.bookId;
	}

	private TextView barButton(LinearLayout bar, int id, String label, View.OnClickListener listener) {
		TextView button = new TextView(getContext());
		button.setId(id);
		button.setText(label);
		button.setPadding(12, 16, 12, 16);
		button.setOnClickListener(listener);
		bar.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (gestureDetector.onTouchEvent(event)) {
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(event);
	}

	/** In edit mode a tap picks the chapter; otherwise it opens in the reader. */
	final void openChapter(ChapterItem item) {
		if (isEditMode) {
			if (!downloadFlag.remove(item)) {
				downloadFlag.add(item);
			}
			adapter.notifyDataSetChanged();
			return;
		}
		activity.applyChapter(item);
		activity.dismissOverlays();
	}

	/** Lists the book's chapters in the stored order, with the names of their volumes. */
	final void loadChapters(int bookKey) {
		this.bookKey = bookKey;
		adapter.chapters.clear();
		adapter.volumeNames.clear();
		if (activity.chapterList != null && bookKey == activity.book.bookId) {
			adapter.chapters.addAll((ArrayList<ChapterItem>) activity.chapterList);
			if (activity.chapterData != null) {
				for (LabelPair volume : activity.chapterData.getVolumes()) {
					adapter.volumeNames.put(volume.first, volume.second);
				}
			}
		}
		if (isDescending) {
			Collections.reverse(adapter.chapters);
		}
		adapter.notifyDataSetChanged();
	}

	final void enterEditMode() {
		isEditMode = true;
		downloadFlag.clear();
		editText.setText("完成");
		adapter.notifyDataSetChanged();
	}

	final void exitEditMode() {
		isEditMode = false;
		downloadFlag.clear();
		editText.setText("编辑");
		adapter.notifyDataSetChanged();
	}

	/** The refresh button: the chapter list is fetched again behind a progress dialog. */
	final void reloadChapters() {
		DialogUtil.dismiss(progressDialog);
		progressDialog = ProgressDialog.show(activity, null, "正在刷新目录,请稍候...", true, true);
		fetchChapterList();
	}

	/** The footer: the list is fetched again, the footer showing that it loads. */
	final void reload() {
		container.findViewById(R.id.current_loading).setVisibility(VISIBLE);
		((TextView) container.findViewById(R.id.current_action)).setText("正在加载...");
		if (retryListener != null) {
			View.OnClickListener retry = retryListener;
			retryListener = null;
			retry.onClick(container);
		} else {
			fetchChapterList();
		}
	}

	final void fetchChapterList() {
		adapter.isLoading = true;
		activity.runTask(new DownloadTask(this));
	}

	/** The book's name: its author, state and newest chapter, and a way to its page. */
	final void showBookDetail(String bookName) {
		BookItem book = activity.book;
		String message = "作者：" + (book.author == null ? "" : book.author) + "\n状态："
				+ (book.bookStatus == null ? "" : book.bookStatus) + "\n最新章节："
				+ (book.lastChapterName == null ? "" : book.lastChapterName);
		new AlertDialog.Builder(activity).setTitle(bookName).setMessage(message)
				.setPositiveButton("书籍详情", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.openBookPage(activity.book.bookId, "TextReadActivity");
					}
				}).setNegativeButton("返回", null).show();
	}

	/** The list as the reader's chapter list now stands. */
	public final void refresh() {
		loadChapters(activity.book.bookId);
	}

	/** Shows the list with the chapter at index (of the reading order) marked and in sight. */
	public final void show(int index) {
		refresh();
		if (activity.chapterList == null || index < 0 || index >= activity.chapterList.size()) {
			return;
		}
		ChapterItem current = (ChapterItem) activity.chapterList.get(index);
		adapter.currentChapterId = current.chapterId;
		adapter.notifyDataSetChanged();
		int row = adapter.chapters.indexOf(current);
		listView.setSelection(Math.max(0, row - 3));
	}

	/** The long-pressed chapter is downloaded again. */
	public final boolean handleContextItem() {
		if (contextPosition < 0 || contextPosition >= adapter.getCount()) {
			return false;
		}
		ChapterItem item = adapter.chapters.get(contextPosition);
		item.state = 0;
		ArrayList<ChapterItem> list = new ArrayList<ChapterItem>();
		list.add(item);
		ChapterDownloadManager.getInstance().addChapters(activity.book.bookId, list);
		adapter.notifyDataSetChanged();
		contextPosition = -1;
		return true;
	}

	/** Leaves edit mode and closes the dialog, as the panel closes. */
	public final void dismiss() {
		if (isEditMode) {
			exitEditMode();
		}
		DialogUtil.dismiss(progressDialog);
	}
}
