package com.jaltelio.QDReader.ui;

/**
 * Shows a short toast on the UI thread for BuyChapterActivity's worker threads.
 */
final class ToastRunnable implements Runnable {
    final BuyChapterActivity activity;
    private final String message;

    ToastRunnable(BuyChapterActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            ToastHelper.show(activity, message, 0);
        }
    }
}
