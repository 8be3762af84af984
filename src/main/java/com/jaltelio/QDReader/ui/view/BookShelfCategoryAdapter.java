/*
 * Shows the owning BookListView's categories list as rows with each category's name and count,
 * reading the list live from the owner on every call. Rows are recycled through a
 * ShelfCategoryHolder kept in the view tag, so getView sets every style on both branches. The
 * count badge depends on the owner's showTryReadNotice flag, and the title line depends on the
 * owner's no-image mode as well as the category's own flag and type.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookCategory;
import com.jaltelio.QDReader_C6080.R;

final class BookShelfCategoryAdapter extends BaseAdapter {
	
	final BookListView owner;
	
	BookShelfCategoryAdapter(BookListView booklistview) {
		super();
		this.owner = booklistview;
	}
	
	/**
	 * Returns null when the owner has no list. An index past the end still throws from get,
	 * because nothing here checks the range.
	 */
	private BookCategory getCategory(int i) {
		BookCategory bookcategory = null;
		if (owner.categories != null) {
			bookcategory = (BookCategory) owner.categories.get(i);
		}
		return bookcategory;
	}
	
	@Override
	public final int getCount() {
		int i = 0;
		if (owner.categories != null) {
			i = owner.categories.size();
		}
		return i;
	}
	
	@Override
	public final Object getItem(int i) {
		return getCategory(i);
	}
	
	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	@Override
	public final long getItemId(int i) {
		return 0;
	}
	
	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		ShelfCategoryHolder shelfcategoryholder;
		if (view == null) {
			view = owner.inflater.inflate(R.layout.book_shelf_category_item, null);
			shelfcategoryholder = new ShelfCategoryHolder((byte) 0);
			shelfcategoryholder.nameText = (TextView) view.findViewById(R.id.shelf_category_name);
			shelfcategoryholder.countText = (TextView) view.findViewById(R.id.shelf_category_count);
			shelfcategoryholder.titleText = (TextView) view.findViewById(R.id.shelf_title);
			view.setTag(shelfcategoryholder);
		} else {
			shelfcategoryholder = (ShelfCategoryHolder) view.getTag();
		}
		BookCategory bookcategory = getCategory(i);
		shelfcategoryholder.nameText.setText(bookcategory.name);
		shelfcategoryholder.countText.setText((new StringBuilder(String.valueOf(bookcategory.count))).toString());
		// Type -10 rows get a badge, white text on the notice background, only while
		// showTryReadNotice is on. Every other row resets its colour and background because recycled
		// views keep the old styling.
		if (bookcategory.type == -10 && owner.showTryReadNotice) {
			shelfcategoryholder.countText.setTextColor(-1);
			shelfcategoryholder.countText.setBackgroundResource(R.drawable.icon_notice_bg);
		} else {
			shelfcategoryholder.countText.setTextColor(-16777216);
			shelfcategoryholder.countText.setBackgroundDrawable(null);
		}
		// The title is hidden on every bind so a recycled row never keeps the title of its
		// previous category. It is shown only for rows with flag 1 and type 0, and only while the
		// owner is not in no-image mode.
		shelfcategoryholder.titleText.setVisibility(View.GONE);
		if (!owner.isNoImageMode()) {
			if (bookcategory.flag == 1 && bookcategory.type == 0) {
				shelfcategoryholder.titleText.setVisibility(View.VISIBLE);
			}
		}
		return view;
	}
}
