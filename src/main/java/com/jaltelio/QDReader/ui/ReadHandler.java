package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * UI-thread side of the CHM reader: what 1 book opened, 2 table of contents parsed (obj: titles),
 * 3 bookmark asked by the page (arg1: scroll top), 4 position reported by the page (arg1: scroll
 * left, arg2: scroll top), 5 the book could not be opened.
 */
final class ReadHandler extends Handler {
    final HtmlReadActivity activity;

    ReadHandler(HtmlReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            dismissProgress();
            HtmlReadActivity.setupWebView(activity);
            break;
        case 2:
            dismissProgress();
            showToc((String[]) msg.obj);
            break;
        case 3:
            if (activity.webView.getUrl() != null) {
                activity.addBookmark(msg.arg1);
            }
            break;
        case 4:
            if (activity.urlResolver != null && activity.bookInfo != null && activity.webView.getUrl() != null) {
                activity.saveReadingProgress(msg.arg1, msg.arg2);
            }
            break;
        case 5:
            dismissProgress();
            ToastHelper.show(activity, "打开书籍失败", 0);
            activity.finish();
            break;
        default:
            break;
        }
    }

    private void dismissProgress() {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    /**
     * A chosen chapter takes the same path as a chapter picked on another screen: a GoToChapter
     * result for request 1.
     */
    private void showToc(String[] titles) {
        if (activity.isFinishing() || titles == null || titles.length == 0) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("目录")
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent data = new Intent();
                        data.putExtra("GoToChapter", which);
                        activity.onActivityResult(1, Activity.RESULT_OK, data);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
