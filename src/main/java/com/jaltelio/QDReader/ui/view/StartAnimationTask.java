/*
 * Starts the fade-out animation on the owner's category strip. PageChangeListener queues this two
 * seconds after paging stops.
 */
package com.jaltelio.QDReader.ui.view;

final class StartAnimationTask implements Runnable {

	final BookGroupLayout owner;

	StartAnimationTask(BookGroupLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.categoryScroll
				.startAnimation(owner.fadeOutAnim);
	}
}
