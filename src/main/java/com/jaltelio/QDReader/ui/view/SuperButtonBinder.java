package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Binds the user centre's "super buttons" (SuperButtonList items: Text, optional ImageUrl, and
 * what a tap opens: BookId for a book's page, else Url for a web page).
 */
final class SuperButtonBinder {

	final BaseActivity activity;
	private final Handler handler = new Handler();

	SuperButtonBinder(BaseActivity activity) {
		this.activity = activity;
	}

	/** A text with its picture above it; the picture is fetched on a worker thread. */
	final void bindItem(final TextView view, JSONObject item) {
		view.setText(item.optString("Text"));
		view.setOnClickListener(actionOf(item, null));
		final String imageUrl = item.optString("ImageUrl");
		if (imageUrl.length() == 0) {
			return;
		}
		activity.runTask(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = fetch(imageUrl);
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
						int size = activity.dpToPx(40);
						drawable.setBounds(0, 0, size, size);
						view.setCompoundDrawables(null, drawable, null, null);
					}
				});
			}
		});
	}

	/** A plain button; fallback takes the tap when the item names nothing to open. */
	final void bindButton(Button button, JSONObject item, View.OnClickListener fallback) {
		button.setText(item.optString("Text"));
		button.setOnClickListener(actionOf(item, fallback));
	}

	private View.OnClickListener actionOf(final JSONObject item, final View.OnClickListener fallback) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int bookId = item.optInt("BookId");
				String url = item.optString("Url");
				if (bookId > 0) {
					Intent intent = new Intent(activity, ShowBookActivity.class);
					intent.putExtra("QDBookId", bookId);
					activity.startActivity(intent);
				} else if (url.length() > 0) {
					activity.openUrl(url);
				} else if (fallback != null) {
					fallback.onClick(v);
				}
				activity.logEvent("GetUserCenter", "", "", "SuperButton", item.optString("Text"), activity.pageInfo.pageId);
			}
		};
	}

	private static Bitmap fetch(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
