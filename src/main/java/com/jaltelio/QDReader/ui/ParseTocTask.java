package com.jaltelio.QDReader.ui;

/**
 * Builds the chapter titles of the table of contents off the UI thread; the handler shows them
 * (what 2).
 */
final class ParseTocTask implements Runnable {
    final HtmlReadActivity activity;

    ParseTocTask(HtmlReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String[] titles = HtmlReadActivity.getChapterTitles(activity);
        activity.handler.sendMessage(activity.handler.obtainMessage(2, titles));
    }
}
