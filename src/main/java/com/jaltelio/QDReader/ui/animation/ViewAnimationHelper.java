package com.jaltelio.QDReader.ui.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Folds a row's action menu in and out by animating its height.
 */
public final class ViewAnimationHelper {
	private static final long DURATION_MS = 200L;

	private ViewAnimationHelper() {
	}

	/**
	 * With collapse true the shown view shrinks to nothing and is then GONE; with false it is made
	 * VISIBLE and grows from nothing to its full height.
	 */
	public static void setMenuVisible(final View view, final boolean collapse) {
		view.clearAnimation();
		final int fullHeight;
		if (collapse) {
			fullHeight = view.getMeasuredHeight();
		} else {
			View parent = (View) view.getParent();
			int parentWidth = parent == null ? 0 : parent.getWidth();
			view.measure(parentWidth > 0 ? View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.AT_MOST)
					: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			fullHeight = view.getMeasuredHeight();
			view.getLayoutParams().height = 0;
			view.setVisibility(View.VISIBLE);
		}
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				ViewGroup.LayoutParams params = view.getLayoutParams();
				if (interpolatedTime >= 1f) {
					if (collapse) {
						view.setVisibility(View.GONE);
					}
					// Back to wrapping its content, ready for the next fold.
					params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				} else {
					float shown = collapse ? 1f - interpolatedTime : interpolatedTime;
					params.height = (int) (fullHeight * shown);
				}
				view.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		animation.setDuration(DURATION_MS);
		view.startAnimation(animation);
	}
}
