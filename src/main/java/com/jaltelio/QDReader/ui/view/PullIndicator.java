package com.jaltelio.QDReader.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jaltelio.QDReader.model.BookCategory;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.BaseActivity;

import java.util.ArrayList;

/**
 * A shelf search panel: a search box over a list. With an empty query the list shows the shelf's
 * categories (and a button adds one); typing searches the shelf's book names, also by pinyin, on
 * a worker thread (SearchRunnable), and the matches replace the list. The panel takes the clicks
 * that land on it, so nothing under it reacts.
 */
public class PullIndicator extends LinearLayout {

	BaseActivity activity;
	/** The books searched, read once per reload; null until the first search. */
	ArrayList allBooks;
	/** 0: the store's books only; any other value: all books. */
	int viewMode;
	EditText searchEdit;
	ListView resultList;
	private String query = "";
	private final ArrayList<String> rows = new ArrayList<String>();
	private final ArrayAdapter<String> rowAdapter;

	/** Message 15 carries the matches of a search (arg1 0, obj the list of BookItem). */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 15 && msg.arg1 == 0) {
				showBooks((ArrayList) msg.obj);
			}
		}
	};

	public PullIndicator(Context context) {
		super(context);
		// The context must be a BaseActivity, or this cast throws.
		activity = (BaseActivity) context;
		setOrientation(VERTICAL);
		setOnClickListener(new NoOpClickListener(this));
		searchEdit = new EditText(context);
		searchEdit.setHint("搜索书架");
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		addView(searchEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Button addButton = new Button(context);
		addButton.setText("新建分类");
		addButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				showAddCategoryDialog();
			}
		});
		addView(addButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		resultList = new ListView(context);
		rowAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows);
		resultList.setAdapter(rowAdapter);
		addView(resultList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		refreshList();
	}

	/** Searches the shelf for query; an empty query shows the categories again. */
	public final void search(String text) {
		query = text == null ? "" : text.trim();
		if (query.length() == 0) {
			refreshList();
			return;
		}
		new Thread(new SearchRunnable(this, query)).start();
	}

	/** Shows the shelf's categories with their book counts. */
	final void refreshList() {
		rows.clear();
		ArrayList<BookCategory> categories = activity.getDataAccess().getCategories();
		for (BookCategory category : categories) {
			rows.add(category.name + " (" + category.count + ")");
		}
		rowAdapter.notifyDataSetChanged();
	}

	private void showBooks(ArrayList books) {
		// A reply for an older query is dropped once the box has been cleared.
		if (query.length() == 0) {
			return;
		}
		rows.clear();
		for (Object book : books) {
			rows.add(((BookItem) book).name);
		}
		rowAdapter.notifyDataSetChanged();
	}

	private void showAddCategoryDialog() {
		EditText input = new EditText(activity);
		new AlertDialog.Builder(activity).setTitle("请输入分类名").setView(input)
				.setPositiveButton("确定", new CategoryDialogClickListener(this, input))
				.setNegativeButton("取消", null).show();
	}

	/** Drops the books read for searching and runs the current search again on fresh ones. */
	static void reload(PullIndicator indicator) {
		indicator.allBooks = null;
		indicator.search(indicator.query);
	}
}
