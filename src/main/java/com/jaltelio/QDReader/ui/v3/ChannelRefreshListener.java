/*
 * On pull-to-refresh, fetches the channel's data through the activity's channelDataHelper, resets
 * pageIndex to 1, and posts the result to the activity's handler as message 0 for a full rebuild.
 * Pull-down and load-more do nothing.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Message;

import com.jaltelio.QDReader.ui.widget.RefreshListView.OnRefreshListener;

import org.json.JSONObject;

final class ChannelRefreshListener implements OnRefreshListener {
    final ChannelActivity activity;

    ChannelRefreshListener(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPullDown() {
    }

    @Override
    public final void onRefresh() {
        JSONObject json = this.activity.channelDataHelper.getChannelData(this.activity.channelId);
        this.activity.pageIndex = 1;
        Message msg = new Message();
        msg.what = 0;
        msg.obj = json;
        this.activity.handler.sendMessage(msg);
    }

    @Override
    public final void onLoadMore() {
    }
}
