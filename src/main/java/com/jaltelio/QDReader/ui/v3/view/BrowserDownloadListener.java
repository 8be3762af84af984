package com.jaltelio.QDReader.ui.v3.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.widget.Toast;

/**
 * A link the web view cannot show (a file to download) goes to the system, which downloads it.
 */
final class BrowserDownloadListener implements DownloadListener {
	final BrowserView browser;

	private BrowserDownloadListener(BrowserView browser) {
		this.browser = browser;
	}

	/**
	 * The byte argument is ignored; it only lets BrowserView reach the private constructor.
	 */
	BrowserDownloadListener(BrowserView browser, byte b) {
		this(browser);
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		try {
			browser.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(browser.activity, "无法下载该文件", Toast.LENGTH_SHORT).show();
		}
	}
}
