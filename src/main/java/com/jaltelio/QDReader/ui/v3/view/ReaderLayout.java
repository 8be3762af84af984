package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The reader's frame: the page view fills it, and a side panel (the chapter directory, bookmarks)
 * slides over its left part with a shade over the rest. A tap on the shade closes the panel.
 */
public class ReaderLayout extends FrameLayout implements View.OnClickListener {
	private final FrameLayout sidePanel;
	private final View shade;
	private View mainView;
	/** Panel width in dp; 0 lets it take four fifths of the width. */
	private int panelWidthDp;

	public ReaderLayout(Context context) {
		super(context);
		shade = new View(context);
		shade.setBackgroundColor(Color.argb(120, 0, 0, 0));
		shade.setVisibility(GONE);
		shade.setOnClickListener(this);
		addView(shade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		sidePanel = new FrameLayout(context);
		sidePanel.setBackgroundColor(Color.WHITE);
		sidePanel.setClickable(true);
		sidePanel.setVisibility(GONE);
		addView(sidePanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	public final void setPanelWidth(int dp) {
		this.panelWidthDp = dp;
		requestLayout();
	}

	/** The page view, under the shade and the panel. */
	public final void setMainView(View view) {
		if (mainView != null) {
			removeView(mainView);
		}
		mainView = view;
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** A view of the side panel; one added later lies over the earlier ones. */
	public final void addSideView(View view) {
		sidePanel.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int panel = panelWidthDp > 0 ? (int) (panelWidthDp * getResources().getDisplayMetrics().density + 0.5f)
				: width * 4 / 5;
		LayoutParams params = (LayoutParams) sidePanel.getLayoutParams();
		if (params.width != Math.min(panel, width)) {
			params.width = Math.min(panel, width);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public final boolean isSidePanelOpen() {
		return sidePanel.getVisibility() == VISIBLE;
	}

	/** True while the shade covers the page. */
	public final boolean isOverlayOpen() {
		return shade.getVisibility() == VISIBLE;
	}

	public final void openSidePanel() {
		shade.setVisibility(VISIBLE);
		sidePanel.setVisibility(VISIBLE);
		sidePanel.bringToFront();
	}

	/**
	 * Closes the panel and the shade; true when something was open.
	 */
	public final boolean closeSidePanel() {
		boolean wasOpen = isSidePanelOpen() || isOverlayOpen();
		sidePanel.setVisibility(GONE);
		shade.setVisibility(GONE);
		return wasOpen;
	}

	@Override
	public void onClick(View v) {
		if (v == shade) {
			closeSidePanel();
		}
	}
}
