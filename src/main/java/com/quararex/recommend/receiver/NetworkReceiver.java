package com.quararex.recommend.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.quararex.recommend.NetworkStatus;
import com.quararex.recommend.ui.HtmlAppDetailActivity;
import com.quararex.recommend.ui.HtmlAppListActivity;

/**
 * Tells the open HTML pages when the device goes on- or offline.
 */
public final class NetworkReceiver extends BroadcastReceiver {

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean online = NetworkStatus.isConnected();
        if (HtmlAppListActivity.getInstance() != null) {
            HtmlAppListActivity.getInstance().onNetworkChanged(online);
        }
        if (HtmlAppDetailActivity.getInstance() != null) {
            HtmlAppDetailActivity.getInstance().onNetworkChanged(online);
        }
    }
}
