package com.jaltelio.QDReader.ui;

import android.view.View;

/**
 * The batch screen's back button: leaves without a result.
 */
final class BackClickListener implements View.OnClickListener {
    final BatchBookActivity activity;

    BackClickListener(BatchBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.setResult(BatchBookActivity.RESULT_CANCELED);
        activity.finish();
    }
}
