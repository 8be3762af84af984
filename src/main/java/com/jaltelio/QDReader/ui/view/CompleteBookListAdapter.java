/*
 * Turns BookstoreView.bookList into rows inflated from bookstore_complete_view_item, keeping the
 * looked-up child views in a CompleteItemHolder tag so each row is searched once. The first row
 * also carries a navigation strip. Its three tab labels come from navItems, its arrow marks the
 * tab whose Key equals currentKey, and its taps go to the view's navClickListener. Every bind
 * fills the row from a RecommendItem: bracketed category and shortened name, formatted update
 * time, author, cover and the hui badge. The cover comes from the view's image loader unless
 * noImageSetting is on.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.util.TextHelper;
import com.jaltelio.QDReader.model.RecommendItem;
import com.jaltelio.QDReader_C6080.R;

final class CompleteBookListAdapter extends BaseAdapter {

	/**
	 * The owning view, which supplies bookList, navItems, currentKey, inflater, the image loader
	 * and the listeners.
	 */
	final BookstoreView contentView;
	/**
	 * Read once in the constructor, so a later change to "SettingHD" is not seen by this adapter.
	 */
	boolean hdEnabled;
	/**
	 * Overwritten by every getView call, so it only names the row being bound.
	 */
	RecommendItem item;

	public CompleteBookListAdapter(BookstoreView view) {
		super();
		item = null;
		contentView = view;
		// A missing setting defaults to "0", which makes hdEnabled false. Any case of "1" makes it
		// true.
		String setting = SettingsStore.getString(
				contentView.activity.getDataAccess(),
				"SettingHD", "0");
		hdEnabled = setting.equalsIgnoreCase("1");
	}

	/**
	 * A null bookList shows an empty list instead of failing.
	 */
	public final int getCount() {
		if (contentView.bookList != null)
			return contentView.bookList.size();
		else
			return 0;
	}

	/**
	 * Returns the boxed position, not the RecommendItem, so callers index bookList themselves.
	 */
	public final Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public final long getItemId(int position) {
		return (long) position;
	}

	public final View getView(final int position, View convertView,
			ViewGroup paramViewGroup) {
		// A null entry in bookList makes getView return null for that position.
		item = (RecommendItem) contentView.bookList.get(position);
		if (item == null)
			convertView = null;
		else {
			CompleteItemHolder viewholder = null;
			// Inflates and looks up child views only when no recycled row is offered.
			if (convertView == null) {
				viewholder = new CompleteItemHolder();
				convertView = contentView.inflater.inflate(
						R.layout.bookstore_complete_view_item, null);
				viewholder.cover = (ImageView) convertView
						.findViewById(R.id.bookstore_booklist_item_cover);
				viewholder.name = (TextView) convertView
						.findViewById(R.id.bookstore_booklist_item_name);
				viewholder.author = (TextView) convertView
						.findViewById(R.id.bookstore_booklist_item_author);
				viewholder.chapter = (TextView) convertView
						.findViewById(R.id.bookstore_booklist_item_chapter);
				viewholder.extra = (TextView) convertView
						.findViewById(R.id.bookstore_booklist_item_extra);
				viewholder.index = (TextView) convertView
						.findViewById(R.id.bookstore_booklist_item_index);
				viewholder.wordCount = (TextView) convertView
						.findViewById(R.id.bookstore_booklist_item_wordcount);
				viewholder.group = (TextView) convertView
						.findViewById(R.id.bookdirectory_qd_group);
				viewholder.nav = (LinearLayout) convertView
						.findViewById(R.id.bookstore_complete_nav);
				viewholder.recommendTitle = (RelativeLayout) convertView
						.findViewById(R.id.recommend_title);
				viewholder.groupTitle = (TextView) convertView
						.findViewById(R.id.group_title);

				viewholder.arrow1 = (ImageView) convertView
						.findViewById(R.id.arror1);
				viewholder.arrow2 = (ImageView) convertView
						.findViewById(R.id.arror2);
				viewholder.arrow3 = (ImageView) convertView
						.findViewById(R.id.arror3);

				// A new row starts with the first tab marked; the currentKey check below then sets
				// all three arrows.
				viewholder.arrow1.setVisibility(View.VISIBLE);

				viewholder.classics = (TextView) convertView
						.findViewById(R.id.classics);
				viewholder.finish = (TextView) convertView
						.findViewById(R.id.finish);
				viewholder.mm = (TextView) convertView.findViewById(R.id.mm);

				viewholder.hui = (ImageView) convertView
						.findViewById(R.id.hui);

				// Listeners are set only at inflate time. Recycled rows keep them because the same
				// navClickListener object serves every row.
				viewholder.nav.findViewById(R.id.classics).setOnClickListener(
						contentView.navClickListener);
				viewholder.nav.findViewById(R.id.finish).setOnClickListener(
						contentView.navClickListener);
				viewholder.nav.findViewById(R.id.mm).setOnClickListener(
						contentView.navClickListener);
				viewholder.nav.findViewById(R.id.all_book).setOnClickListener(
						contentView.navClickListener);
				convertView.setTag(viewholder);
			} else {
				viewholder = (CompleteItemHolder) convertView.getTag();
			}

			// Mark the currently selected navigation tab on every bind, as a recycled first row
			// still shows the tab it was built with.
			if (contentView.currentKey == contentView.navItems
					.optJSONObject(0).optInt("Key")) {
				viewholder.arrow1.setVisibility(View.VISIBLE);
				viewholder.arrow2.setVisibility(View.INVISIBLE);
				viewholder.arrow3.setVisibility(View.INVISIBLE);
			} else if (contentView.currentKey == contentView.navItems
					.optJSONObject(1).optInt("Key")) {
				viewholder.arrow1.setVisibility(View.INVISIBLE);
				viewholder.arrow2.setVisibility(View.VISIBLE);
				viewholder.arrow3.setVisibility(View.INVISIBLE);
			} else if (contentView.currentKey == contentView.navItems
					.optJSONObject(2).optInt("Key")) {
				viewholder.arrow1.setVisibility(View.INVISIBLE);
				viewholder.arrow2.setVisibility(View.INVISIBLE);
				viewholder.arrow3.setVisibility(View.VISIBLE);
			}
			// navItems must hold objects at indices 0 to 2. optJSONObject returns null past
			// the end, and this code runs outside the try.
			viewholder.classics.setText(contentView.navItems
					.optJSONObject(0).optString("Value"));
			viewholder.finish.setText(contentView.navItems.optJSONObject(1)
					.optString("Value"));
			viewholder.mm.setText(contentView.navItems.optJSONObject(2)
					.optString("Value"));

			// Only the row at position 0 shows the strip. A recycled first row reused lower down
			// has it hidden here.
			if (position == 0) {
				viewholder.nav.setVisibility(View.VISIBLE);
			} else {
				viewholder.nav.setVisibility(View.GONE);
			}

			try {
				String subTitle = item.groupName;

				// The group title bar is hidden on every row of this list.
				viewholder.recommendTitle.setVisibility(View.GONE);

				String name = item.bookName;

				String shortText = "";
				// Names over 8 characters are cut. For example, "ABCDEFGHIJ" (10 characters)
				// becomes "ABCDEFGH...".
				if (name.length() > 8) {
					shortText = name.substring(0, 8);
					name = shortText + "...";
				}

				// String concatenation writes a null categoryName as the text null inside the
				// brackets.
				viewholder.name.setText("[" + item.categoryName + "]" + name);
				String timeText = TextHelper.formatTime(item.updateTime);
				viewholder.chapter.setVisibility(View.VISIBLE);
				viewholder.chapter.setText(timeText);

				if (item.categoryName != null) {
					viewholder.author.setText(item.authorName + " 著");
				} else
					viewholder.author.setText(item.authorName + " 著");

				if (contentView.noImageSetting) {
					viewholder.cover.setImageResource(R.drawable.defaultcover);
				} else {
					BookstoreView.getImageLoader(contentView).loadCover(item.bookId,
							viewholder.cover);
				}

				// These three fields are hidden on every bind.
				viewholder.extra.setVisibility(View.GONE);
				viewholder.index.setVisibility(View.GONE);
				viewholder.wordCount.setVisibility(View.GONE);

				// An isShowCover value other than 0 or 1 leaves the cover and author visibility
				// from the recycled row.
				if (item.isShowCover == 0) {
					viewholder.cover.setVisibility(View.GONE);
					viewholder.author.setVisibility(View.GONE);
				} else if (item.isShowCover == 1) {
					viewholder.cover.setVisibility(View.VISIBLE);
					viewholder.author.setVisibility(View.VISIBLE);
				}

				// The badge shows when either flag equals 1 and is hidden otherwise, so recycled
				// rows never keep a stale badge.
				if(item.isVip==1||item.isFree==1){
					viewholder.hui.setVisibility(View.VISIBLE);
				}else{
					viewholder.hui.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}
}
