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
    	// Logged-in users page through their own shelf. Otherwise booksViewScreen 0 picks the category
    	// list and any other value picks the local shelf.
    	if (activity.isLoggedIn()) {
    		item = (BookCategory) activity.myBookshelfList.get(position);
    		activity.topTitleView.setText(item.name);
    	} else {
    		if (activity.booksViewScreen == 0) {
    			item = (BookCategory) activity.categoryBookList.get(position);
    			activity.topTitleView.setText(item.name);
    		} else {
    			item = (BookCategory) activity.localShelfBookList.get(position);
    			activity.topTitleView.setText(item.name);
    		}
    	}
    	activity.currentPosition = position;
    }
}
