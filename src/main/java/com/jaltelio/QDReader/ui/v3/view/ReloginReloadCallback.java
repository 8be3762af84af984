package com.jaltelio.QDReader.ui.v3.view;

import com.jaltelio.QDReader.ui.ReloadCallback;

final class ReloginReloadCallback implements ReloadCallback {
	ReloginReloadCallback(ResultHandler handler) {
		resultHandler = handler;
	}
	
	final ResultHandler resultHandler;
	
	@Override
	public final void onReload() {
		// After the new login the panel loads its configuration again.
		ResultHandler.getOwner(this.resultHandler).startInitThread();
	}
}
