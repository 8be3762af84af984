package com.jaltelio.QDReader.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A number wheel, as the auto-exit time picker uses for hours and minutes: the values min..max
 * (shown two digits wide) roll vertically, the current one in the middle between two lines. A
 * drag rolls the wheel and it settles on the nearest value; the values wrap around.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private static final int ITEM_HEIGHT_DP = 36;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final int itemHeight;
	private int min;
	private int max;
	private int currentItem;
	/** How far, in pixels, a drag has rolled the wheel past currentItem. */
	private float dragOffset;
	private float lastY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		itemHeight = (int) (ITEM_HEIGHT_DP * density);
		textPaint.setColor(0xFF888888);
		textPaint.setTextSize(18 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setColor(0xFF000000);
		currentPaint.setTextSize(22 * density);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setFakeBoldText(true);
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(density);
	}

	/** The values the wheel offers, min to max; the current value is kept within them. */
	public final void setRange(int min, int max) {
		this.min = min;
		this.max = Math.max(min, max);
		setCurrentItem(currentItem);
	}

	/** Turns the wheel to item index (0 for min); indexes outside the range wrap around. */
	public final void setCurrentItem(int index) {
		int count = itemCount();
		currentItem = ((index % count) + count) % count;
		dragOffset = 0;
		invalidate();
	}

	/** The index of the value in the middle (0 for min). */
	public final int getCurrentItem() {
		return currentItem;
	}

	private int itemCount() {
		return max - min + 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (currentPaint.measureText("00") * 2.5f);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		int count = itemCount();
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = ((currentItem + i) % count + count) % count;
			float y = centerY + i * itemHeight + dragOffset;
			Paint paint = i == 0 && dragOffset == 0 ? currentPaint : textPaint;
			canvas.drawText(String.format("%02d", min + index), centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
		}
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			dragOffset += event.getY() - lastY;
			lastY = event.getY();
			// Whole items rolled past move the current item; a drag down shows smaller values.
			while (dragOffset > itemHeight / 2f) {
				dragOffset -= itemHeight;
				setCurrentItemKeepingOffset(currentItem - 1);
			}
			while (dragOffset < -itemHeight / 2f) {
				dragOffset += itemHeight;
				setCurrentItemKeepingOffset(currentItem + 1);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragOffset = 0;
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void setCurrentItemKeepingOffset(int index) {
		int count = itemCount();
		currentItem = ((index % count) + count) % count;
	}
}
