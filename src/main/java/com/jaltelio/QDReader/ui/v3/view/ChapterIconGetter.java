/*
 * Supplies inline icons for Html.fromHtml text of a ChapterDirectoryView: source "complete" or
 * "download", in any letter case, picks its own icon, and every other source gets the buy icon.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.jaltelio.QDReader_C6080.R;

final class ChapterIconGetter implements Html.ImageGetter {
	final ChapterDirectoryView owner;
	
	ChapterIconGetter(ChapterDirectoryView owner){
		this.owner=owner;
	}
	
	@Override
	public Drawable getDrawable(String source) {
		Drawable iconDrawable;
		if (source.equalsIgnoreCase("complete")) {
			iconDrawable = owner.getResources().getDrawable(
					R.drawable.v3_icon_chapter_complete);
		} else if (source.equalsIgnoreCase("download")) {
			iconDrawable = owner.getResources().getDrawable(
					R.drawable.v3_icon_chapter_download);
		} else {
			iconDrawable = owner.getResources().getDrawable(
					R.drawable.v3_icon_chapter_buy);
		}
		// Without bounds the image span would draw nothing, so the icon takes its intrinsic size.
		iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(),
				iconDrawable.getIntrinsicHeight());
		return iconDrawable;
	}

}
