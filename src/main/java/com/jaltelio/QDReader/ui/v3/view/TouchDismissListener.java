/*
 * On a touch down, queries the filter view's popup window when one exists. The listener returns
 * false in every case, so the touch always reaches the view's normal handling.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.MotionEvent;
import android.view.View;

final class TouchDismissListener implements View.OnTouchListener {

    /**
     * Default Constructor.
     * @param bookFilterView
     *            the value for {@link BookFilterView}
     */
    TouchDismissListener(BookFilterView bookFilterView) {

        this.host = bookFilterView;

    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The null check keeps touches from failing before any popup window has been created.
        if (event.getAction() == MotionEvent.ACTION_DOWN && host.popupWindow != null) {
            host.popupWindow.isShowing();
        }
        return false;
    }

    /** The {@link BookFilterView}. */
    final BookFilterView host;

}
