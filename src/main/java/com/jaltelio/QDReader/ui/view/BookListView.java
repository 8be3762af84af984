package com.jaltelio.QDReader.ui.view;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.BookCategory;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfHelper;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;

import java.util.ArrayList;

/**
 * The shelf's side drawer: the list of shelf categories with their book counts. A tap on one
 * closes the drawer and shows that category's page. The read-history row carries a badge until
 * the user has opened it once (SettingShowTryReadNotice).
 */
public final class BookListView extends LinearLayout {

	BooksViewActivity activity;
	LayoutInflater inflater;
	ListView listView;
	/** The drawer's rows, BookCategory each. */
	ArrayList categories;
	boolean showTryReadNotice;
	BookGroupLayout groupLayout;
	private final BookShelfCategoryAdapter adapter;

	public BookListView(BooksViewActivity activity) {
		super(activity);
		this.activity = activity;
		setOrientation(VERTICAL);
		inflater = LayoutInflater.from(activity);
		listView = new ListView(activity);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		adapter = new BookShelfCategoryAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TryReadItemClickListener(this));
	}

	static BookShelfCategoryAdapter getAdapter(BookListView view) {
		return view.adapter;
	}

	/** Ties the drawer to the shelf, which reaches it back through its drawerList. */
	public final void setBookGroupLayout(BookGroupLayout layout) {
		this.groupLayout = layout;
		layout.drawerList = this;
	}

	public final void setBookList(ArrayList list) {
		this.categories = list;
		refresh();
	}

	/** Redraws the rows, reading again whether the read-history badge is still wanted. */
	public final void refresh() {
		showTryReadNotice = SettingsStore.getString(activity.getDataAccess(), "SettingShowTryReadNotice", "1")
				.equals("1");
		adapter.notifyDataSetChanged();
	}

	/** The store's no-image setting; the shelf titles of store categories hide under it. */
	final boolean isNoImageMode() {
		return SettingsStore.getString(activity.getDataAccess(), "SettingBookStoreNoImage", "0").equals("1");
	}

	/** Closes the drawer and shows the tapped category's page once it has closed. */
	final void onTryReadItemClick(BookCategory category) {
		activity.showBookActionDialog(category);
	}

	/** Rebuilds the shelf and this list from the database. */
	final void reload() {
		activity.refreshViews();
	}

	/** Takes one book off the shelf, then rebuilds the shelf so the counts follow. */
	final void removeBookById(int bookId) {
		BookItem book = activity.getDataAccess().getBook(bookId, activity.application.getLoginUserId());
		if (book != null) {
			ArrayList<BookItem> books = new ArrayList<BookItem>();
			books.add(book);
			BookShelfHelper.deleteBooks(books, activity.getDataAccess());
		}
		reload();
	}
}
