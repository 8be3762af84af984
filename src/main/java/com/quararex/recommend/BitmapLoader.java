/*
 * Loads images into views from three tiers: a shared map of soft references, files in a
 * caller-given directory, and the network. display checks memory and then disk, and then starts a
 * BitmapDownloadTask. That task calls back into loadFile or loadUrl, fills the cache and clears
 * the pending entry.
 */
package com.quararex.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class BitmapLoader {
	/**
	 * Maps a file name to a SoftReference of a Bitmap. An entry whose bitmap the collector
	 * reclaimed stays in the map but reads as null, which display treats as a miss.
	 */
	private static ConcurrentMap cache = new ConcurrentHashMap();

	/**
	 * Holds file names with a download in flight. display adds a name just before the task starts,
	 * and the task's onPostExecute removes it.
	 */
	private static List pending = new ArrayList();

	/**
	 * Starts the loader afresh: no bitmap held in memory, no download pending, the cache folder
	 * present.
	 */
	public static void init() {
		cache.clear();
		pending.clear();
		new File(StoragePaths.getCacheDir()).mkdirs();
	}

	static List getPending() {
		return pending;
	}

	static Bitmap loadUrl(String url) {
		return decodeUrl(url);
	}

	static Bitmap loadFile(String url, String dir, String fileName) {
		return downloadFile(url, dir, fileName);
	}

	static ConcurrentMap getCache() {
		return cache;
	}

	/**
	 * Writes the whole response to fileDir/fileName in 1024-byte chunks, then reopens and decodes
	 * that file. A bad URL or any connect, read or write error returns null before decoding.
	 */
	private static Bitmap downloadFile(String url, String fileDir,
			String fileName) {
		InputStream in = null;
		BufferedOutputStream out = null;
		try {
			URL pictureUrl = new URL(url);
			HttpURLConnection httpUrl = (HttpURLConnection) pictureUrl
					.openConnection();
			// A timeout surfaces as an IOException and gives null.
			httpUrl.setConnectTimeout(30000);
			httpUrl.setReadTimeout(30000);
			in = new BufferedInputStream(httpUrl.getInputStream());
			out = new BufferedOutputStream(new FileOutputStream(new File(
					fileDir, fileName)));
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			httpUrl.disconnect();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException localIOException5) {
				localIOException5.printStackTrace();
			}
		}
		FileInputStream file = null;
		try {
			file = new FileInputStream(new File(fileDir, fileName));

			return decodeStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (file != null)
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return null;
	}

	/**
	 * Used when storage is not mounted; decodes the URL stream without saving a file.
	 */
	private static Bitmap decodeUrl(String imageUrl) {
		InputStream is = null;
		try {
			URL url = new URL(imageUrl);
			is = url.openStream();

			return decodeStream(is);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return null;
	}

	private static Bitmap decodeStream(InputStream in) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 drops alpha and takes two bytes per pixel instead of four, so a 100x100 image
		// needs 20,000 bytes rather than 40,000.
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		return BitmapFactory.decodeStream(in, null, options);
	}

	private static Bitmap decodeFile(String dirPath, String fileName) {
		FileInputStream file = null;
		try {
			file = new FileInputStream(new File(dirPath, fileName));

			return decodeStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (file != null)
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return null;
	}

	/**
	 * Shows a cached bitmap in the view, or starts loading it; always
	 * returns null.
	 */
	public static Bitmap display(Context context, ImageView imageView,
			String imageUrl, String sdcardPath) {
		Bitmap bitmap = null;

		final ImageHandler handler = new ImageHandler(imageView);
		final HandlerCallback callback = new HandlerCallback(imageView, handler);

		// The cache key, the disk file name and the pending entry all use this result plus ".png",
		// so one URL maps to one name in all three.
		String md5Code = CacheFileNames.hashKey(imageUrl);
		final String fileName = md5Code + ".png";

		if (cache.containsKey(fileName)) {
			// 从软引用缓存中取
			SoftReference softReference = (SoftReference) cache.get(fileName);
			bitmap = (Bitmap) softReference.get();
		}
		if (bitmap == null) {
			File dir = new File(sdcardPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File imgFile = new File(dir, fileName);
			if (imgFile.exists()) {
				// 从文件中取
				bitmap = decodeFile(sdcardPath, fileName);
			}
			if (bitmap != null) {
				// 写到软引用缓存中
				cache.put(fileName, new SoftReference(bitmap));
			} else if (pending.contains(fileName)) {
				// 如果已经在下载队列中，直接返回null
			} else {
				// 检查网络
				ConnectivityManager netInfo = (ConnectivityManager) context
						.getSystemService("connectivity");
				// Without an active network nothing is marked pending, so a later call for the
				// same URL tries again.
				if (netInfo.getActiveNetworkInfo() != null) { // 如果网络可用
					// Marked before execute so that a second call for this file name, while the
					// task runs, does not start another.
					pending.add(fileName);
					new BitmapDownloadTask(context, imageUrl,
							sdcardPath, fileName, callback).execute(new String[0]);
				}
			}
		}

		// A download sets the image later, through HandlerCallback and ImageHandler, on the thread
		// that called display.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}

		return null;
	}
}
