package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A flow layout for tags: children are placed left to right and wrap onto a new line when the
 * next one would pass the right edge. Each child's LabelSpacingParams give the gaps after it and
 * below its line; children added without them get 1 px each way.
 */
public class PredicateLayout extends ViewGroup {
	private int lineHeight;

	public PredicateLayout(Context context) {
		super(context);
	}

	public PredicateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// An unbounded width never wraps.
		final int width = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
		int childHeightMeasureSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
				? MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int childWidthMeasureSpec = width == Integer.MAX_VALUE
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);

		int lineHeightMax = 0;
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
			LabelSpacingParams lp = (LabelSpacingParams) child.getLayoutParams();
			int childWidth = child.getMeasuredWidth();
			lineHeightMax = Math.max(lineHeightMax, child.getMeasuredHeight() + lp.verticalSpacing);
			if (x + childWidth > getPaddingLeft() + width) {
				x = getPaddingLeft();
				y += lineHeightMax;
			}
			x += childWidth + lp.horizontalSpacing;
			widest = Math.max(widest, x);
		}
		lineHeight = lineHeightMax;

		int measuredHeight;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			measuredHeight = y + lineHeightMax + getPaddingBottom();
		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			measuredHeight = Math.min(y + lineHeightMax + getPaddingBottom(), MeasureSpec.getSize(heightMeasureSpec));
		} else {
			measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		}
		int measuredWidth = width == Integer.MAX_VALUE ? widest + getPaddingRight()
				: MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LabelSpacingParams(1, 1);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LabelSpacingParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LabelSpacingParams(1, 1);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int width = r - l;
		int lineHeightMax = 0;
		int x = getPaddingLeft();
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			LabelSpacingParams lp = (LabelSpacingParams) child.getLayoutParams();
			lineHeightMax = Math.max(lineHeightMax, childHeight + lp.verticalSpacing);
			if (x + childWidth > width - getPaddingRight()) {
				x = getPaddingLeft();
				y += lineHeightMax;
			}
			child.layout(x, y, x + childWidth, y + childHeight);
			x += childWidth + lp.horizontalSpacing;
		}
	}
}
