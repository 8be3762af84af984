/*
 * Receives a background image load's result, which may be null.
 */
package com.quararex.recommend;

import android.graphics.Bitmap;

public interface BitmapCallback {
	public abstract void onLoaded(Bitmap bitmap);
}
