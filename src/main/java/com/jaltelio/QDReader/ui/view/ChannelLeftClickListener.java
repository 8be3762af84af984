package com.jaltelio.QDReader.ui.view;

import android.view.View;

import org.json.JSONObject;

/**
 * Tap on one half of a channel category row: the half's tag is the category JSON, which opens
 * its channel or filter screen. Both halves of a row use it.
 */
final class ChannelLeftClickListener implements View.OnClickListener {

	final ChannelExpandableAdapter owner;

	ChannelLeftClickListener(ChannelExpandableAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		Object tag = view.getTag();
		if (tag instanceof JSONObject) {
			ChannelExpandableAdapter.getOwner(owner).openChannel((JSONObject) tag);
		}
	}
}
