package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs whose titles sit in a strip that scrolls sideways, keeping the selected title centred,
 * above a DragableSpace of their pages. A tap on a title moves to its page; dragging the pages
 * selects the title of the page settled on. The listener set with setOnTabChangeListener hears
 * both.
 */
public class DragableTabCenter extends LinearLayout {

	HorizontalScrollView scrollView;
	LinearLayout tabContainer;
	DragableSpace space;
	/** Takes taps on titles: moves to the page and tells the outside listener. */
	OnTabChangeListener changeListener;
	DragableTabCenterCallback callback;
	private OnTabChangeListener tabChangeListener;
	private final OnTabChangeListener titleListener = new DragableTabCenterListener(this);

	public DragableTabCenter(Context context) {
		super(context);
		init(context);
	}

	public DragableTabCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		scrollView = new HorizontalScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setBackgroundColor(Color.DKGRAY);
		tabContainer = new LinearLayout(context);
		tabContainer.setOrientation(HORIZONTAL);
		scrollView.addView(tabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		space = new DragableSpace(context);
		addView(space, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		changeListener = new OnTabChangeListener() {
			@Override
			public void onTabSelected(int index) {
				space.snapToScreen(index);
			}

			@Override
			public void onTabScrolled(int index) {
				space.snapToScreen(index);
				if (tabChangeListener != null) {
					tabChangeListener.onTabScrolled(index);
				}
			}
		};
		space.setSpaceCallback(new OnTabChangeListener() {
			@Override
			public void onTabSelected(int index) {
				titleListener.onTabSelected(index);
				if (tabChangeListener != null) {
					tabChangeListener.onTabSelected(index);
				}
			}

			@Override
			public void onTabScrolled(int scrollX) {
				titleListener.onTabScrolled(scrollX);
			}
		});
	}

	public final void setOnTabChangeListener(OnTabChangeListener listener) {
		this.tabChangeListener = listener;
	}

	/** Adds a tab: its title at the end of the strip and its page at the end of the space. */
	public final void addTab(String title, View page) {
		TextView titleView = new TextView(getContext());
		titleView.setText(title);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(16);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		titleView.setPadding(padding, padding / 2, padding, padding / 2);
		titleView.setTag(Integer.valueOf(tabContainer.getChildCount()));
		titleView.setOnClickListener(new DragableTabCenterClickListener(this));
		tabContainer.addView(titleView);
		space.addView(page);
		titleListener.onTabSelected(space.getCurrentScreen());
	}

	/** True once a tab has been added. */
	public final boolean hasTabs() {
		return tabContainer.getChildCount() > 0;
	}

	public final int getCurrentTab() {
		return space.getCurrentScreen();
	}

	/** The page of tab index, or null past the last tab. */
	public final View getTabView(int index) {
		return space.getChildAt(index);
	}
}
