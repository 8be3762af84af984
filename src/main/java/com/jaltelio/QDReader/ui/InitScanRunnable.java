package com.jaltelio.QDReader.ui;

/**
 * With no local book on the shelf yet, the browser starts by scanning for books.
 */
final class InitScanRunnable implements Runnable {
    final FileBrowserActivity activity;

    InitScanRunnable(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing() && activity.scanState == 0) {
            activity.scanState = 1;
            activity.refreshButtons();
        }
    }
}
