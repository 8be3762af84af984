package com.jaltelio.QDReader.ui;

import android.view.View;

final class MoveClickListener implements View.OnClickListener {
    final BatchBookActivity activity;

    MoveClickListener(BatchBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showMoveDialog();
    }
}
