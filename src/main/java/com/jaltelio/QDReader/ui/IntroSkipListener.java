package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

/**
 * A tap anywhere on the last intro page leaves the intro for the main screen.
 */
final class IntroSkipListener implements View.OnClickListener {
    final IntroActivity activity;

    IntroSkipListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, MainGroupActivity.class));
        activity.finish();
    }
}
