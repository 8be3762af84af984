package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the category bar once its fade-out has run, so the next drag (PageChangeListener) finds it
 * GONE and fades it back in.
 */
final class FadeOutListener implements Animation.AnimationListener {

	final BookGroupLayout owner;

	FadeOutListener(BookGroupLayout owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		owner.categoryScroll.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The fade keeps its end state (fill-after), so the view is cleared of it before hiding.
		owner.categoryScroll.clearAnimation();
		owner.categoryScroll.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		owner.categoryScroll.setVisibility(View.VISIBLE);
	}
}
