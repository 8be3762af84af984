package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

/**
 * A tap on a gift opens what it points to: a book's page (BookId) or else its web page (Url).
 */
final class GiftItemClickListener implements AdapterView.OnItemClickListener {

	final UserCenterView owner;

	GiftItemClickListener(UserCenterView owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (owner.giftList == null) {
			return;
		}
		JSONObject gift = owner.giftList.optJSONObject(position);
		if (gift == null) {
			return;
		}
		if (gift.optInt("BookId") > 0) {
			owner.openBook(gift.optInt("BookId"));
		} else if (gift.optString("Url").length() > 0) {
			owner.activity.openUrl(gift.optString("Url"));
		}
		owner.activity.logEvent("GetUserCenter", "", String.valueOf(position), "Gift", gift.optString("Title"),
				owner.activity.pageInfo.pageId);
	}
}
