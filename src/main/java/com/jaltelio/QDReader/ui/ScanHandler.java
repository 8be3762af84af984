package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;

import com.jaltelio.QDReader.model.FileItem;

/**
 * Messages of the scan thread: what 0 a book file found, what 2 the folder being walked, what 1
 * the end of the walk.
 */
final class ScanHandler extends Handler {
    final FileBrowserActivity activity;

    ScanHandler(FileBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // Found files are shown only while that scan is still the current view.
            if (activity.scanState == 1 && activity.fileItems != null) {
                activity.fileItems.add((FileItem) msg.obj);
                activity.fileAdapter.notifyDataSetChanged();
            }
            break;
        case 2:
            if (activity.scanState == 1) {
                activity.pathText.setText("正在扫描:" + msg.obj);
            }
            break;
        case 1:
            if (activity.scanState == 1) {
                int count = activity.fileItems == null ? 0 : activity.fileItems.size();
                activity.pathText.setText("扫描完成,共找到" + count + "个文件");
                // The results stay listed; refreshButtons turns the button into "返回文件夹".
                activity.scanResultMode = true;
                activity.refreshButtons();
            }
            break;
        default:
            break;
        }
    }
}
