/*
 * Applies channel data to ChannelActivity on the UI thread. Message 0 carries a full channel
 * response in obj and rebuilds the activity's top-picture list, group names and per-group book
 * lists. Message 1 appends the stored recommendJson data to the last group for load-more. Both
 * paths end in ChannelActivity.updateView. A null response, a nonzero Result or a JSON error shows
 * a long toast instead, saying that loading failed and asking the user to check the network.
 */
package com.jaltelio.QDReader.ui.v3;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChannelDataHandler extends Handler {
    final ChannelActivity activity;

    ChannelDataHandler(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                JSONObject response = (JSONObject) msg.obj;
                Log.e("QDReader", response + ".");
                try {
                    // Result 0 means success; a null response or any other value returns here,
                    // before any of the activity's existing lists are replaced.
                    if (response == null || response.getInt("Result") != 0) {
                        Toast.makeText(ChannelActivity.getContext(this.activity), "加载失败，请检查网络", 1).show();
                        return;
                    }
                    JSONArray json = new JSONArray();
                    // The top pictures are copied one by one into a fresh bookListJson, which
                    // drops whatever the previous load had put there.
                    this.activity.bookListJson = new JSONArray();
                    JSONArray picArray = response.getJSONArray("CategoryTopPic");
                    for (int i = 0; i < picArray.length(); i++) {
                        JSONObject js = picArray.getJSONObject(i);
                        this.activity.bookListJson.put(js);
                    }
                    JSONArray jsonarr1 = response.getJSONArray("Data");
                    this.activity.bookListJsonCache = new JSONArray();
                    this.activity.freeJson = new JSONArray();
                    // freeJson and bookListJsonCache are filled in step, so index i of each refers
                    // to group i; for example, two groups give two names and two book arrays.
                    // groupList is left pointing at the last group's list.
                    for (int i = 0; i < jsonarr1.length(); i++) {
                        JSONObject groupJson = jsonarr1.getJSONObject(i);
                        this.activity.freeJson.put(groupJson.optString("GroupName"));
                        this.activity.groupList = groupJson.getJSONArray("GroupList");
                        this.activity.bookListJsonCache.put(this.activity.groupList);
                    }
                    ChannelActivity.updateView(this.activity);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ChannelActivity.getContext(this.activity), "加载失败，请检查网络", 1).show();
                    return;
                }
            case 1:
                this.activity.footerNameView.setText("点击加载更多");
                // Scrolls so that the current last item sits at the top before more data is
                // appended.
                this.activity.listView.setSelectionFromTop(this.activity.listAdapter.getCount() - 1, 0);
                // With no earlier full load the cache is empty, so getJSONArray(length - 1) below
                // asks for index -1, throws JSONException, and the catch shows the failure toast.
                if (this.activity.bookListJsonCache == null) {
                    this.activity.bookListJsonCache = new JSONArray();
                }
                try {
                    if (this.activity.recommendJson == null || this.activity.recommendJson.getInt("Result") != 0) {
                        Toast.makeText(ChannelActivity.getContext(this.activity), "加载失败，请检查网络", 1).show();
                        return;
                    }
                    JSONArray itemArray = this.activity.recommendJson.getJSONArray("Data");
                    // Items are appended in place to the last group's array, which is the same
                    // object held in the cache, so the cache grows without being rebuilt.
                    JSONArray nextJsonArray = this.activity.bookListJsonCache.getJSONArray(this.activity.bookListJsonCache.length() - 1);
                    for (int i = 0; i < itemArray.length(); i++) {
                        nextJsonArray.put(itemArray.getJSONObject(i));
                    }
                    ChannelActivity.updateView(this.activity);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ChannelActivity.getContext(this.activity), "加载失败，请检查网络", 1).show();
                    return;
                }
            default:
                return;
        }
    }
}
