/*
 * Adapts the owner FindViewLayout's bookList JSON array to Gallery cells with a cover, a book name
 * and a description with <br> tags removed. Cells are recycled through a ViewHolder tag, and the
 * owner's adapter loads each cover by the entry's BookId.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C6080.R;

import org.json.JSONObject;

final class GalleryBookAdapter extends BaseAdapter {
	private GalleryBookAdapter(FindViewLayout findViewLayout) {
		super();
		this.owner = findViewLayout;
	}

	/**
	 * The byte argument is ignored and only selects this package-visible constructor.
	 */
	GalleryBookAdapter(FindViewLayout findViewLayout, byte b) {
		this(findViewLayout);
	}

	final FindViewLayout owner;

	@Override
	public final int getCount() {
		return owner.bookList != null ? owner.bookList.length() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		JSONObject jsObject = null;
		try {
			jsObject = owner.bookList.getJSONObject(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An entry that can't be read as a JSON object yields null instead of a cell.
		if (jsObject == null) {
			return null;
		}
		View convertView2 = convertView;
		if (convertView2 == null) {
			convertView2 = owner.inflater.inflate(
					R.layout.find_view_gallery_item, null);
			// Each new cell fills the gallery's width (-1) and wraps its height (-2).
			convertView2.setLayoutParams(new Gallery.LayoutParams(-1, -2));
			ViewHolder holder = new ViewHolder(owner, (byte) 0);
			holder.iconView = (ImageView) convertView2
					.findViewById(R.id.book_cover);
			holder.subtitleView = (TextView) convertView2
					.findViewById(R.id.book_infor);
			holder.titleView = (TextView) convertView2
					.findViewById(R.id.book_name);
			convertView2.setTag(holder);
		}
		ViewHolder viewHolder = (ViewHolder) convertView2
				.getTag();
		String title = jsObject.optString("Description");
		title = title.replaceAll("<br>", "");
		viewHolder.subtitleView.setText(title);
		viewHolder.titleView.setText(jsObject.optString("BookName"));
		// optInt returns 0 when BookId is missing or not a number, so loadCover is then called
		// with book 0.
		FindViewLayout.getAdapter(owner).loadCover(
				jsObject.optInt("BookId"), viewHolder.iconView);
		return convertView2;
	}
}
