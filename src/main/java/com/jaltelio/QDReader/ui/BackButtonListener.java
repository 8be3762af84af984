package com.jaltelio.QDReader.ui;

import android.view.View;

/**
 * The file browser's back button closes the screen; the shelf rebuilds on its return.
 */
final class BackButtonListener implements View.OnClickListener {
    final FileBrowserActivity activity;

    BackButtonListener(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.scanResultMode = false;
        activity.finish();
    }
}
