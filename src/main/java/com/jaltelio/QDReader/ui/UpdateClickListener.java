package com.jaltelio.QDReader.ui;

import android.view.View;

/**
 * Update hands the selected books back to the shelf, which downloads their new chapters.
 */
final class UpdateClickListener implements View.OnClickListener {
    final BatchBookActivity activity;

    UpdateClickListener(BatchBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.returnSelectedBooks();
    }
}
