package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One shelf row of the thumbnail bookcase: the book covers stand side by side on a board drawn
 * along the row's bottom edge. The list owns the row; a row is never selectable itself.
 */
public class ThumbRowLayout extends LinearLayout {
	private static final int BOARD_DP = 8;

	private final Paint boardPaint = new Paint();
	private final Paint edgePaint = new Paint();
	private final float density;

	public ThumbRowLayout(Context context, View owner) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		setPadding(0, 0, 0, (int) (BOARD_DP * density));
		// The row takes the width of the list that owns it.
		setMinimumWidth(owner.getWidth());
		setWillNotDraw(false);
		boardPaint.setColor(0xFF9C6B3F);
		edgePaint.setColor(0xFF6B4423);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float board = BOARD_DP * density;
		int h = getHeight();
		canvas.drawRect(0, h - board, getWidth(), h, boardPaint);
		canvas.drawRect(0, h - density * 2, getWidth(), h, edgePaint);
	}
}
