/*
 * Gives a ViewPager one page per entry in the owner's categories list, each page a grid or a list
 * view chosen by the owner's initialIndex. The page view is its own key object, and setPrimaryItem
 * reports the current page back to the owner.
 */
package com.jaltelio.QDReader.ui.view;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.jaltelio.QDReader.model.BookCategory;

final class BookPagerAdapter extends android.support.v4.view.PagerAdapter {

	final BookGroupLayout owner;

	BookPagerAdapter(BookGroupLayout owner, byte paramByte) {
		this(owner);
	}

	@Override
	public final int getCount() {
		return owner.categories.size();
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public final Object instantiateItem(View collection, int position) {
		BookCategory cat = (BookCategory) owner.categories.get(position);
		View v = null;

		// When initialIndex is 0, the thumbnail grid loads its books before it is inserted.
		// Otherwise a list is inserted first and then shows its loading state.
		if (owner.initialIndex == 0) {
			v = new BookcaseThumbView(owner.activity, owner, cat);
			((BookcaseThumbView) v).loadBooks();

			((ViewPager) collection).addView(v, 0);
		} else {
			v = new BooksListView(owner.activity, owner, cat);
			((ViewPager) collection).addView(v, 0);
			((BooksListView) v).showLoading();
		}
		return v;
	}

	@Override
	public final void setPrimaryItem(View container, int position, Object object) {
		BookGroupLayout.setSelectedView(owner, (View)object);
	}

	@Override
	public final void destroyItem(View view, int position, Object object) {
		((ViewPager) view).removeView((View) object);
	}

	private BookPagerAdapter(BookGroupLayout owner) {
		this.owner = owner;
	}
}
