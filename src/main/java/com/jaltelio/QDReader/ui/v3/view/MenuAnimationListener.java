package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the browser's bars have slid out, they are taken off the screen and the floating icons
 * take their place; BrowserView.showBottomMenu brings the bars back.
 */
final class MenuAnimationListener implements Animation.AnimationListener {
	final BrowserView browser;

	MenuAnimationListener(BrowserView browser) {
		this.browser = browser;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		browser.isBottomBarShown = false;
		browser.bottomBar.clearAnimation();
		browser.topBar.clearAnimation();
		browser.bottomBar.setVisibility(View.GONE);
		browser.topBar.setVisibility(View.GONE);
		browser.bottomBar.setClickable(false);
		browser.topBar.setClickable(false);
		browser.iconContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
