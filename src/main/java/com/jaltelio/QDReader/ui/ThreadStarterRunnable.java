/*
 * Each run creates a new thread around BuyThreadRunnable and stores it in the activity's buyThread
 * before starting it, replacing any earlier reference.
 */
package com.jaltelio.QDReader.ui;

final class ThreadStarterRunnable implements Runnable {
    final BuyChapterActivity activity;

    ThreadStarterRunnable(BuyChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.buyThread = new Thread(new BuyThreadRunnable(this));
        activity.buyThread.start();
    }
}
