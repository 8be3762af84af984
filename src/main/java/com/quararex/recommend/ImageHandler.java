/*
 * Handler that sets the bitmap carried in a message's obj on its image view, running on the looper
 * of the thread that created it.
 */
package com.quararex.recommend;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ImageHandler extends Handler {
	final ImageView imageView;

	ImageHandler(ImageView imageView) {
		this.imageView = imageView;
	}

	public final void handleMessage(Message message) {
		Bitmap bitmap = (Bitmap) message.obj;
		if (bitmap != null) {
			this.imageView.setImageBitmap(bitmap);
			super.handleMessage(message);
		}
	}
}
