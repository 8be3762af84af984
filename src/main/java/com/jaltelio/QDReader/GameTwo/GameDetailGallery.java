/*
 * Gallery that moves every child sideways by one computed offset, so that the first child's centre
 * lines up with the gallery's centre, and moves one item per fling. onSizeChanged records the
 * gallery width and raises firstLayout; the next getChildStaticTransformation reads the first
 * child's width and left padding and clears it, so the metrics are read again after each later
 * size change. Touch coordinates are shifted back by the same offset so touches land on the drawn
 * items, and an attached ViewPager is told not to take over touches.
 */
package com.jaltelio.QDReader.GameTwo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class GameDetailGallery extends Gallery {

	private ViewPager viewPager;

	public final void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	// Width of the Gallery, used to center it
	private int galleryWidth;
	private Camera camera;

	// Used by getChildStaticTransformation
	private int scrollOffset;
	/**
	 * Static, so every instance shares these two; the gallery that most recently read its first
	 * child sets them for all the others.
	 */
	private static int childWidth;
	private static int paddingLeft;
	private int paddingLeftOffset;

	// Set once the gallery has been sized; the child metrics are then read
	// on the next call to getChildStaticTransformation.
	private boolean firstLayout;

	public GameDetailGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.camera = new Camera();
		this.readAttributes(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}

	public GameDetailGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setAnimationDuration(500);
		this.camera = new Camera();

		this.readAttributes(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}

	public GameDetailGallery(Context context) {
		super(context);
		this.setAnimationDuration(500);
		this.camera = new Camera();
		this.setStaticTransformationsEnabled(true);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				new int[] { android.R.attr.paddingLeft });
		// Pixel size of the paddingLeft attribute, 0 when it is absent; the context-only
		// constructor never reads it, so it stays 0 there.
		paddingLeftOffset = a.getDimensionPixelSize(0, 0);
		a.recycle();
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		// Move a single item per fling
		this.onKeyDown(arg1.getX() > arg0.getX() ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT, null);
		// Returning true consumes the fling, so Gallery's own momentum scroll never runs; a drag
		// ending to the right of its start sends DPAD_LEFT and shows the previous item.
		return true;
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		this.camera.save();
		Matrix matrix = t.getMatrix();

		// getChildAt(0) needs at least one child attached at this point, or there is no view to
		// measure.
		if (firstLayout) {
			childWidth = this.getChildAt(0).getWidth();
			paddingLeft = this.getChildAt(0).getPaddingLeft();
			firstLayout = false;
		}

		// Example: paddingLeftOffset 0, child padding 10, childWidth 200, galleryWidth 480 gives 0
		// + 10 + 100 - 240 = -130, so every child is drawn 130 px left; the halves use integer
		// division.
		this.scrollOffset = paddingLeftOffset + paddingLeft + childWidth / 2
				- galleryWidth / 2;
		this.camera.translate(scrollOffset, 0.0f, 0.0f);
		camera.getMatrix(matrix);
		camera.restore();
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Undoes the drawing shift: with an offset of -130 a touch at x 50 reaches Gallery as x
		// 180, its untranslated position.
		event.offsetLocation(-scrollOffset, 0);
		if (viewPager != null) {
			viewPager.requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (!firstLayout) {
			this.galleryWidth = w;
			this.getLayoutParams().width = galleryWidth;
			firstLayout = true;
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// On the finger-up event the scroll distance is pushed 15 px further in its direction: 4
		// becomes 19, -4 becomes -19, and 0 counts as negative, giving -15.
		if (e2.getAction() == MotionEvent.ACTION_UP) {
			if (distanceX > 0) {
				distanceX += 15;
			} else {
				distanceX -= 15;
			}
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Dispatch, intercept and touch handling all ask the pager to stay out, and dispatch sees
		// each event first, so a horizontal swipe over the gallery stays with it.
		if (viewPager != null) {
			viewPager.requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (viewPager != null) {
			viewPager.requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}
}
