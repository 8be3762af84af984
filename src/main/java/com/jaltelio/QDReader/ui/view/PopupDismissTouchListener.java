/*
 * Touch listener for a UserCenterView popup window. It looks at the window only on a down event
 * and never consumes the touch.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissTouchListener implements View.OnTouchListener
{
	PopupDismissTouchListener(UserCenterView usercenterview, PopupWindow popupwindow)
	{
		outer = usercenterview;
		window = popupwindow;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		if(motionevent.getAction() == MotionEvent.ACTION_DOWN && window != null)
		{
			window.isShowing();
		}
		// Returning false lets the touched view and its parents handle the event as usual.
		return false;
	}

	private final PopupWindow window;
	final UserCenterView outer;
}
