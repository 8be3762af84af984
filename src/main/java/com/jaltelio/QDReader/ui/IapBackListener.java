package com.jaltelio.QDReader.ui;

import android.view.View;

final class IapBackListener implements View.OnClickListener {
    final IAPActivity activity;

    IapBackListener(IAPActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dismissLoading();
        activity.finish();
    }
}
