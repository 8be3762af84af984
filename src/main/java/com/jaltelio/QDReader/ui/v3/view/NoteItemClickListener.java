package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.json.JSONObject;

/**
 * A row of the find page's list (allItems, after the list's headers): a book opens its page, an
 * entry naming an "ActivityName" starts it with the entry as extras, one with a "Url" opens it.
 */
final class NoteItemClickListener implements AdapterView.OnItemClickListener {
	final FindViewLayout outer;

	NoteItemClickListener(final FindViewLayout findViewLayout) {
		this.outer = findViewLayout;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		int index = position - ((ListView) parent).getHeaderViewsCount();
		JSONObject item = this.outer.allItems == null ? null : this.outer.allItems.optJSONObject(index);
		if (item == null) {
			return;
		}
		if (item.optInt("BookId") > 0) {
			this.outer.openBook(item.optInt("BookId"));
		} else if (item.optString("ActivityName").length() > 0) {
			FindViewLayout.startActivityFromJson(this.outer, item.optString("ActivityName"), item);
		} else if (item.optString("Url").length() > 0) {
			this.outer.activity.openUrl(item.optString("Url"));
		}
		this.outer.activity.logEvent("FindViewList", "", String.valueOf(index), "Click",
				String.valueOf(item.optInt("BookId")), this.outer.activity.pageInfo.pageId);
	}
}
