package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the batch worker's result: what 1 after a delete, what 2 after a move. Either way the
 * screen closes with RESULT_OK so the shelf rebuilds.
 */
final class BatchBookHandler extends Handler {
    final BatchBookActivity activity;

    BatchBookHandler(BatchBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.pending = false;
        if (msg.what == 1) {
            ToastHelper.show(activity, "已删除" + msg.arg1 + "本书", 0);
        } else if (msg.what == 2) {
            ToastHelper.show(activity, "已移动" + msg.arg1 + "本书", 0);
        } else {
            return;
        }
        activity.setResult(BatchBookActivity.RESULT_OK);
        activity.finish();
    }
}
