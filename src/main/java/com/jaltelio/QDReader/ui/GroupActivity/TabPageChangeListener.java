package com.jaltelio.QDReader.ui.GroupActivity;

import com.jaltelio.QDReader.model.BookCategory;
import com.jaltelio.QDReader.ui.view.PageSelectionCallback;

final class TabPageChangeListener implements PageSelectionCallback {
	final BooksViewActivity activity;

	TabPageChangeListener(BooksViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onPageSelected(int position) {
    	BookCategory item = null;
    	// Logged-in users page through their own shelf. Otherwise listType 0 picks the category
    	// list and any other value picks the local shelf.
    	if (activity.userInfo.isLoggedIn()) {
    		item = activity.myBookshelfList.get(position);
    		activity.topTitleView.setText(item.name);
    	} else {
    		if (activity.listType == 0) {
    			item = activity.categoryBookList.get(position);
    			activity.topTitleView.setText(item.name);
    		} else {
    			item = activity.localShelfBookList.get(position);
    			activity.topTitleView.setText(item.name);
    		}
    	}
    	activity.currentPosition = position;
    }
}
