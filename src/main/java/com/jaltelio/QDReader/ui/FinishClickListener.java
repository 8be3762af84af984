/*
 * Closes the daily reading screen on any click of the view it is attached to.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class FinishClickListener implements android.view.View.OnClickListener {
    final DailyReadingActivity activity;

    FinishClickListener(DailyReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
