package com.jaltelio.QDReader.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.NetworkApi.ChannelDataManager;
import com.jaltelio.QDReader_C6080.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The cover gallery at the top of a store page: one item per entry of the page's CoverBookList
 * (BookId, BookName, AuthorName, Description). Serves the recommend page and the channel page;
 * only one owner is set.
 */
final class GallerImageEntityAdapter extends BaseAdapter {

	final BookStoreRecommendView owner;
	final BookStoreChannelView channelOwner;

	GallerImageEntityAdapter(BookStoreRecommendView owner) {
		this.owner = owner;
		this.channelOwner = null;
	}

	GallerImageEntityAdapter(BookStoreChannelView channelOwner) {
		this.owner = null;
		this.channelOwner = channelOwner;
	}

	private JSONArray covers() {
		return owner != null ? owner.coverBookList : channelOwner.bookList;
	}

	private LayoutInflater inflater() {
		return owner != null ? owner.inflater : channelOwner.inflater;
	}

	private boolean noImage() {
		return owner != null ? owner.noImageSetting : channelOwner.noImageMode;
	}

	private ChannelDataManager dataManager() {
		return owner != null ? BookStoreRecommendView.getDataManager(owner)
				: BookStoreChannelView.getDataManager(channelOwner);
	}

	@Override
	public int getCount() {
		return covers() != null ? covers().length() : 0;
	}

	@Override
	public Object getItem(int position) {
		return covers() != null ? covers().optJSONObject(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		JSONObject cover = (JSONObject) getItem(position);
		if (view == null) {
			view = inflater().inflate(R.layout.recommend_gallery_item, null);
			// Gallery children need Gallery.LayoutParams.
			view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		ImageView coverImage = (ImageView) view.findViewById(R.id.recommend_header_cover);
		TextView nameText = (TextView) view.findViewById(R.id.book_name);
		TextView authorText = (TextView) view.findViewById(R.id.book_author);
		TextView infoText = (TextView) view.findViewById(R.id.book_infor);
		if (cover == null) {
			return view;
		}
		nameText.setText(cover.optString("BookName"));
		authorText.setText(cover.optString("AuthorName") + "/著");
		infoText.setText(cover.optString("Description"));
		if (noImage()) {
			coverImage.setImageResource(R.drawable.defaultcover);
		} else {
			dataManager().loadCover(cover.optInt("BookId"), coverImage);
		}
		return view;
	}
}
