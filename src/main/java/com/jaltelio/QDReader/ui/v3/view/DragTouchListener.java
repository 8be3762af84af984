/*
 * Lets the user drag the BrowserView's icon container up and down. The container is kept between
 * the top edge and owner.bottomOffset, and its new top is recorded in bottomLayoutY.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

final class DragTouchListener implements View.OnTouchListener {
	final BrowserView owner;
	boolean dragging;
	int startY;
	
	DragTouchListener(BrowserView owner){
		this.owner = owner;
		this.dragging = false;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
      boolean handled = false;
      int delta;
      switch (event.getAction()) {
         // Action 0 is ACTION_DOWN: remember where the finger started.
         case 0:
            startY = (int)event.getRawY();
            break;
         // ACTION_UP consumes the event only if a drag took place, so a tap with no drag is left
         // unconsumed.
         case 1:
            if (dragging) {
               dragging = false;
               handled = true;
            }
            break;
         case 2:
            delta = (int)event.getRawY() - startY;
            // Start dragging only after moving at least 20 pixels
            if (dragging || delta <= -20 || delta >= 20) {
               dragging = true;
               int top = owner.iconContainer.getTop() + delta;
               int bottom = delta + owner.iconContainer.getBottom();
               // Clamp at the top while keeping the height; for example, top -5 becomes 0 and
               // bottom becomes the container height.
               if (top < 0) {
                  bottom = owner.iconContainer.getHeight() + 0;
                  top = 0;
               }

               // Clamp at bottomOffset, moving top up so the height stays the same.
               if (bottom > owner.bottomOffset) {
                  bottom = owner.bottomOffset;
                  top = bottom - owner.iconContainer.getHeight();
               }

               owner.iconContainer.layout(0, top, owner.iconContainer.getRight(), bottom);
               owner.bottomLayoutY = top;
               // Reset the start so each move's delta is measured from the previous move.
               startY = (int)event.getRawY();
               handled = true;
            }
            break;
         default:
            break;
         }

      return handled;
   }
}
