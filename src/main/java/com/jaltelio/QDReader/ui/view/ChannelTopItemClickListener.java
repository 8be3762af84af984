/*
 * Handles taps on the recommend view's top list: it reads the JSON entry at the tapped position,
 * switches the activity to screen 2, shows the category named by the entry's "Value" and logs the
 * tap. Any exception is dropped, so a failed tap does nothing.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class ChannelTopItemClickListener implements AdapterView.OnItemClickListener {
	ChannelTopItemClickListener(BookStoreRecommendView recommendView) {
		owner = recommendView;
	}

	final BookStoreRecommendView owner;

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
							long id) {
		try {
			// optJSONObject returns null for an out-of-range position or a non-object entry, so
			// such taps are ignored.
			JSONObject jo = owner.topBooksList.optJSONObject(position);
			if (jo != null) {
				owner.activity.showScreen(2);
				owner.activity.showCategory(jo.optString("Value"));
				owner.activity.logEvent("RecommendViewTop", "", "" + position,
						jo.optString("Value"), "", owner.activity.pageInfo.pageId);
			}
		} catch (Exception e) {

		}
	}

}
