package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Redraws the dot indicator under a store page's cover gallery when another cover is selected.
 * Serves the recommend page and the channel page; only one owner is set.
 */
final class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final BookStoreRecommendView owner;
	final BookStoreChannelView channelOwner;

	GalleryItemSelectedListener(BookStoreRecommendView owner) {
		this.owner = owner;
		this.channelOwner = null;
	}

	GalleryItemSelectedListener(BookStoreChannelView channelOwner) {
		this.owner = null;
		this.channelOwner = channelOwner;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (owner != null) {
			if (owner.coverBookList != null && owner.coverBookList.length() > 0) {
				BookStoreRecommendView.getPointImage(owner).setImageBitmap(owner.activity.getPointBitmap(
						20, owner.coverBookList.length(), position));
			}
		} else if (channelOwner.bookList != null && channelOwner.bookList.length() > 0) {
			BookStoreChannelView.getPointImage(channelOwner).setImageBitmap(
					channelOwner.channelDataLoader.getPointBitmap(channelOwner.activity.dpToPx(20.0F),
							channelOwner.bookList.length(), position));
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
		// The indicator keeps showing the last selected cover.
	}
}
