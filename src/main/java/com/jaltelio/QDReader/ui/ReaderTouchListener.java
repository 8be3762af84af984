package com.jaltelio.QDReader.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds the WebView's touches to the reader's gesture detector; the WebView still scrolls.
 */
final class ReaderTouchListener implements View.OnTouchListener {
    final HtmlReadActivity activity;

    ReaderTouchListener(HtmlReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return activity.gestureDetector != null && activity.gestureDetector.onTouchEvent(event);
    }
}
