/*
 * Holds the cover image and name label of one recommended-book row, so UserRecommendAdapter can
 * reuse them through the row's tag.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

final class UserRecommendViewHolder
{
	public ImageView cover;
	public TextView name;

	private UserRecommendViewHolder()
	{
	}

	UserRecommendViewHolder(byte b)
	{
		this();
	}
}
