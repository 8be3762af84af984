/*
 * Builds and drives the find screen: a pull-to-refresh list whose header holds two ad slots, eight
 * tiles that share one click listener, a cover gallery and a search box that takes no focus.
 * loadFindData either rebinds a dataObject already loaded or shows the loading panel and runs
 * FindDataCallback, and the refresh listener can also refill dataObject and post to handler.
 * bindData turns dataObject into the arrays the list adapter reads, while bookList feeds the
 * gallery and its page dots. Package-private static accessors let the listener classes read and
 * set this view's state.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.NetworkApi.ChannelDataLoader;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.SearchMainActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.ui.widget.SmoothGallery;
import com.jaltelio.QDReader_C6080.R;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FindViewLayout extends LinearLayout {
	/**
	 * FindViewClickListener uses this accessor pair; the value is the TopId that the last list
	 * tile stored, or 0 before any tile has stored one.
	 */
	static int getCurrentPage(final FindViewLayout findViewLayout) {
		return findViewLayout.currentPage;
	}

	static void setCurrentPage(final FindViewLayout findViewLayout,
			final int page) {
		findViewLayout.currentPage = page;
	}

	static ChannelDataLoader getChannelDataLoader(
			final FindViewLayout findViewLayout) {
		return findViewLayout.channelDataLoader;
	}

	static ImageView getPointImage(final FindViewLayout findViewLayout) {
		return findViewLayout.pointImage;
	}

	static PullToRefreshListView getListView(
			final FindViewLayout findViewLayout) {
		return findViewLayout.listView;
	}

	public FindViewLayout(final Context context) {
		super(context);

		// The context must be a BaseActivity, because any other context fails this cast.
		activity = (BaseActivity) context;
		inflater = LayoutInflater.from(activity);
		channelDataLoader = new ChannelDataLoader(activity);

		LinearLayout customView = (LinearLayout) inflater.inflate(
				R.layout.find_view_layout, null);
		// -1 by -1 is MATCH_PARENT in both directions, and the view must be added before the
		// findViewById calls below, since they search only this view's children.
		addView(customView, -1, -1);

		header = (LinearLayout) inflater.inflate(R.layout.find_view_header,
				null);
		listView = (PullToRefreshListView) findViewById(R.id.note_list);
		// The header goes in here, before bindData sets any adapter, so it sits above the find
		// rows.
		listView.addHeaderView(header);
		firstAdView = ((AdView) header.findViewById(R.id.find_view_ad));
		secondAdView = ((AdView) header.findViewById(R.id.find_view_ad1));

		searchEdit = (AutoCompleteTextView) findViewById(R.id.search_keyword_edittext);
		searchEdit.setThreshold(1);
		loadingLayout = ((LinearLayout) findViewById(R.id.bookstore_loading));
		final TextView loadingText = (TextView) loadingLayout
				.findViewById(R.id.current_action);
		// Keeps the layout's own loading text and adds the activity's loading text on a new line.
		loadingText.setText(loadingText.getText() + "\n" + activity.getLoadingText());
		loadingLayout.setVisibility(View.VISIBLE);
		pointImage = (ImageView) findViewById(R.id.point);

		tabLayout0 = (LinearLayout) findViewById(R.id.layout0);
		tabLayout1 = (LinearLayout) findViewById(R.id.layout1);
		tabLayout2 = (LinearLayout) findViewById(R.id.layout2);
		tabLayout3 = (LinearLayout) findViewById(R.id.layout3);
		tabLayout4 = (LinearLayout) findViewById(R.id.layout4);
		tabLayout5 = (LinearLayout) findViewById(R.id.layout5);
		tabLayout6 = (LinearLayout) findViewById(R.id.layout6);
		tabLayout7 = (LinearLayout) findViewById(R.id.layout7);

		gallery = (SmoothGallery) findViewById(R.id.myGallery);

		// clickListener is a field initializer, which runs before this constructor body, so it is
		// already set here; FindViewClickListener tells the tiles apart by view id.
		tabLayout0.setOnClickListener(clickListener);
		tabLayout1.setOnClickListener(clickListener);
		tabLayout2.setOnClickListener(clickListener);
		tabLayout3.setOnClickListener(clickListener);
		tabLayout4.setOnClickListener(clickListener);
		tabLayout5.setOnClickListener(clickListener);
		tabLayout6.setOnClickListener(clickListener);
		tabLayout7.setOnClickListener(clickListener);

		// The box is not focusable, so no keyboard opens in it, and its touches go to
		// TouchUpListener instead.
		searchEdit.setFocusable(false);
		searchEdit.setOnTouchListener(new TouchUpListener(this));
		gallery.setOnItemSelectedListener(new SpinnerSelectionListener(this));
		gallery.setOnItemClickListener(new FindViewItemClickListener(this));

		listView.setOnRefreshListener(new TopBooksRefreshListener(this));

		listView.setOnItemClickListener(new NoteItemClickListener(this));
	}

	/**
	 * When a dataObject is already held, it is rebound at once, which also moves to the next Data
	 * slice; otherwise the load starts and one FindView event is logged.
	 */
	public final void loadFindData() {
		if (this.dataObject != null) {
			bindData();
		} else {
			this.loadingLayout.setVisibility(View.VISIBLE);
			activity.runTask(new FindDataCallback(this));
			activity.logEvent("", "", "", "FindView", "",
					activity.pageInfo.pageId);
		}
	}

	/**
	 * Creates the gallery adapter once and refreshes it on every call; the page dots are redrawn,
	 * with bookList's length as the dot count, only when bookList is non-empty and the first cover
	 * is selected.
	 */
	public final void updateGallery() {

		if (galleryAdapter == null) {
			galleryAdapter = new GalleryBookAdapter(this, (byte) 0);
			gallery.setAdapter(galleryAdapter);
		}
		galleryAdapter.notifyDataSetChanged();
		if ((bookList != null) && (bookList.length() > 0)
				&& (gallery.getSelectedItemPosition() == 0)) {
			final Bitmap bitmap = activity.getPointBitmap(25, bookList.length(),
					0);
			pointImage.setImageBitmap(bitmap);
		}

	}

	public final void bindData() {
		// cycles through four slices of the "Data" list on each call
		rotation = (rotation + 1) % 4;
		// All three arrays are rebuilt on each call, and allItems is PublickData followed by the
		// current Data slice; dataObject must be non-null and hold both arrays, because their
		// lengths are read directly.
		dataItems = new JSONArray();
		allItems = new JSONArray();
		publicItems = new JSONArray();
		for (int i = 0; i < dataObject.optJSONArray("PublickData")
				.length(); i++) {
			publicItems.put(dataObject.optJSONArray("PublickData")
					.optJSONObject(i));
			allItems.put(dataObject.optJSONArray("PublickData")
					.optJSONObject(i));
		}
		// Rotation moves on before slicing, so with ten Data items the first call takes indices 1,
		// 5 and 9, the next takes 2 and 6, then 3 and 7, then 0, 4 and 8.
		for (int i = 0; i < dataObject
				.optJSONArray("Data")
				.length(); i++) {
			if (rotation == i % 4) {
				dataItems.put(dataObject
						.optJSONArray("Data")
						.optJSONObject(i));
				allItems.put(dataObject
						.optJSONArray("Data")
						.optJSONObject(i));
			}
		}
		// The adapter is built with this view only once, and later calls just notify it that the
		// arrays have been replaced.
		if (listAdapter == null) {
			listAdapter = new FindListAdapter(this, (byte) 0);
			listView.setAdapter(listAdapter);
		}
		listAdapter.notifyDataSetChanged();
		if (firstAdView != null) {
			firstAdView.setAdPosition("find");
			firstAdView.loadAd();
		}
		if (secondAdView != null) {
			secondAdView.setAdPosition("find1");
			secondAdView.loadAd();
		}

	}

	static void openSearch(final FindViewLayout findViewLayout) {
		final Intent intent = new Intent();
		intent.setClass(findViewLayout.activity, SearchMainActivity.class);
		findViewLayout.activity.startActivity(intent);
	}

	View.OnClickListener clickListener = new FindViewClickListener(this);

	Handler handler = new FindLayoutHandler(this);
	BaseActivity activity;

	LinearLayout loadingLayout;

	/**
	 * Holds the Data slice last bound, from 0 to 3; it starts at 0, so the first bindData uses
	 * slice 1.
	 */
	public int rotation = 0;

	private ChannelDataLoader channelDataLoader;

	/** Loads the gallery's covers; made on first use. */
	private com.jaltelio.QDReader.NetworkApi.ChannelDataManager coverLoader;

	/**
	 * Later calls return the same instance to every caller.
	 */
	static com.jaltelio.QDReader.NetworkApi.ChannelDataManager getAdapter(final FindViewLayout findViewLayout) {
		if (findViewLayout.coverLoader == null) {
			findViewLayout.coverLoader = new com.jaltelio.QDReader.NetworkApi.ChannelDataManager(findViewLayout.activity);
		}
		return findViewLayout.coverLoader;
	}

	JSONArray dataItems;

	JSONArray allItems;

	JSONArray publicItems;

	SmoothGallery gallery;

	/**
	 * Starts the activity named by activityName and copies each key of json into an extra:
	 * Integer, Long and Double keep their types, and any other value is passed as its toString, so
	 * true becomes "true". If copying throws, the remaining keys are skipped, but the activity is
	 * still started.
	 */
	static void startActivityFromJson(final FindViewLayout findViewLayout,
			final String activityName, final JSONObject json) {
		final Intent intent = new Intent();
		intent.setClassName(findViewLayout.activity, activityName);
		try {
			final Iterator<String> iterator = json.keys();
			while (iterator.hasNext()) {
				final String key = iterator.next();
				Object value = json.get(key);
				if (value instanceof Integer) {
					intent.putExtra(key, ((Integer) value).intValue());
				} else if (value instanceof Long) {
					intent.putExtra(key, ((Long) value).longValue());
				} else if (value instanceof Double) {
					intent.putExtra(key, ((Double) value).doubleValue());
				} else {
					value = value.toString();
					intent.putExtra(key, (String) value);
				}
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		findViewLayout.activity.startActivity(intent);
	}

	LayoutInflater inflater;

	View header;

	AdView firstAdView;
	AdView secondAdView;

	AutoCompleteTextView searchEdit;

	JSONArray bookList;

	private GalleryBookAdapter galleryAdapter;

	/**
	 * A non-null value makes loadFindData rebind it instead of loading.
	 */
	JSONObject dataObject;

	FindListAdapter listAdapter;

	LinearLayout tabLayout0;
	LinearLayout tabLayout1;
	LinearLayout tabLayout2;
	LinearLayout tabLayout3;
	LinearLayout tabLayout4;
	LinearLayout tabLayout5;
	LinearLayout tabLayout6;
	LinearLayout tabLayout7;

	private PullToRefreshListView listView;
	private ImageView pointImage;

	private int currentPage;

	/**
	 * The shown caller, the gallery listener, only calls this for ids above 0.
	 */
	public final void openBook(final int bookId) {
		final Intent intent = new Intent();
		intent.putExtra("QDBookId", bookId);
		intent.setClass(activity, ShowBookActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// The back key is consumed here and never reaches the LinearLayout handling; every other
		// key goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
