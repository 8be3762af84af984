/*
 * Calls the page's WebJS.getJsVersion() through a javascript: URL, and skips the call while the
 * activity has no WebView.
 */
package com.quararex.recommend.ui;

final class JsVersionLoader implements Runnable {
	final HtmlBaseActivity activity;

	JsVersionLoader(HtmlBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.webView != null) {
			activity.webView.loadUrl("javascript:WebJS.getJsVersion()");
		}
	}
}
