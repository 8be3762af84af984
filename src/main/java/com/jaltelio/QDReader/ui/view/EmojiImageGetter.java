package com.jaltelio.QDReader.ui.view;

import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Draws the img tags parseEmojiHtml makes of "[fn=N]": src N is the emoji number, one-based.
 * Any other src gets the first emoji, so no comment shows a broken picture.
 */
final class EmojiImageGetter implements Html.ImageGetter {

	final ForumView owner;

	EmojiImageGetter(ForumView owner) {
		this.owner = owner;
	}

	@Override
	public final Drawable getDrawable(String source) {
		int index;
		try {
			index = Integer.parseInt(source.trim()) - 1;
		} catch (NumberFormatException e) {
			index = 0;
		}
		if (index < 0 || index >= EmojiResources.emojiIds.length) {
			index = 0;
		}
		Drawable drawable = owner.getResources().getDrawable(EmojiResources.emojiIds[index].intValue());
		int size = owner.activity.dpToPx(20);
		drawable.setBounds(0, 0, size, size);
		return drawable;
	}
}
