/*
 * Receives consumption-log pages for BookStore_UserCenter_ConsumeLogActivity on the UI thread,
 * using message 1 with arg1 -1 for failure and a JSONArray in obj for success. Besides appending
 * rows to dataArray and refreshing the list, it manages the load-more footer. The footer label is
 * reset on every message of type 1. The footer is hidden on failure, on an exception, or when a
 * page comes back empty.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;

final class ConsumeLogHandler extends Handler {
    final BookStore_UserCenter_ConsumeLogActivity activity;

    ConsumeLogHandler(BookStore_UserCenter_ConsumeLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        JSONArray dataJson;
        switch (message.what) {
            case 1:
                this.activity.loadingLayout.setVisibility(View.GONE);
                // The label goes back to "tap to load more" for every outcome; the null check
                // covers a label that has not been set up.
                if (this.activity.loadMoreText != null) {
                    this.activity.loadMoreText.setText("点击加载更多");
                }
                if (message.arg1 == -1) {
                    this.activity.footerLayout.setVisibility(View.GONE);
                    this.activity.toastHelper.show(this.activity, "加载失败，请检查网络", 0);
                    return;
                }
                try {
                    dataJson = (JSONArray) message.obj;
                    if (this.activity.dataArray == null) {
                        this.activity.dataArray = new JSONArray();
                    }
                    // An empty page is treated as the end of the log, so the footer is hidden; the
                    // list is still refreshed below.
                    if (dataJson.length() == 0) {
                        this.activity.footerLayout.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < dataJson.length(); i++) {
                        this.activity.dataArray.put(dataJson.getJSONObject(i));
                    }
                    this.activity.listView.setVisibility(View.VISIBLE);
                    BookStore_UserCenter_ConsumeLogActivity.updateList(this.activity);
                    return;
                } catch (Exception e) {
                    // A bad payload shows a long toast and also hides the footer, and rows copied
                    // before the error are kept.
                    e.printStackTrace();
                    Toast.makeText(this.activity, "加载失败，请检查网络", 1).show();
                    this.activity.footerLayout.setVisibility(View.GONE);
                    return;
                }
            default:
                return;
        }
    }
}
