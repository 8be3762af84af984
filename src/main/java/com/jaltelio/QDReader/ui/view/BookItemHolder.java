/*
 * Holds the cover, title, subtitle and time views of one book row, tied to the
 * BookStoreRecommendView that built it.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

final class BookItemHolder {
	public ImageView coverView;

	public TextView subtitleView;
	
	public TextView timeView;
	
	public TextView titleView;

	final BookStoreRecommendView owner;
	
 	private BookItemHolder(BookStoreRecommendView owner){
 		this.owner = owner;
 	}

	/**
	 * The byte argument is ignored.
	 */
	BookItemHolder(BookStoreRecommendView owner, byte unused) {
		this(owner);
	}
}
