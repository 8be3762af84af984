package com.jaltelio.QDReader.ui.v3.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the browser view, hands sms: links to the messaging app, and follows each
 * page's loading with the progress bar and the back/forward buttons.
 */
final class BrowserWebViewClient extends WebViewClient {
	final BrowserView browser;

	BrowserWebViewClient(BrowserView browser) {
		this.browser = browser;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url != null && url.trim().startsWith("sms:")) {
			BrowserView.handleSmsLink(browser, url);
			return true;
		}
		return false;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		browser.progressBar.setVisibility(View.VISIBLE);
		BrowserView.updateNavButtons(browser);
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		browser.progressBar.setVisibility(View.GONE);
		BrowserView.updateNavButtons(browser);
	}
}
