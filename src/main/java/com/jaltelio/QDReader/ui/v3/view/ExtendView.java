package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.jaltelio.QDReader.ui.BaseActivity;

/**
 * A LinearLayout that slides its first child out of view and back by scrolling its own content
 * with a Scroller. toggle starts a 500 ms scroll, and computeScroll advances it each frame.
 * onMeasure gives the second child the full height when collapsed and the height left under the
 * first child when open; onLayout stacks the visible children from the top. The view must be
 * measured with exact width and height and needs at least two children.
 */
public class ExtendView extends LinearLayout {
    /**
     * Set when collapsing, so the next measure gives the second child the full height.
     */
    boolean collapsed;
    boolean opened = true;
    /**
     * Posted 500 ms after reopening, when the scroll animation has finished.
     */
    Runnable hideRunnable = new ResetLayoutRunnable(this);
    BaseActivity activity;
    private Scroller scroller;

    public ExtendView(Context context) {
        super(context);
        this.activity = ((BaseActivity) context);
        this.scroller = new Scroller(this.activity);
    }

    public ExtendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = ((BaseActivity) context);
        this.scroller = new Scroller(this.activity);
    }

    public final boolean isOpened() {
        return this.opened;
    }

    public final boolean isScrollFinished() {
        return this.scroller.isFinished();
    }

    public final void toggle() {
        // Calls made while a scroll is running are ignored.
        if (this.scroller.isFinished() == true) {
            // Unspecified specs give the first child's natural height, which becomes the scroll
            // distance.
            getChildAt(0).measure(0, 0);
            int i = getChildAt(0).getMeasuredHeight();
            if (this.opened) {
                this.scroller.startScroll(0, 0, 0, i, 500);
                invalidate();
                this.opened = false;
                this.collapsed = true;
                // A relayout lets the second child grow to full height as the first scrolls out.
                requestLayout();
            } else {
                this.opened = true;
                // Opening scrolls from the collapsed offset back to 0.
                this.scroller.startScroll(0, i, 0, 0 - i, 500);
                invalidate();
                postDelayed(this.hideRunnable, 500L);
            }
        }
    }

    protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        int height = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childHeight = child.getMeasuredHeight();
                // Children are stacked without padding or margins, each at its measured size.
                child.layout(0, height, child.getMeasuredWidth(), height + childHeight);
                height += childHeight;
            }
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != 1073741824) {
            throw new IllegalStateException("error mode.");
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != 1073741824) {
            throw new IllegalStateException("error mode.");
        }

        // Example: in an 800 px view with a 120 px first child, the second child gets 680 px when
        // open and 800 px when collapsed.
        if (this.collapsed) {
            getChildAt(1).measure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int heightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) - getChildAt(0).getMeasuredHeight(), 1073741824);
            getChildAt(1).measure(widthMeasureSpec, heightSpec);
        }
    }

    public void computeScroll() {
        // Keeps requesting frames until the scroll finishes, moving the content to the current
        // offset each time.
        if (this.scroller.computeScrollOffset() == true) {
            int i = this.scroller.getCurrY();
            scrollTo(0, i);
            postInvalidate();
        }
    }
}
