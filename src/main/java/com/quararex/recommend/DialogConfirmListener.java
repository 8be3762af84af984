/*
 * Dialog button handler that enqueues the download held by a DownloadClickListener, whichever
 * button was pressed.
 */
package com.quararex.recommend;

import android.content.DialogInterface;

import com.quararex.recommend.DownloadQueue;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
	
	final DownloadClickListener clickListener;
	
	DialogConfirmListener(final DownloadClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The record and item are read from the listener at click time, not at construction.
		DownloadQueue.enqueueSilently(clickListener.appRecord, clickListener.item);
	}
}
