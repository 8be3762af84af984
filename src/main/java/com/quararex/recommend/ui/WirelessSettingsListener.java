/*
 * When the bound view is clicked, opens the system wireless settings screen from the test activity
 * using the platform's ACTION_WIRELESS_SETTINGS intent.
 */
package com.quararex.recommend.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

final class WirelessSettingsListener implements OnClickListener {
	final TestActivity activity;

	WirelessSettingsListener(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
