package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.view.View;

/**
 * The store's top lists: the category panel above (at most maxHeight dp high) folds away by
 * scrolling up, as ExtendView does, and the top list below then takes the whole height.
 */
public class FoldableTopView extends ExtendView {
    private int maxHeightPx;

    public FoldableTopView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** The highest the category panel may be, in dp. */
    public final void setMaxHeight(int dp) {
        this.maxHeightPx = this.activity.dpToPx(dp);
        requestLayout();
    }

    /** The category panel, the part that folds. */
    public final void setAdapter(View categoryView) {
        if (getChildCount() > 0 && getChildAt(0) == categoryView) {
            return;
        }
        if (getChildCount() > 0 && getChildAt(0) != categoryView) {
            removeViewAt(0);
        }
        addView(categoryView, 0, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The top list, under the category panel. */
    public final void setTopView(View topView) {
        while (getChildCount() > 1) {
            removeViewAt(1);
        }
        addView(topView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View top = getChildAt(0);
        if (top != null && maxHeightPx > 0) {
            top.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeightPx, MeasureSpec.AT_MOST));
            // The panel keeps the height it takes within the limit.
            top.getLayoutParams().height = top.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Whether the category panel is shown. */
    public final boolean isExpanded() {
        return isOpened();
    }

    /** A fold or unfold can start only once the last one has finished scrolling. */
    public final boolean canToggle() {
        return isScrollFinished();
    }

    /** Brings the category panel back above the top list. */
    public final void collapse() {
        if (!isOpened()) {
            toggle();
        }
    }

    /** Folds the category panel away, so the top list takes the whole height. */
    public final void expand() {
        if (isOpened()) {
            toggle();
        }
    }
}
