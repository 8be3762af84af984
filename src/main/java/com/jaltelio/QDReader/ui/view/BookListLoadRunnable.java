package com.jaltelio.QDReader.ui.view;

import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Loads the first page of a BookStore_BookList and posts it as message 1. A list built with
 * cacheEnabled answers from its last saved reply unless forceLoad is set, and saves every fresh
 * reply for next time.
 */
final class BookListLoadRunnable implements Runnable {

	final BookStore_BookList owner;
	private final boolean forceLoad;

	BookListLoadRunnable(BookStore_BookList owner, boolean forceLoad) {
		this.owner = owner;
		this.forceLoad = forceLoad;
	}

	private File cacheFile(String url) {
		return new File(owner.activity.getCacheDir(), "booklist_" + Integer.toHexString(url.hashCode()) + ".json");
	}

	@Override
	public final void run() {
		String url = owner.url + (owner.url.indexOf("?") > 0 ? "&" : "?") + owner.footerTitle + "=" + owner.pageIndex;
		JSONObject json = null;
		if (owner.cacheEnabled && !forceLoad) {
			json = readCache(cacheFile(url));
		}
		if (json == null) {
			json = owner.dataLoader.fetchJson(url, "UTF-8");
			if (json != null && owner.cacheEnabled) {
				writeCache(cacheFile(url), json);
			}
		}
		Message message = new Message();
		message.what = 1;
		message.obj = json;
		owner.handler.sendMessage(message);
	}

	private static JSONObject readCache(File file) {
		if (!file.exists()) {
			return null;
		}
		try (FileInputStream in = new FileInputStream(file)) {
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return new JSONObject(new String(data, 0, read, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void writeCache(File file, JSONObject json) {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(json.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
