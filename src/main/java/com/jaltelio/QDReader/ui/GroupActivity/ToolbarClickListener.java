/*
 * Routes clicks from the books view toolbar, side drawer, more menu and guide popup to activity
 * actions by matching on view id. Each more-menu item first dismisses that popup and then acts.
 * The title and the guide button toggle the sliding drawer. The drawer profile entries close the
 * drawer and switch the parent to tab 3.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.graphics.Rect;
import android.view.View;

import com.jaltelio.QDReader.util.DialogUtil;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader_C6080.R;

final class ToolbarClickListener implements View.OnClickListener {
	final BooksViewActivity activity;

	ToolbarClickListener(BooksViewActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View v) {
    	if (v.getId() == R.id.main_top_more) {
    		activity.showMorePopup();
    	} else if (v.getId() == R.id.main_top_search) {
    		// The same button toggles. With the group pager locked it closes search, and otherwise
    		// it opens the search input.
    		if (activity.bookGroupLayout.isPagerLocked()) {
        		activity.closeSearchView();
        	} else {
        		activity.openSearchInput();
        	}
    	} else if (v.getId() == R.id.main_top_textview) {
    		Rect visibleRect = new Rect();
    		activity.getParent().getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
    	    if (activity.slidingPaneLayout.isOpen()) {
        		activity.slidingPaneLayout.closePanel();
        	} else {
        		activity.slidingPaneLayout.openPanel();
        	}
    	} else if (v.getId() == R.id.left_drawer_img || v.getId() == R.id.left_drawer_nickname) {
    		// Acts only inside a MainGroupActivity parent, and otherwise the click does nothing.
    		if (activity.getParent() != null && activity.getParent() instanceof MainGroupActivity) {
    			if (activity.slidingPaneLayout.isOpen()) {
    				activity.slidingPaneLayout.closePanel();
            	}
    			((MainGroupActivity)activity.getParent()).selectTab(3);
    		}
    	} else if (v.getId() == R.id.booksview_activity_more_swtich) {
    		DialogUtil.dismiss(activity.morePopupWindow);
    		activity.toggleListType();
    	} else if (v.getId() == R.id.booksview_activity_more_sync) {
    		DialogUtil.dismiss(activity.morePopupWindow);
    		
    		// Writes "0" as this user's last sync time before queuing SyncRunnable, which syncs
    		// and then refreshes the shelf.
    		activity.getDataAccess().saveExtra(activity.application.getLoginUserId(), "UserExtraLastSyncTime", "0");
			activity.runTask(new SyncRunnable(activity));
    	} else if (v.getId() == R.id.booksview_activity_more_batch) {
    		DialogUtil.dismiss(activity.morePopupWindow);
    		activity.enterSearchMode();
    	} else if (v.getId() == R.id.booksview_activity_more_sort) {
    		DialogUtil.dismiss(activity.morePopupWindow);
    		activity.showSortDialog();
    	} else if (v.getId() == R.id.main_top_cancel) {
    		// Cancel leaves both search mode and the search view.
    		activity.exitSearchMode();
    		activity.closeSearchView();
    	} else if (v.getId() == R.id.booksview_activity_search_close) {
    		// Close only clears the typed text, and search stays open.
    		activity.searchEdit.setText("");
    	} else if (v.getId() == R.id.bookstore_popupwindow_click_btn) {
    		// The guide popup is dismissed before the drawer is toggled, the same way the title
    		// click toggles it.
    		activity.dismissGuidePopup01();
    		if (activity.slidingPaneLayout.isOpen()) {
        		activity.slidingPaneLayout.closePanel();
        	} else {
        		activity.slidingPaneLayout.openPanel();
        	}
    	}
    }
}
