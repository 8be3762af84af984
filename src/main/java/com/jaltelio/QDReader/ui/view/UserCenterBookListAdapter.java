package com.jaltelio.QDReader.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.NetworkApi.ChannelDataManager;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.util.TextHelper;
import com.jaltelio.QDReader_C6080.R;

import org.json.JSONArray;
import org.json.JSONObject;

final class UserCenterBookListAdapter extends BaseAdapter {
    final BookStore_UserCenter_BookList owner;
    /** The store's ranked list shows the same JSON rows; only one of the two owners is set. */
    final BookStore_BookList listOwner;
    boolean isHdMode;

	public UserCenterBookListAdapter(BookStore_BookList ownerref){
	    owner = null;
	    listOwner = ownerref;
	    isHdMode = SettingsStore.getString(ownerref.activity.getDataAccess(), "SettingHD", "0").equalsIgnoreCase("1");
	}

	public UserCenterBookListAdapter(BookStore_UserCenter_BookList ownerref){
	    owner = ownerref;
	    listOwner = null;
	    // HD mode is read once here, so a later SettingHD change affects only a newly built
	    // adapter.
	    isHdMode = SettingsStore.getString(ownerref.activity.getDataAccess(), "SettingHD", "0").equalsIgnoreCase("1");
	}
	
	private JSONArray books() {
		return owner != null ? owner.books : listOwner.books;
	}

	private LayoutInflater inflater() {
		return owner != null ? owner.inflater : listOwner.inflater;
	}

	private BaseActivity activity() {
		return owner != null ? owner.activity : listOwner.activity;
	}

	/** True when covers are not loaded: the user centre's showCover flag or the store's no-image setting. */
	private boolean noCover() {
		return owner != null ? owner.showCover : listOwner.noImageMode;
	}

	private ChannelDataManager dataManager() {
		return owner != null ? BookStore_UserCenter_BookList.getDataManager(owner)
				: BookStore_BookList.getDataManager(listOwner);
	}

	@Override
	public int getCount() {
		// A missing book array gives an empty list.
		return books() != null ? books().length() : 0;
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		JSONObject jsonItem = null;
		// An index out of range or a non-object entry is logged and treated as missing.
		try {
		    jsonItem = books().getJSONObject(pos);
		} catch (Exception ex) {
		    ex.printStackTrace();
		    jsonItem = null;
		}
		
		if (jsonItem == null) {
			return null;
		}

		// Rows are recycled, so the holder and cover size are set only when a view is first
		// inflated and are reused through the tag.
		if (view == null) {
			view = inflater().inflate(R.layout.bookstore_booklist_item, null);
			ItemViewHolder holder = new ItemViewHolder((byte)0);
			holder.iconImage = (ImageView) view.findViewById(R.id.bookstore_booklist_item_cover);
			holder.titleText = (TextView) view.findViewById(R.id.bookstore_booklist_item_name);
			holder.countText = (TextView) view.findViewById(R.id.bookstore_booklist_item_author);
			holder.nameText = (TextView) view.findViewById(R.id.bookstore_booklist_item_chapter);
			holder.priceText = (TextView) view.findViewById(R.id.bookstore_booklist_item_time);
			holder.descText = (TextView) view.findViewById(R.id.bookstore_booklist_item_extra);
			holder.tagText = (TextView) view.findViewById(R.id.bookstore_booklist_item_index);
			int coverWidth;
			int coverHeight;
			// HD covers are 120x150 dp and others 40x50 dp, both in a 4:5 ratio.
			if (isHdMode) {
				coverWidth = activity().dpToPx(120);
				coverHeight = activity().dpToPx(150);
			} else {
				coverWidth = activity().dpToPx(40);
				coverHeight = activity().dpToPx(50);
			}
			android.widget.RelativeLayout.LayoutParams coverParams = new RelativeLayout.LayoutParams(coverWidth, coverHeight);
			holder.iconImage.setLayoutParams(coverParams);
			view.setTag(holder);
		}

		ItemViewHolder holder = (ItemViewHolder) view.getTag();
		// A missing key stops filling the row partway, but the view is still returned.
		try {
			holder.countText.setText("作者：" + jsonItem.getString("AuthorName"));
			int lastUpdateChapterId = jsonItem.getInt("LastUpdateChapterID");
			int lastVipUpdateChapterId = jsonItem
					.getInt("LastVipUpdateChapterId");
			long lastUpdateTime;
			// The higher chapter id decides which name and time are shown; on a tie the VIP
			// chapter wins.
			if (lastUpdateChapterId > lastVipUpdateChapterId) {
				holder.nameText.setText("最新："
						+ jsonItem.getString("LastUpdateChapterName"));
				lastUpdateTime = jsonItem.getLong("LastChapterUpdateTime");
				holder.priceText.setText(TextHelper.formatTime(lastUpdateTime));
			} else {
				holder.nameText.setText("最新："
						+ jsonItem.getString("LastVipUpdateChapterName"));
				lastUpdateTime = jsonItem.getLong("LastVipChapterUpdateTime");
				holder.priceText.setText(TextHelper.formatTime(lastUpdateTime));
			}
			// When showCover is set, the placeholder is used and no cover load starts.
			if (noCover()) {
				holder.iconImage.setImageResource(R.drawable.defaultcover);
			} else {
				dataManager().loadCover(jsonItem.getInt("BookId"),
						holder.iconImage);
			}
			holder.titleText.setText(jsonItem.getString("BookName"));
			// Rank is 1-based, so position 0 shows 1. Both views are hidden otherwise because a
			// recycled row may still show them.
			if (jsonItem.has("ExtraName")) {
				holder.descText.setVisibility(View.VISIBLE);
				holder.tagText.setVisibility(View.VISIBLE);
				holder.descText.setText(jsonItem.getString("ExtraName")
						+ jsonItem.getString("ExtraValue"));
				holder.tagText.setText(String.valueOf(pos + 1));
			} else {
				holder.descText.setVisibility(View.GONE);
				holder.tagText.setVisibility(View.GONE);
			}
			view.setBackgroundResource(R.drawable.listitembg);
			view.setPadding(activity().dpToPx(10), activity().dpToPx(5), 0,
					activity().dpToPx(5));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return view;
	}
}
