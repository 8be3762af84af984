/*
 * Mirrors a WebView's loading progress and page title onto a BrowserView's progress bar and title
 * view, then passes each event to the base client.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.jaltelio.QDReader.util.TextHelper;
import com.jaltelio.QDReader.webview.BaseWebChromeClient;

final class ProgressWebChromeClient extends BaseWebChromeClient {
	ProgressWebChromeClient(BrowserView host, Context context) {
		super(context);
		this.host = host;
	}

	@Override
	public final void onProgressChanged(WebView webview, int process) {
		this.host.progressBar.setProgress(process);
		// The bar stays visible below 100 and hides once loading reports complete.
		if (process >= 100) {
			this.host.progressBar.setVisibility(View.GONE);
		} else {
			this.host.progressBar.setVisibility(View.VISIBLE);
		}
		super.onProgressChanged(webview, process);
	}

	@Override
	public final void onReceivedTitle(WebView view, String title) {
		if (title != null) {
			// Example: a 20-character title is first cut to 15 characters, then passed to
			// TextHelper.truncate with 10.
			String limittedTitle = title.length() > 15 ? title.substring(0, 15) : title;
			this.host.titleView.setText(TextHelper.truncate(limittedTitle, 10));
		}
		super.onReceivedTitle(view, title);
	}

	final BrowserView host;
}
