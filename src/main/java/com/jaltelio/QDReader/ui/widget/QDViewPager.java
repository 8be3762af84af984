package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose paging by touch can be locked, as the bookshelf does while it edits or
 * searches. A locked pager still lets its pages take the touches and still pages through
 * setCurrentItem.
 */
public class QDViewPager extends ViewPager {
	private boolean pagingLocked;

	public QDViewPager(Context context) {
		super(context);
	}

	public QDViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void lockPaging() {
		pagingLocked = true;
	}

	public final void unlockPaging() {
		pagingLocked = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return !pagingLocked && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return !pagingLocked && super.onTouchEvent(event);
	}
}
