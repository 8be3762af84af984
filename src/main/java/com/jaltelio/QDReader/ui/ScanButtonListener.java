package com.jaltelio.QDReader.ui;

import android.view.View;

/**
 * Starts a scan of the external storage, or stops the running one; after a scan the same button returns to the
 * folder view.
 */
final class ScanButtonListener implements View.OnClickListener {
    final FileBrowserActivity activity;

    ScanButtonListener(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.scanState == 0) {
            activity.scanState = 1;
        } else {
            // Clearing the flag stops a running scan's walk.
            activity.scanState = 0;
            activity.scanResultMode = false;
        }
        activity.refreshButtons();
    }
}
