package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs with equal-width titles over a DragableSpace of their pages. A bar under the titles
 * follows the pages while they are dragged; a tap on a title moves to its page.
 */
public class DragableTab extends LinearLayout {

	/** The title row; it draws the bar at indicatorOffset (pixels from its left edge). */
	static final class TabStrip extends LinearLayout {
		int indicatorOffset;
		private final Paint paint = new Paint();

		TabStrip(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
			setWillNotDraw(false);
			paint.setColor(0xFFFF6600);
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			super.dispatchDraw(canvas);
			int count = getChildCount();
			if (count == 0) {
				return;
			}
			int barWidth = getWidth() / count;
			int barHeight = Math.max(2, getHeight() / 12);
			canvas.drawRect(indicatorOffset, getHeight() - barHeight, indicatorOffset + barWidth, getHeight(), paint);
		}
	}

	TabStrip tabContainer;
	DragableSpace space;
	/** Takes taps on titles: moves to the page. */
	OnTabChangeListener changeListener;
	DragableTabCallback callback;

	public DragableTab(Context context) {
		super(context);
		init(context);
	}

	public DragableTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		tabContainer = new TabStrip(context);
		addView(tabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		space = new DragableSpace(context);
		addView(space, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		space.setSpaceCallback(new DragableTabListener(this));
		changeListener = new OnTabChangeListener() {
			@Override
			public void onTabSelected(int index) {
				space.snapToScreen(index);
			}

			@Override
			public void onTabScrolled(int index) {
				space.snapToScreen(index);
			}
		};
	}

	/** Adds a tab: its title at the end of the row and its page at the end of the space. */
	public final void addTab(String title, View page) {
		TextView titleView = new TextView(getContext());
		titleView.setText(title);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(tabContainer.getChildCount() == space.getCurrentScreen() ? Color.BLACK : 0xFF333333);
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		titleView.setPadding(0, padding, 0, padding);
		titleView.setTag(Integer.valueOf(tabContainer.getChildCount()));
		titleView.setOnClickListener(new DragableTabClickListener(this));
		tabContainer.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		space.addView(page);
	}

	public final int getCurrentTab() {
		return space.getCurrentScreen();
	}

	public final View getTabView(int index) {
		return space.getChildAt(index);
	}
}
