package com.jaltelio.QDReader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.jaltelio.QDReader.network.RequestHelper;
import com.jaltelio.QDReader.ui.BaseApplication;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from the network into ImageViews off the UI thread. Pictures are kept in a
 * memory cache shared by all loaders and in the app's image cache directory, under a name made
 * from the url. While a picture loads the view shows defaultImageResId (when set); a view reused
 * for another url before the first arrives only gets the last one.
 */
public class CustomImageLoader {
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static final ExecutorService workers = Executors.newFixedThreadPool(3);

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	public int defaultImageResId;

	public CustomImageLoader(Context context) {
		this.context = context;
	}

	public void loadImage(final String url, final ImageView view) {
		if (view == null) {
			return;
		}
		view.setTag(url);
		if (url == null || url.length() == 0) {
			showDefault(view);
			return;
		}
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		showDefault(view);
		workers.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(url);
				if (bitmap == null) {
					return;
				}
				memoryCache.put(url, bitmap);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The view may show another url by now.
						if (url.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private void showDefault(ImageView view) {
		if (this.defaultImageResId != 0) {
			view.setImageResource(this.defaultImageResId);
		}
	}

	/** The picture from the disk cache, or downloaded into it; null when neither works. */
	Bitmap fetch(String url) {
		File file = cacheFile(url);
		if (file != null && !file.exists()) {
			new RequestHelper(this.context).downloadTo(url, file, false);
		}
		if (file != null && file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap == null) {
				// Not a picture: drop it so the next call tries again.
				file.delete();
			}
			return bitmap;
		}
		return null;
	}

	private static File cacheFile(String url) {
		BaseApplication app = BaseApplication.getInstance();
		if (app == null) {
			return null;
		}
		String name = Integer.toHexString(url.hashCode()) + "_" + url.length();
		return new File(app.getAppHelper().getImageCacheDir(), name);
	}
}
