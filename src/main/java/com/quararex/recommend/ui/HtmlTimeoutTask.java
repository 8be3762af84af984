/*
 * Sends message code 3 to the HTML screen's handler, which then checks whether the page loaded.
 */
package com.quararex.recommend.ui;

final class HtmlTimeoutTask implements Runnable {
	final HtmlBaseActivity activity;

	HtmlTimeoutTask(HtmlBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.handler.sendEmptyMessage(3);
	}
}
