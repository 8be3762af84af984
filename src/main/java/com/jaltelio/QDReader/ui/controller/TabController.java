package com.jaltelio.QDReader.ui.controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jaltelio.QDReader.ui.MainGroupActivity;

/**
 * Lets any screen ask for one of the main tabs (0 shelf, 1 store, 2 find, 3 user centre) by
 * sending ACTION_SELECT_TAB with the tab in extra "MainScreen". While a host screen holds a
 * controller it answers such requests: a listener, when given, decides what to do; otherwise the
 * host's MainGroupActivity shows the tab, or, for a host outside the group, the group is started
 * on that tab. release stops listening; hosts call it when they are destroyed.
 */
public final class TabController {
	public static final String ACTION_SELECT_TAB = "com.jaltelio.QDReader.ACTION_SELECT_TAB";

	/** Told which tab was asked for, instead of the default handling. */
	public interface Listener {
		void onTabRequested(int index);
	}

	private final Activity host;
	private final Listener listener;
	private BroadcastReceiver receiver;

	public TabController(Activity host) {
		this(host, null);
	}

	public TabController(Activity host, Listener listener) {
		this.host = host;
		this.listener = listener;
		this.receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onTabRequested(intent.getIntExtra("MainScreen", 0));
			}
		};
		IntentFilter filter = new IntentFilter(ACTION_SELECT_TAB);
		if (android.os.Build.VERSION.SDK_INT >= 33) {
			host.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			host.registerReceiver(receiver, filter);
		}
	}

	void onTabRequested(int index) {
		if (listener != null) {
			listener.onTabRequested(index);
		} else if (host.getParent() instanceof MainGroupActivity) {
			((MainGroupActivity) host.getParent()).selectTab(index);
		} else {
			Intent intent = new Intent(host, MainGroupActivity.class);
			intent.putExtra("MainScreen", index);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			host.startActivity(intent);
		}
	}

	/** Stops answering tab requests. Safe to call more than once. */
	public void release() {
		if (receiver != null) {
			host.unregisterReceiver(receiver);
			receiver = null;
		}
	}
}
