package com.jaltelio.QDReader.ui;

import android.view.View;

final class InteractionBackListener implements View.OnClickListener {
    final InteractionActivity activity;

    InteractionBackListener(InteractionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
