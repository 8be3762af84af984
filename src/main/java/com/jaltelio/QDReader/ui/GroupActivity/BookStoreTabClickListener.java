/*
 * Handles the book store header. The four tab buttons move the pager to pages 0 to 3, and the
 * search button opens the search screen and logs that event.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.v3.SearchMainActivity;
import com.jaltelio.QDReader_C6080.R;

final class BookStoreTabClickListener implements View.OnClickListener {
	final BookStoreActivity activity;

	BookStoreTabClickListener(BookStoreActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View v) {
		// For tab clicks, all four buttons are re-enabled and then the clicked one is disabled, so
		// the disabled button marks the current tab. The search button leaves the tab state
		// untouched.
		if (v.getId() != R.id.bookstore_search_btn) {
			activity.btn1.setEnabled(true);
			activity.btn2.setEnabled(true);
			activity.btn3.setEnabled(true);
			activity.btn4.setEnabled(true);

			v.setEnabled(false);
		}
		if (v.getId() == R.id.bookstore_btn1) {
			activity.viewPager.setCurrentItem(0, true);
		} else if (v.getId() == R.id.bookstore_btn2) {
			activity.viewPager.setCurrentItem(1, true);
		} else if (v.getId() == R.id.bookstore_btn3) {
			activity.viewPager.setCurrentItem(2, true);
		} else if (v.getId() == R.id.bookstore_btn4) {
			activity.viewPager.setCurrentItem(3, true);
		} else if (v.getId() == R.id.bookstore_search_btn) {
			Intent intent = new Intent(activity, SearchMainActivity.class);
			activity.startActivity(intent);
			activity.logEvent("BookStore",  "", "", "SearchMainActivity", "", activity.pageInfo.pageId);
		}
	}
}
