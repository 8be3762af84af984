package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookCategory;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;

import java.util.ArrayList;

/**
 * The older list bookcase of one category: its books, latest read first, shown a page at a time
 * (more load when the list is scrolled to its end). Pulling the list down re-reads the shelf.
 */
public final class BookCaseView extends RelativeLayout {

	private static final int PAGE_SIZE = 20;

	BaseActivity activity;
	BookCategory category;
	/** The rows shown: the first pages of the category's books. */
	ArrayList books;
	/** Why the last shelf sync failed, or null. */
	String syncError;
	PullToRefreshListView listView;
	TextView emptyText;
	Button emptyButton;
	private BookCaseAdapter adapter;
	private ArrayList<BookItem> allBooks;

	public BookCaseView(BaseActivity activity, BookCategory category) {
		super(activity);
		this.activity = activity;
		this.category = category;
		listView = new PullToRefreshListView(activity);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout emptyView = new LinearLayout(activity);
		emptyView.setOrientation(LinearLayout.VERTICAL);
		emptyText = new TextView(activity);
		emptyText.setText("本书架暂无书籍");
		emptyView.addView(emptyText);
		emptyButton = new Button(activity);
		emptyButton.setId(com.jaltelio.QDReader_C6080.R.id.booksview_list_empty_button);
		emptyButton.setText("查看完本特惠");
		emptyButton.setVisibility(category.categoryId == -2 ? VISIBLE : GONE);
		emptyButton.setOnClickListener(new BookCaseEmptyClickListener(this));
		emptyView.addView(emptyButton);
		LayoutParams emptyParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		emptyParams.addRule(CENTER_IN_PARENT);
		addView(emptyView, emptyParams);
		listView.setEmptyView(emptyView);
		adapter = new BookCaseAdapter(this, activity);
		listView.setAdapter(adapter);
		listView.setOnCreateContextMenuListener(new BookCaseContextMenuListener(this));
		listView.setOnScrollListener(new LoadMoreScrollListener(this));
		listView.setOnRefreshListener(new SyncRefreshListener(this));
		resetRefresh();
	}

	/** Reads the category's books again and shows the first page. */
	final void resetRefresh() {
		allBooks = new ArrayList<BookItem>();
		long userId = activity.application.getLoginUserId();
		for (BookItem book : activity.getDataAccess().loadBooks(false, "LastReadTime desc", userId)) {
			// -1 is the whole shelf.
			if (category.categoryId == -1 || book.categoryId == category.categoryId) {
				allBooks.add(book);
			}
		}
		books = new ArrayList();
		loadMore();
	}

	/** Adds the next page of the category's books, if any are left. */
	final void loadMore() {
		if (books == null) {
			books = new ArrayList();
		}
		int start = books.size();
		int end = Math.min(allBooks.size(), start + PAGE_SIZE);
		if (start >= end) {
			return;
		}
		books.addAll(allBooks.subList(start, end));
		adapter.notifyDataSetChanged();
	}
}
