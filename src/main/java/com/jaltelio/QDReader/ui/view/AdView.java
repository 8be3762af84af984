package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.network.RequestHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.BrowserActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader_C6080.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's own notice and banner strip for one ad position (set in the constructor or with
 * setAdPosition). loadAd fetches the position's items from the ad server on a worker thread and
 * shows them as lines of text; a closed ad stays hidden for that position. The "noticepush"
 * position is the shelf's daily-reading notice with its own text and close views. Nothing shows
 * while ads are switched off (ad.txt).
 */
public class AdView extends LinearLayout {

	static final String AD_URL = "http://api.reader.example/api/GetAdList.ashx?position=";
	/** View ids with a fixed meaning for AdClickListener: a news line and the close button. */
	static final int ID_NEWS = 111;
	static final int ID_CLOSE = 999;

	BaseActivity context;
	String adPosition;
	/** Id of the ad being shown; closing remembers it so it is not shown again. */
	String adId;
	JSONArray adItems;
	private String url;
	private String newsId;
	private final Handler handler = new Handler();

	public AdView(Context context, String position) {
		super(context);
		this.context = (BaseActivity) context;
		this.adPosition = position;
		init();
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = (BaseActivity) context;
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		setVisibility(GONE);
	}

	public final void setAdPosition(String position) {
		this.adPosition = position;
	}

	static String getUrl(AdView view) {
		return view.url;
	}

	static String getNewsId(AdView view) {
		return view.newsId;
	}

	/** Fetches this position's ads and shows them when they arrive; no position, no request. */
	public final void loadAd() {
		BaseApplication app = (BaseApplication) context.getApplication();
		if (adPosition == null || adPosition.length() == 0 || !app.adEnabled) {
			setVisibility(GONE);
			return;
		}
		final String position = adPosition;
		context.runTask(new Runnable() {
			@Override
			public void run() {
				final JSONObject json = new RequestHelper(context).fetchJson(AD_URL + position, "UTF-8");
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A reply for a position set before the current one is dropped.
						if (position.equals(adPosition)) {
							showAd(json);
						}
					}
				});
			}
		});
	}

	/** Draws a reply of loadAd: {Result:0, Data:[{Id, Title, Url, BookId, NewsId, Type}]}. */
	private void showAd(JSONObject json) {
		removeAllViews();
		if (json == null || json.optInt("Result", -1) != 0) {
			setVisibility(GONE);
			return;
		}
		JSONArray items = json.optJSONArray("Data");
		if (items == null || items.length() == 0) {
			setVisibility(GONE);
			return;
		}
		JSONObject first = items.optJSONObject(0);
		adId = first.optString("Id");
		if (adId.equals(SettingsStore.getString(context.getDataAccess(), "ClosedAd_" + adPosition, ""))) {
			setVisibility(GONE);
			return;
		}
		adItems = items;
		AdClickListener listener = new AdClickListener(this);
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout lines = new LinearLayout(getContext());
		lines.setOrientation(VERTICAL);
		row.addView(lines, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		if ("noticepush".equals(adPosition)) {
			TextView text = line(first.optString("Title"));
			text.setId(R.id.noticepush_text);
			text.setOnClickListener(listener);
			lines.addView(text);
			ImageView close = new ImageView(getContext());
			close.setId(R.id.noticepush_close);
			close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
			close.setOnClickListener(listener);
			row.addView(close);
		} else if ("news".equals(first.optString("Type"))) {
			// A news line shows only until the user has read that news once.
			newsId = first.optString("NewsId");
			url = first.optString("Url");
			if (newsId.equals(SettingsStore.getString(context.getDataAccess(), "newsId", ""))) {
				setVisibility(GONE);
				return;
			}
			TextView text = line(first.optString("Title"));
			text.setId(ID_NEWS);
			text.setOnClickListener(listener);
			lines.addView(text);
		} else {
			// Each line's id is its index in adItems, which is how AdClickListener finds it.
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.optJSONObject(i);
				if (item == null) {
					continue;
				}
				TextView text = line(item.optString("Title"));
				text.setId(i);
				text.setOnClickListener(listener);
				lines.addView(text);
			}
			ImageView close = new ImageView(getContext());
			close.setId(ID_CLOSE);
			close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
			close.setOnClickListener(listener);
			row.addView(close);
		}
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		setVisibility(VISIBLE);
	}

	private TextView line(String title) {
		TextView text = new TextView(getContext());
		text.setText(title);
		text.setTextColor(Color.DKGRAY);
		text.setPadding(context.dpToPx(8), context.dpToPx(6), context.dpToPx(8), context.dpToPx(6));
		return text;
	}

	/** Remembers the shown ad as closed for this position, so loadAd skips it from now on. */
	final void removeAd() {
		SettingsStore.putString(context.getDataAccess(), "ClosedAd_" + adPosition, adId);
	}

	/** Opens what an ad line points to: a book's page, or else its web page. */
	final void handleAdClick(JSONObject item) {
		int bookId = item.optInt("BookId");
		Intent intent;
		if (bookId > 0) {
			intent = new Intent(context, ShowBookActivity.class);
			intent.putExtra("QDBookId", bookId);
		} else {
			String link = item.optString("Url");
			if (link.length() == 0) {
				return;
			}
			intent = new Intent(context, BrowserActivity.class);
			intent.putExtra("Url", link);
		}
		context.startActivity(intent);
		context.logEvent("Ad", item.optString("Id"), "", "ClickAd", adPosition, context.pageInfo.pageId);
	}
}
