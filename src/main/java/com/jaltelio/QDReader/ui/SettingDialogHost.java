package com.jaltelio.QDReader.ui;

import android.app.AlertDialog;
import android.widget.CheckBox;

import com.jaltelio.QDReader.DataAccess.SettingsStore;

/**
 * The reader menu's settings dialog: the auto-download-bookmark switch, OK (closes the menu's
 * window) and cancel (hides the menu).
 */
final class SettingDialogHost {
    final ReadMenuController owner;

    SettingDialogHost(ReadMenuController owner) {
        this.owner = owner;
    }

    static ReadMenuController getOwner(SettingDialogHost host) {
        return host.owner;
    }

    static ReadMenuController getMenu(SettingDialogHost host) {
        return host.owner;
    }

    final void show() {
        if (owner.activity.isFinishing()) {
            return;
        }
        CheckBox autoDownload = new CheckBox(owner.activity);
        autoDownload.setText("自动下载书签");
        autoDownload.setChecked("1".equals(SettingsStore.getString(owner.activity.getDataAccess(), "SettingAutoDownloadBookMark", "0")));
        autoDownload.setOnCheckedChangeListener(new AutoDownloadCheckListener(this));
        new AlertDialog.Builder(owner.activity)
                .setTitle("设置")
                .setView(autoDownload)
                .setPositiveButton("确定", new HostConfirmListener(this))
                .setNeutralButton("隐藏菜单", new DismissClickListener(this))
                .setNegativeButton("取消", new DismissDialogListener(this))
                .show();
    }
}
