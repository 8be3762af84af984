package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The page dots under a DragableSpace: one circle per page along the bottom centre, the current
 * page filled white and the others dimmed.
 */
public class DragableCircle extends View {
	private static final int RADIUS_DP = 4;
	private static final int GAP_DP = 12;
	private static final int BOTTOM_DP = 20;

	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float density;
	private int count;
	private int current;

	public DragableCircle(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
		currentPaint.setColor(0xFFFFFFFF);
		otherPaint.setColor(0x80FFFFFF);
	}

	/** The number of dots, one per page. */
	public final void setCount(int count) {
		this.count = count;
		if (current >= count) {
			current = Math.max(0, count - 1);
		}
		invalidate();
	}

	/** Marks page index as the shown one; indexes outside the dots are ignored. */
	public final void setCurrent(int index) {
		if (index >= 0 && index < count && index != current) {
			current = index;
			invalidate();
		}
	}

	public final int getCurrent() {
		return current;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = RADIUS_DP * density;
		float gap = GAP_DP * density;
		float cy = getHeight() - BOTTOM_DP * density;
		float start = (getWidth() - (count - 1) * (2 * radius + gap)) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = start + i * (2 * radius + gap);
			canvas.drawCircle(cx, cy, radius, i == current ? currentPaint : otherPaint);
		}
	}
}
