package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * Cancel and OK go to the dialog's callback; help explains what the praise is.
 */
final class PraiseClickListener implements View.OnClickListener {
    final PraiseDialogView dialogView;

    PraiseClickListener(PraiseDialogView dialogView) {
        this.dialogView = dialogView;
    }

    @Override
    public final void onClick(View v) {
        if (v == dialogView.cancelButton) {
            if (dialogView.callback != null) {
                dialogView.callback.onCancel();
            }
        } else if (v == dialogView.okButton) {
            if (dialogView.callback != null) {
                dialogView.callback.onOk();
            }
        } else if (v == dialogView.helpButton) {
            if (!dialogView.activity.isFinishing()) {
                new AlertDialog.Builder(dialogView.activity)
                        .setTitle("赞一下")
                        .setMessage("读完本章觉得不错，可以为作者点赞。在更多设置中可以关闭此提示。")
                        .setPositiveButton("知道了", null)
                        .show();
            }
        }
    }
}
