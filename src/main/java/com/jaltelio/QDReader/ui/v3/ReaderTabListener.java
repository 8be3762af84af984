package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;

import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.controller.TabController;

/**
 * A main tab asked for while reading: the reader closes and the main screen opens on that tab.
 */
final class ReaderTabListener implements TabController.Listener {
	final TextReadActivity activity;

	ReaderTabListener(TextReadActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTabRequested(int index) {
		Intent intent = new Intent(activity, MainGroupActivity.class);
		intent.putExtra("MainScreen", index);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
