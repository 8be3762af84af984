package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * The check mark flying to the bag is shown while it flies and hidden when it lands, since the
 * animation does not keep its end state.
 */
final class FlyAnimationListener implements Animation.AnimationListener {
	final RentUnitView owner;

	FlyAnimationListener(RentUnitView owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		owner.checkImage.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.checkImage.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		// The flight is set up without repeats, so a repeat has nothing to change.
	}
}
