/*
 * Click listener that FontSettingPanel attaches to its prevButton; each click asks the panel's
 * reading activity to refreshReader.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class DialogButtonClickListener implements android.view.View.OnClickListener {
    final FontSettingPanel panel;

    DialogButtonClickListener(FontSettingPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        this.panel.activity.refreshReader();
    }
}
