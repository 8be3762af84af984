package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

/**
 * The start button of the last intro page opens the main screen.
 */
final class IntroStartListener implements View.OnClickListener {
    final IntroActivity activity;

    IntroStartListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, MainGroupActivity.class);
        intent.putExtra("ScreenIndex", 0);
        activity.startActivity(intent);
        activity.finish();
    }
}
