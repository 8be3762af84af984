package com.jaltelio.QDReader.ui.widget;

import android.view.ViewGroup;

/**
 * Layout params for a PredicateLayout child: the child keeps its own size, and horizontalSpacing
 * and verticalSpacing are the gaps left after it on its line and below its line.
 */
public class LabelSpacingParams extends ViewGroup.LayoutParams {
	public final int horizontalSpacing;
	public final int verticalSpacing;

	public LabelSpacingParams(int horizontalSpacing, int verticalSpacing) {
		super(WRAP_CONTENT, WRAP_CONTENT);
		this.horizontalSpacing = horizontalSpacing;
		this.verticalSpacing = verticalSpacing;
	}
}
