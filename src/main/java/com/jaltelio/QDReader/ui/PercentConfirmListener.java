package com.jaltelio.QDReader.ui;

import android.view.View;

/**
 * Applies the size typed into the panel's field (same scale as the seek bar label, 0 to 100).
 */
final class PercentConfirmListener implements View.OnClickListener {
    final FontSettingPanel panel;

    PercentConfirmListener(FontSettingPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        float size;
        try {
            size = Float.parseFloat(panel.percentEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToastHelper.show(panel.activity, "请输入0到100之间的数字", 0);
            return;
        }
        if (size < 0.0F || size > 100.0F) {
            ToastHelper.show(panel.activity, "请输入0到100之间的数字", 0);
            return;
        }
        panel.setFontSize(size);
        panel.activity.setTextSize(Float.valueOf(size));
    }
}
