/*
 * Ties ViewPager paging to the owner's category strip. Dragging shows the strip with a fade-in and
 * cancels the pending fade-out, while going idle or settling schedules StartAnimationTask two
 * seconds later. Selecting a page notifies the optional callback and refreshes the item views, and
 * every scroll step updates the category highlight.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Message;
import android.view.View;

final class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

	final BookGroupLayout owner;

	PageChangeListener(BookGroupLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		if (state == 0) {
			// Message what 1 marks the pending fade-out, so checking hasMessages(1) keeps more
			// than one from being queued.
			if (!owner.handler.hasMessages(1)) {
				Message msg = Message.obtain(owner.handler,
						owner.startAnimationTask);
				msg.what = 1;
				owner.handler.sendMessageDelayed(msg, 2000L);
			}
		} else if (state == 1) {
			owner.handler
					.removeCallbacks(owner.startAnimationTask);

			if (owner.categoryScroll.getVisibility() == View.GONE) {
				owner.categoryScroll.setVisibility(View.VISIBLE);
				owner.categoryScroll
						.startAnimation(owner.fadeInAnim);
			}
		} else if ((state == 2)
				&& (!owner.handler.hasMessages(1))) {
			Message msg = Message.obtain(owner.handler,
					owner.startAnimationTask);
			msg.what = 1;
			owner.handler.sendMessageDelayed(msg, 2000L);
		}
	}

	@Override
	public final void onPageSelected(int index) {
		if (owner.callback != null) {
			owner.callback.onPageSelected(index);
		}
		owner.refreshItemViews();
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		owner.updateCategoryHighlight();
	}
}
