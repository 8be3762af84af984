/*
 * Touch listener that lets the top list's expand view toggle when the finger is released.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.MotionEvent;
import android.view.View;

final class ToggleTouchListener
    implements View.OnTouchListener
{
    final BookStore_TopList owner;

    ToggleTouchListener(BookStore_TopList paramBookStore_TopList)
    {
        owner = paramBookStore_TopList;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        // When the view can toggle, every event of the gesture is consumed so the release arrives
        // here, and only ACTION_UP toggles; otherwise events pass through unhandled.
        boolean bool;
        if (owner.expandView.canToggle())
        {
            if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP)
                owner.expandView.toggle();
            bool = true;
        }
        else
        {
            bool = false;
        }
        return bool;
    }
}
