package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.OnApplyListener;

final class FilterCallback implements OnApplyListener {
	FilterCallback(ResultHandler handler) {
		resultHandler = handler;
	}
	
	final ResultHandler resultHandler;
	
	@Override
	public final void onApply() {
		// Applying the filter calls show() on the result handler's owner.
		ResultHandler.getOwner(this.resultHandler).show();
	}
}
