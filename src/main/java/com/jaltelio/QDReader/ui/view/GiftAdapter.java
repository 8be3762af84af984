package com.jaltelio.QDReader.ui.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * The user centre's gift gallery: one picture with its name per entry of owner.giftList
 * ({Title, ImageUrl, Url or BookId}).
 */
final class GiftAdapter extends BaseAdapter {

	final UserCenterView owner;

	private GiftAdapter(UserCenterView owner) {
		this.owner = owner;
	}

	/** The byte argument is unused; it only gives access to the private constructor. */
	GiftAdapter(UserCenterView owner, byte ignored) {
		this(owner);
	}

	@Override
	public int getCount() {
		return owner.giftList != null ? owner.giftList.length() : 0;
	}

	@Override
	public Object getItem(int position) {
		return owner.giftList.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			LinearLayout cell = new LinearLayout(owner.activity);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			ImageView image = new ImageView(owner.activity);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			cell.addView(image, new LinearLayout.LayoutParams(owner.activity.dpToPx(80), owner.activity.dpToPx(80)));
			TextView name = new TextView(owner.activity);
			name.setTextColor(Color.DKGRAY);
			name.setGravity(Gravity.CENTER);
			cell.addView(name);
			cell.setLayoutParams(new Gallery.LayoutParams(owner.activity.dpToPx(100), ViewGroup.LayoutParams.WRAP_CONTENT));
			view = cell;
		}
		JSONObject gift = (JSONObject) getItem(position);
		LinearLayout cell = (LinearLayout) view;
		ImageView image = (ImageView) cell.getChildAt(0);
		TextView name = (TextView) cell.getChildAt(1);
		if (gift != null) {
			name.setText(gift.optString("Title"));
			owner.userCenterLoader.load(gift.optString("ImageUrl"), image);
		}
		return view;
	}
}
