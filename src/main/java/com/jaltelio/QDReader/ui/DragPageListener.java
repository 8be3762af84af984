package com.jaltelio.QDReader.ui;

import com.jaltelio.QDReader.ui.view.OnTabChangeListener;

/**
 * Moves the intro's page indicator with the pager: to the page settled on, and along while
 * dragging.
 */
final class DragPageListener implements OnTabChangeListener {
    final IntroActivity activity;

    DragPageListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(int index) {
        activity.indicator.setCurrent(index);
    }

    @Override
    public final void onTabScrolled(int index) {
        activity.indicator.setCurrent(index);
    }
}
