/*
 * Routes clicks on the browser's top bar and bottom menu buttons to the web view or its activity,
 * matching on the clicked view's id.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader_C6080.R;

final class BrowserClickListener implements View.OnClickListener {
	BrowserClickListener(BrowserView view) {
		browserView = view;
	}
	
	final BrowserView browserView;
	
	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.browser_back) {
			this.browserView.activity.finish();
		} else if (v.getId() == R.id.browser_icon_stop) {
			// With isVisibleFlag set, the stop icon acts as back and leaves the activity once
			// there is no history; otherwise it stops the page load.
			if (this.browserView.isVisibleFlag) {
				if (this.browserView.webView.canGoBack()) {
					this.browserView.webView.goBack();
				} else {
					this.browserView.activity.finish();
				}
			} else {
				this.browserView.webView.stopLoading();
			}
		} else if (v.getId() == R.id.browser_icon_fullscreen) {
			BrowserView.showBottomMenu(this.browserView);
		} else if (v.getId() == R.id.browser_bottom_goback) {
			this.browserView.webView.goBack();
		} else if (v.getId() == R.id.browser_bottom_goforward) {
			this.browserView.webView.goForward();
		} else if (v.getId() == R.id.browser_bottom_refresh) {
			this.browserView.webView.reload();
		} else if (v.getId() == R.id.browser_bottom_more) {
			// Hands the page's current URL to the activity.
			this.browserView.activity.openUrl(this.browserView.webView.getUrl());
		}
	}
}
