package com.jaltelio.QDReader.ui;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.DataAccess.SettingsStore;

/**
 * The dialog's "don't ask again" box turns the praise prompt off (SettingIsPraise "0"), and back on
 * when cleared.
 */
final class PraiseCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PraiseDialogView dialogView;

    PraiseCheckListener(PraiseDialogView dialogView) {
        this.dialogView = dialogView;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SettingsStore.putString(dialogView.activity.getDataAccess(), "SettingIsPraise", isChecked ? "0" : "1");
    }
}
