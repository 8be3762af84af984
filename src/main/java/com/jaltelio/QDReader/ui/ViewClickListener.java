/*
 * Click listener that FontSettingPanel attaches to its nextButton; each click calls the reading
 * activity's resetReader.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;

final class ViewClickListener implements android.view.View.OnClickListener {
    final FontSettingPanel panel;

    ViewClickListener(FontSettingPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        this.panel.activity.resetReader();
    }
}
