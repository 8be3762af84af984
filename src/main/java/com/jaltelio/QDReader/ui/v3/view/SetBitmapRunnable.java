/*
 * Sets the FindViewLayout's point image to the bitmap the activity builds from 25, the current
 * bookList length and this position, reaching the layout through the host of the owning
 * DelayedUiRunnable.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.ImageView;

final class SetBitmapRunnable implements Runnable {
	final DelayedUiRunnable owner;
	private final int position;

	SetBitmapRunnable(DelayedUiRunnable owner, int position) {
		super();
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void run() {
		ImageView imageView = FindViewLayout.getPointImage(SpinnerSelectionListener.getOuter(owner.host));
		imageView.setImageBitmap(SpinnerSelectionListener.getOuter(owner.host).activity.getPointBitmap(25, SpinnerSelectionListener.getOuter(owner.host).bookList.length(), position));
	}
}
