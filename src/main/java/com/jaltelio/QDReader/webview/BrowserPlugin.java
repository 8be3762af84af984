package com.jaltelio.QDReader.webview;

import android.webkit.JavascriptInterface;

import com.jaltelio.QDReader.ui.BaseActivity;

/**
 * The JavaScript bridge of the in-app browser: what a store page can ask of the app. Pages call
 * it from the WebView's bridge thread, so the work is handed to the main thread.
 */
public final class BrowserPlugin {
	private final BaseActivity activity;

	public BrowserPlugin(BaseActivity activity) {
		this.activity = activity;
	}

	/** Opens a book's detail page. */
	@JavascriptInterface
	public void openBook(final int bookId) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.openBookPage(bookId, "Browser");
			}
		});
	}

	/** Puts a book on the shelf and says so. */
	@JavascriptInterface
	public void addToShelf(final int bookId, final String bookName) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.addToShelf(bookId, bookName, true, "Browser");
			}
		});
	}

	/** Opens url in a new browser screen. */
	@JavascriptInterface
	public void openUrl(final String url) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.openUrl(url);
			}
		});
	}

	/** 1 while a user is signed in, else 0. */
	@JavascriptInterface
	public int isLogin() {
		return BaseActivity.isLoggedIn() ? 1 : 0;
	}

	/** The app's version name. */
	@JavascriptInterface
	public String getVersion() {
		return activity.getVersionName();
	}

	/** Closes the browser screen. */
	@JavascriptInterface
	public void close() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}
}
