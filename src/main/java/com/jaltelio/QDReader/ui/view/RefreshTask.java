/*
 * Wraps the owner's refreshItemViews in a Runnable so it can be run later.
 */
package com.jaltelio.QDReader.ui.view;

final class RefreshTask implements Runnable {

	final BookGroupLayout owner;

	RefreshTask(BookGroupLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.refreshItemViews();
	}
}
