/*
 * Every click passes the activity, its URL and false to AboutActivity.showDialog.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class AboutClickListener implements android.view.View.OnClickListener {
    final AboutActivity activity;

    AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AboutActivity.showDialog(activity, activity.getUrl(), false);
    }
}
