/*
 * Feeds the book store pager with the activity's pre-built page views, adding a view to the
 * container when it is shown and removing it when it is discarded.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public final class BookStorePagerAdapter extends PagerAdapter {
	final BookStoreActivity activity;

	public BookStorePagerAdapter(BookStoreActivity activity) {
		this.activity = activity;
	}

	@Override
    public final int getCount() {
		// A null page list counts as zero pages, so the pager shows nothing until the list is set.
		return activity.pages == null ? 0 : activity.pages.size();
	}

	@Override
    public final boolean isViewFromObject(View view, Object object) {
		// Each page key is the view itself, so identity comparison matches a view to its key.
		return view == object;
	}

	@Override
    public final Object instantiateItem(ViewGroup container, int position) {
		if (activity.pages == null) {
			return null;
		} else {
			container.addView((View) activity.pages.get(position), 0);
			return activity.pages.get(position);
		}
	}

	@Override
    public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}
