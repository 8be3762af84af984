/*
 * Handles taps on a BuyChapterView's chapter list. In wholesale mode 1 a tap re-requests the
 * chapter list; otherwise it toggles the tapped chapter's IsChecked flag, keeping the chapter
 * being read always checked. Prices are then refreshed and the adapter notified, even if the JSON
 * work failed.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class ChapterItemClickListener implements AdapterView.OnItemClickListener {
	ChapterItemClickListener(BuyChapterView host) {
		this.host = host;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		int headerViewCount = this.host.chapterListView.getHeaderViewsCount();
		try {
			// Header rows shift positions: with one header, position 3 is chapter 2.
			int chapterViewIndex = position - headerViewCount;
			if (BuyChapterView.getWholeSale(this.host) == 1) {
				BuyChapterView.requestChapterList(this.host);
			} else {
				JSONObject chapter = this.host.chapters.optJSONObject(chapterViewIndex);
				int chapterId = chapter.optInt("ChapterId", 0);
				// The chapter currently being read is forced to checked, so tapping it cannot
				// uncheck it.
				if (chapterId == this.host.activity.chapterId) {
					chapter.put("IsChecked", 1);
				} else {
					int isChecked = chapter.optInt("IsChecked", 0);
					chapter.put("IsChecked", isChecked == 1 ? 0 : 1);
				}
			}
		} catch (Exception e) {
			// A missing chapter object or a failed put lands here; the refresh below still runs.
			e.printStackTrace();
		}
		BuyChapterView.refreshPrices(this.host);
		this.host.chapterListAdapter.notifyDataSetChanged();
	}

	final BuyChapterView host;
}
