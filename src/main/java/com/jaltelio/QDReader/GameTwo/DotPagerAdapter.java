package com.jaltelio.QDReader.GameTwo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.jaltelio.QDReader.Game.GameBaseActivity;

/**
 * The detail page's screenshot gallery: one image per URL of the view manager's imageUrls, each
 * two fifths of the screen wide and portrait shaped. The dots below follow the selection.
 */
final class DotPagerAdapter extends BaseAdapter {
	final GameDetailViewManage manage;

	private DotPagerAdapter(GameDetailViewManage manage) {
		this.manage = manage;
	}

	DotPagerAdapter(GameDetailViewManage manage, byte unused) {
		this(manage);
	}

	public final void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return GameDetailViewManage.imageUrlsOf(manage).size();
	}

	@Override
	public final Object getItem(int position) {
		return GameDetailViewManage.imageUrlsOf(manage).get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView
				: new ImageView(GameDetailViewManage.contextOf(manage));
		int width = ((GameBaseActivity) GameDetailViewManage.contextOf(manage)).screenWidth * 2 / 5;
		image.setLayoutParams(new Gallery.LayoutParams(width, width * 5 / 3));
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		GameDetailViewManage.imageLoaderOf(manage).loadImage((String) getItem(position), image);
		return image;
	}
}
