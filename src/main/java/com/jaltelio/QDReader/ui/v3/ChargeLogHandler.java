/*
 * Receives charge-log pages for BookStore_UserCenter_ChargeLogActivity on the UI thread. Message 1
 * first hides the loading layout. It then either shows a failure toast when arg1 is -1, or appends
 * the JSONArray in obj to the activity's dataArray and refreshes the list.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;

final class ChargeLogHandler extends Handler {
    final BookStore_UserCenter_ChargeLogActivity activity;

    ChargeLogHandler(BookStore_UserCenter_ChargeLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        JSONArray dataJson;
        switch (msg.what) {
            case 1:
                this.activity.loadingLayout.setVisibility(View.GONE);
                if (msg.arg1 == -1) {
                    this.activity.loadingLayout.setVisibility(View.GONE);
                    this.activity.toastHelper.show(this.activity, "加载失败，请检查网络", 0);
                    return;
                }
                // Each page is appended to dataArray rather than replacing it, so loads
                // accumulate; for example, a page of three entries after five earlier ones leaves
                // eight.
                try {
                    dataJson = (JSONArray) msg.obj;
                    if (this.activity.dataArray == null) {
                        this.activity.dataArray = new JSONArray();
                    }
                    for (int i = 0; i < dataJson.length(); i++) {
                        this.activity.dataArray.put(dataJson.getJSONObject(i));
                    }
                    this.activity.listView.setVisibility(View.VISIBLE);
                    BookStore_UserCenter_ChargeLogActivity.updateList(this.activity);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this.activity, "加载失败，请检查网络", 1).show();
                    return;
                }
            default:
                return;
        }
    }
}
