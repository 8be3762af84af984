package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

/**
 * A cover gallery that sits inside a ViewPager page and a list header. A fling moves one item,
 * and while the gallery is touched neither the pager nor the list takes the gesture from it.
 */
public class SmoothGallery extends Gallery {
	private ViewPager viewPager;
	private View listView;

	public SmoothGallery(Context context) {
		super(context);
	}

	public SmoothGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmoothGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The pager whose page holds the gallery. */
	public final void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	/** The list whose header holds the gallery. */
	public final void setListView(View listView) {
		this.listView = listView;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// One item per fling, in the direction of the fling.
		onKeyDown(e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (viewPager != null) {
			viewPager.requestDisallowInterceptTouchEvent(true);
		}
		if (listView != null && listView.getParent() != null) {
			listView.getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}
}
