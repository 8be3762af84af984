package com.jaltelio.QDReader.ui;

/**
 * Opens a CHM book off the UI thread: reads its shelf record, starts the local page server, then
 * tells the handler (what 1 ready, what 5 failed).
 */
final class OpenBookTask implements Runnable {
    final HtmlReadActivity activity;

    OpenBookTask(HtmlReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadBookInfo();
        if (activity.bookInfo == null) {
            activity.handler.sendEmptyMessage(5);
            return;
        }
        // initLocalServer sends what 5 itself when the server cannot start.
        if (HtmlReadActivity.initLocalServer(activity)) {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
