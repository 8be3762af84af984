package com.jaltelio.QDReader.ui;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    final BatchBookActivity activity;

    DeleteClickListener(BatchBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showDeleteDialog();
    }
}
