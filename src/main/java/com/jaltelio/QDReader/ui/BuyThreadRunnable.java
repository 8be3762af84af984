package com.jaltelio.QDReader.ui;

/**
 * The buy thread started by ThreadStarterRunnable: buys the current chapter alone.
 */
final class BuyThreadRunnable implements Runnable {
    final ThreadStarterRunnable starter;

    BuyThreadRunnable(ThreadStarterRunnable starter) {
        this.starter = starter;
    }

    @Override
    public final void run() {
        BuyChapterActivity activity = starter.activity;
        new BuyChapterRunnable(activity, 1, 0, "").run();
    }
}
