/*
 * On dismissal, runs the activity's pending completion callback if one is set, then clears it.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import com.jaltelio.QDReader.ui.widget.DismissCallback;

final class DismissListener implements DismissCallback {
	final BooksViewActivity activity;

	DismissListener(BooksViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onDismiss() {
		if (activity.completeCallback != null) {
			activity.completeCallback.onComplete();
		}
		// Clearing it means a later dismissal cannot run the same action again.
		activity.completeCallback = null;
	}
}
