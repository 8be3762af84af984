/*
 * Fetches one image in the background, through a disk file when external storage is mounted or
 * straight from the URL otherwise, and caches a soft reference to it under the file name. Back on
 * the UI thread it hands the result to the callback.
 */
package com.quararex.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import java.lang.ref.SoftReference;

final class BitmapDownloadTask extends AsyncTask {
	final BitmapCallback callback;
	final Context appContext;
	final String url;
	final String dir;
	final String fileName;

	BitmapDownloadTask(Context context, String url, String dir,
			String fileName, BitmapCallback callback) {
		this.appContext = context;
		this.url = url;
		this.dir = dir;
		this.fileName = fileName;

		this.callback = callback;
	}

	protected final Object doInBackground(Object[] arrayOfObject) {
		Bitmap bitmap = null;

		if (Environment.getExternalStorageState().equals("mounted"))
			bitmap = BitmapLoader.loadFile(this.url, this.dir, this.fileName);
		else {
			bitmap = BitmapLoader.loadUrl(this.url);
		}
		if (bitmap != null)
			BitmapLoader.getCache().put(this.fileName,
					new SoftReference(bitmap));
		return bitmap;
	}

	protected final void onPostExecute(Object bitmap) {
		if (this.callback != null)
			this.callback.onLoaded((Bitmap) bitmap);
		// Cleared even when the load failed, so a later display call can start a new download.
		BitmapLoader.getPending().remove(this.fileName);
	}
}
