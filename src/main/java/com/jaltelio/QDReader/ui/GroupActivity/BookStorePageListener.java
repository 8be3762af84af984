/*
 * Reacts to the book store pager settling on a page by refreshing that page's view, syncing the
 * tab buttons and logging a tracking event for pages 0 to 3.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.support.v4.view.ViewPager;

import com.jaltelio.QDReader.bookstore.BookStoreView;

final class BookStorePageListener implements ViewPager.OnPageChangeListener {
	final BookStoreActivity activity;

	BookStorePageListener(BookStoreActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onPageScrollStateChanged(int state) {
	}

	@Override
    public final void onPageScrolled(int position, float offset, int positionOffsetPixels) {
	}

	@Override
    public final void onPageSelected(int index) {
		((BookStoreView) activity.pages.get(index)).refresh();
		activity.updateTabs(index);

		//埋点
		if (index == 0) {
			activity.logEvent("",  "", "", "GetRecommendList", "", activity.pageInfo.pageId);
		} else if (index == 1) {
			activity.logEvent("GetChannelView",  "", "", "Channel", "", activity.pageInfo.pageId);
		} else if (index == 2) {
			activity.logEvent("",  "", "", "GetTopList", "", activity.pageInfo.pageId);
		} else if (index == 3) {
			activity.logEvent("",  "", "", "getFinishedBook", "", activity.pageInfo.pageId);
		}
	}
}
