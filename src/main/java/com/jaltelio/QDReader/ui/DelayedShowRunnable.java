package com.jaltelio.QDReader.ui;

/**
 * Switches the buy screen to the page asked for by DefaultScreenIndex once the pages exist.
 */
final class DelayedShowRunnable implements Runnable {
    final BuyActivity activity;

    DelayedShowRunnable(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // An index past the pages that were added is ignored, like a tab that is not shown.
        if (activity.defaultScreenIndex < activity.dragableSpace.getChildCount()) {
            activity.dragableSpace.snapToScreen(activity.defaultScreenIndex);
        }
    }
}
