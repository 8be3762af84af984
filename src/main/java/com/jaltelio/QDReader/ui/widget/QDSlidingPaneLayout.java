package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * The bookshelf's two layers: its first child is the drawer on the left, its second the panel
 * that covers it. Opening slides the panel right by the drawer's width; a rightward drag opens it
 * unless the drawer view (the shelf pager) can still scroll that way itself, and a drag or a tap
 * on the uncovered panel edge closes it. A locked pane ignores drags. When the panel has closed the
 * panel listener is told.
 */
public class QDSlidingPaneLayout extends ViewGroup {
	private static final int SETTLE_MS = 250;
	/** A fling faster than this, in dp per second, decides the direction by itself. */
	private static final int MIN_FLING_DP = 400;

	private View drawer;
	private View panel;
	private View drawerView;
	private DismissCallback panelListener;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int minFlingVelocity;
	private int offset;
	private boolean open;
	private boolean locked;
	private boolean dragging;
	private float downX;
	private float downY;
	private float lastX;

	public QDSlidingPaneLayout(Context context) {
		super(context);
	}

	public QDSlidingPaneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Readies the panel to slide: its scroller and the drag thresholds. */
	public final void setupPanel() {
		scroller = new Scroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = (int) (MIN_FLING_DP * getResources().getDisplayMetrics().density);
		panel = getChildAt(getChildCount() - 1);
		panel.setClickable(true);
	}

	/** Takes the first child as the drawer, lying under the closed panel. */
	public final void setupDrawer() {
		drawer = getChildAt(0);
		offset = 0;
		open = false;
		drawer.setVisibility(INVISIBLE);
	}

	public final void setPanelListener(DismissCallback listener) {
		this.panelListener = listener;
	}

	/** The view in the panel whose own horizontal scrolling comes before opening the drawer. */
	public final void setDrawerView(View view) {
		this.drawerView = view;
	}

	public final boolean isOpen() {
		return open;
	}

	public final void openPanel() {
		settleTo(drawerWidth());
	}

	public final void closePanel() {
		settleTo(0);
	}

	/** Stops drags from moving the panel until resetPanel. */
	public final void lockPanel() {
		locked = true;
	}

	/** Lets drags move the panel again and closes it. */
	public final void resetPanel() {
		locked = false;
		if (open || offset != 0) {
			closePanel();
		}
	}

	private int drawerWidth() {
		return drawer == null ? 0 : drawer.getMeasuredWidth();
	}

	private void settleTo(int target) {
		if (drawer == null || scroller == null) {
			return;
		}
		drawer.setVisibility(VISIBLE);
		scroller.abortAnimation();
		scroller.startScroll(offset, 0, target - offset, 0, SETTLE_MS);
		postInvalidateOnAnimation();
	}

	@Override
	public void computeScroll() {
		if (scroller != null && scroller.computeScrollOffset()) {
			moveTo(scroller.getCurrX());
			if (scroller.isFinished()) {
				onSettled();
			} else {
				postInvalidateOnAnimation();
			}
		}
	}

	private void moveTo(int newOffset) {
		int clamped = Math.max(0, Math.min(drawerWidth(), newOffset));
		if (clamped != offset) {
			panel.offsetLeftAndRight(clamped - offset);
			offset = clamped;
			invalidate();
		}
	}

	private void onSettled() {
		boolean wasOpen = open;
		open = offset > 0;
		if (!open) {
			drawer.setVisibility(INVISIBLE);
			if (wasOpen && panelListener != null) {
				panelListener.onDismiss();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			int childWidthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(Math.min(lp.width, width), MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = child == panel ? offset : 0;
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
		}
		if (open && drawer != null && offset != drawerWidth()) {
			// The drawer width changed (say on rotation): stay fully open.
			moveTo(drawerWidth());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (locked || drawer == null || panel == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// A touch on the uncovered panel edge of an open pane belongs to the pane.
			return open && ev.getX() >= offset;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
				if (open ? dx < 0 : dx > 0 && !canScrollLeft(drawerView)) {
					dragging = true;
					lastX = ev.getX();
					return true;
				}
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (locked || drawer == null || panel == null) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				drawer.setVisibility(VISIBLE);
				scroller.abortAnimation();
				moveTo(offset + (int) (ev.getX() - lastX));
			}
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			if (!dragging) {
				// A tap on the uncovered edge closes the pane.
				if (open) {
					closePanel();
				}
				return true;
			}
			dragging = false;
			if (Math.abs(velocity) > minFlingVelocity) {
				settleTo(velocity > 0 ? drawerWidth() : 0);
			} else {
				settleTo(offset > drawerWidth() / 2 ? drawerWidth() : 0);
			}
			return true;
		default:
			return true;
		}
	}

	/** Whether view, or any view inside it, can still scroll its content towards the left edge. */
	private static boolean canScrollLeft(View view) {
		if (view == null || view.getVisibility() != VISIBLE) {
			return false;
		}
		if (view.canScrollHorizontally(-1)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (canScrollLeft(group.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}
}
