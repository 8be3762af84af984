/*
 * Bridges a finished background load to the handler's thread by posting the bitmap as message 0 to
 * the handler given at construction. A null bitmap or a null view sends nothing.
 */
package com.quararex.recommend;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class HandlerCallback implements BitmapCallback {
	final Handler handler;
	final ImageView imageView;

	HandlerCallback(ImageView imageView, Handler handler) {
		this.imageView = imageView;
		this.handler = handler;
	}

	public final void onLoaded(final Bitmap bitmap) {
		if ((this.imageView != null) && (bitmap != null)) {
			Message message = new Message();
			message.what = 0;
			message.obj = bitmap;
			this.handler.sendMessage(message);
		}
	}
}
