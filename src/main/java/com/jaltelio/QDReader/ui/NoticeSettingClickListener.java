/*
 * Dialog click handler that saves the notice-update setting from a checkbox, dismisses the dialog,
 * refreshes the menu dialog, then shows or hides the notice view depending on
 * activity.handleExit().
 */
package com.jaltelio.QDReader.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.jaltelio.QDReader.util.DialogUtil;
import com.jaltelio.QDReader.DataAccess.SettingsStore;

final class NoticeSettingClickListener implements android.content.DialogInterface.OnClickListener {
    private final CheckBox checkBox;
    final ReadMenuController controller;

    NoticeSettingClickListener(ReadMenuController controller, CheckBox checkBox) {
        this.controller = controller;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // With a null dialog nothing is saved or dismissed, but the refresh and notice steps still
        // run.
        if (dialog != null) {
            // Inverted: checked stores "0", unchecked stores "1".
            String value = checkBox.isChecked() ? "0" : "1";
            SettingsStore.putString(controller.activity.getDataAccess(), "SettingNoticeUpdate", value);
            DialogUtil.dismiss(dialog);
        }
        controller.menuDialog.refresh();
        if (controller.activity.handleExit()) {
            controller.menuView.noticeView.show();
        } else {
            controller.menuView.hideNotice();
        }
    }
}
