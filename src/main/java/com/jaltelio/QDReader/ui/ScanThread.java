package com.jaltelio.QDReader.ui;

/**
 * Walks currentDir (set to the external storage by refreshButtons) with scanFile. The flag is raised before the
 * walk, since scanFile does nothing without it, and what 1 reports the end.
 */
final class ScanThread implements Runnable {
    final FileBrowserActivity activity;

    ScanThread(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.scanResultMode = true;
        activity.scanFile(activity.currentDir);
        activity.scanHandler.sendEmptyMessage(1);
    }
}
