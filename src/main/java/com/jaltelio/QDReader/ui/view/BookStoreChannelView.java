/*
 * Builds one bookstore channel page: a list with pull-to-refresh, a header gallery with a point
 * indicator, two ad slots and a title row of filter shortcuts. The constructor only wires views
 * and listeners. loadData fetches just while cachedItems is null, through FetchDataTask, and
 * updateViews then hides the loading layout and refreshes the gallery and indicator. setCategory
 * clears cachedItems and calls loadData again, so a category change refetches. Helper classes
 * reach the package-private fields and the static accessors below, so these fields are state
 * shared across several classes.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.bookstore.BookStoreView;
import com.jaltelio.QDReader.NetworkApi.ChannelDataLoader;
import com.jaltelio.QDReader.NetworkApi.ChannelDataManager;
import com.jaltelio.QDReader.config.CpaHelper;
import com.jaltelio.QDReader.model.CategoryItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.ChannelActivity;
import com.jaltelio.QDReader.ui.v3.FilterActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.ui.widget.SmoothGallery;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BookStoreChannelView extends RelativeLayout implements
		View.OnClickListener, BookStoreView {
	Handler handler;
	BaseActivity activity;
	private ImageView pointImage;
	private final ChannelDataManager dataManager;
	public String categoryId, sexType;
	LinearLayout rootView, channelTitleLayout;
	LinearLayout loadingLayout;
	LayoutInflater inflater;
	PullToRefreshListView channelListView;
	public TextView statusText;
	public ChannelExpandableAdapter listAdapter;
	/**
	 * cachedItems being null means there is nothing loaded for the current category; loadData
	 * fetches only in that case, and setCategory sets it back to null to force a new fetch.
	 */
	JSONArray cachedItems, bookList, channelItems, galleryItems;
	public SmoothGallery gallery;
	View headerView;
	boolean noImageMode;
	ArrayList channelInfos;
	ChannelDataLoader channelDataLoader;
	int currentIndex = 0;
	AdView adChannel1, adChannel2;
	private GallerImageEntityAdapter galleryAdapter;
	BookStoreDataHelper dataHelper;

	public BookStoreChannelView(final Context context, ViewPager tabGallery) {
		super(context);
		// Starts on category "41"; setCategory also falls back to "41" whenever the channel id it
		// is given is "41".
		this.categoryId = "41";
		sexType = "女生";
		cachedItems = null;
		bookList = null;
		galleryItems = null;
		handler = new ChannelHandler(this);
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		activity = (BaseActivity) context;
		inflater = LayoutInflater.from(activity);
		channelDataLoader = new ChannelDataLoader(activity);
		dataHelper = new BookStoreDataHelper(this, channelDataLoader);
		dataManager = new ChannelDataManager(activity);
		rootView = (LinearLayout) inflater.inflate(
				R.layout.bookstore_channel_new, null);
		addView(rootView, new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		new CpaHelper(activity);

		if (channelInfos != null && channelInfos.size() > 0) {
			CategoryItem categoryItem = (CategoryItem) channelInfos.get(0);
			this.sexType = String.valueOf(categoryItem.sexType);
			this.categoryId = String.valueOf(categoryItem.categoryId);

		}

		loadingLayout = ((LinearLayout) rootView
				.findViewById(R.id.bookstore_loading));
		loadingLayout.setVisibility(View.VISIBLE);
		channelListView = (PullToRefreshListView) rootView
				.findViewById(R.id.channelist);

		statusText = (TextView) rootView.findViewById(R.id.current_action);
		// Keeps the layout's own status text and appends the activity's loading text on a new
		// line.
		statusText.setText(statusText.getText() + "\n" + activity.getLoadingText());
		headerView = (LinearLayout) inflater.inflate(R.layout.channel_book_header, null);

		channelListView.addHeaderView(headerView);
		gallery = ((SmoothGallery) findViewById(R.id.myGallery));
		gallery.setViewPager(tabGallery);
		pointImage = ((ImageView) findViewById(R.id.point));
		channelTitleLayout = (LinearLayout) findViewById(R.id.channelTitle);
		findViewById(R.id.channelTitle).setVisibility(View.GONE);

		// Each ad view gets a distinct position name here, before loadData calls loadAd on it.
		adChannel1 = (AdView) findViewById(R.id.bookstore_channel_ad1);
		adChannel1.setAdPosition("channelMain1");
		adChannel2 = (AdView) findViewById(R.id.bookstore_channel_ad2);
		adChannel2.setAdPosition("channelMain2");

		// The list adapter is created here, so the null check in updateViews only creates one if
		// the field has been cleared.
		listAdapter = new ChannelExpandableAdapter(this);
		channelListView.setAdapter(listAdapter);

		gallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
		gallery.setOnItemClickListener(new GalleryItemClickListener(this));
		channelListView
				.setOnRefreshListener(new BookListRefreshListener(this));
		findViewById(R.id.channelTitle).setVisibility(View.VISIBLE);
		findViewById(R.id.titleChannel4).setVisibility(View.GONE);
		findViewById(R.id.titleChannel5).setVisibility(View.GONE);
		findViewById(R.id.titleChannel6).setVisibility(View.GONE);
		((TextView) findViewById(R.id.titleChannel1)).setText("免费作品");
		((TextView) findViewById(R.id.titleChannel2)).setText("完本作品");
		((TextView) findViewById(R.id.titleChannel3)).setText("情节展开");
		findViewById(R.id.titleChannel1).setOnClickListener(this);
		findViewById(R.id.titleChannel2).setOnClickListener(this);
		findViewById(R.id.titleChannel3).setOnClickListener(this);
		findViewById(R.id.titleChannelButton).setOnClickListener(this);
		findViewById(R.id.titleChannelButton).setVisibility(View.VISIBLE);

	}

	// Accessors for the helper classes of this view.
	static ImageView getPointImage(BookStoreChannelView channel) {
		return channel.pointImage;
	}

	static ChannelDataManager getDataManager(BookStoreChannelView channel) {
		return channel.dataManager;
	}

	final public void openBook(int bookId) {
		Intent intent = new Intent();
		// The book id goes out as an int extra under "QDBookId".
		intent.putExtra("QDBookId", bookId);
		intent.setClass(activity, ShowBookActivity.class);
		activity.startActivity(intent);
	}

	@Override
	final public void loadData() {
		// Later calls while data is cached do nothing, so refresh does not refetch and ads are not
		// reloaded.
		if (cachedItems == null) {
			loadingLayout.setVisibility(View.VISIBLE);
			// The setting is read on every fetch and defaults to "0"; only "1" (in any case) turns
			// on no-image mode, so a change applies from the next load.
			if (SettingsStore.getString(activity.getDataAccess(),
					"SettingBookStoreNoImage", "0").equalsIgnoreCase("1"))
				noImageMode = true;
			else
				noImageMode = false;
			activity.logEvent("GetChannelView", "", "", "Channel", categoryId,
					activity.pageInfo.pageId);
			activity.runTask(new FetchDataTask(this));
			adChannel1.loadAd();
			adChannel2.loadAd();
		}
	}

	/**
	 * Called each time the page is shown: the first showing loads the channel, later ones keep
	 * what is loaded.
	 */
	@Override
	public final void refresh() {
		loadData();
	}

	static void updateViews(BookStoreChannelView channel) {
		channel.loadingLayout.setVisibility(View.GONE);
		// The gallery adapter is created on the first update only; later calls just notify it of
		// new data.
		if (channel.galleryAdapter == null) {
			channel.galleryAdapter = new GallerImageEntityAdapter(channel);
			channel.gallery.setAdapter(channel.galleryAdapter);
		}

		if (channel.listAdapter == null) {
			channel.listAdapter = new ChannelExpandableAdapter(channel);
			channel.channelListView.setAdapter(channel.listAdapter);
		}
		channel.galleryAdapter.notifyDataSetChanged();
		// The indicator is redrawn only when there are books and the gallery is at its first item;
		// with 5 books it asks for a bitmap sized from 20 dp, with count 5 and index 0.
		if (channel.bookList != null && channel.bookList.length() > 0
				&& channel.gallery.getSelectedItemPosition() == 0) {
			channel.pointImage
					.setImageBitmap(channel.channelDataLoader.getPointBitmap(
							channel.activity.dpToPx(20.0F),
							channel.bookList.length(), 0));
		}
	}

	final public void setCategory(String categoryId, String channelId) {
		String str = "categoryId==" + categoryId + "  ,channelId ==" + categoryId;
		// Example: setCategory("12", "41") stores "41", while setCategory("12", "7") stores "12".
		// A null channelId throws here.
		if (channelId.equals("41")) {
			this.categoryId = "41";
		} else {
			this.categoryId = categoryId;
		}
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
			// Clearing the cache is what lets the following loadData pass its guard and fetch the
			// new category.
			cachedItems = null;
			loadData();
		}
	}

	public final void openChannel(JSONObject jsonObject) {
		if (jsonObject != null) {
			Intent intent;
			// An "IsYuncheng" of 1 opens FilterActivity; any other value, including a missing key
			// (optInt gives 0), opens ChannelActivity.
			if (jsonObject.optInt("IsYuncheng") == 1) {
				intent = new Intent(activity, FilterActivity.class);
			} else {
				intent = new Intent(activity, ChannelActivity.class);
			}

			intent.putExtra("channelId", jsonObject.optInt("CategoryId"));
			intent.putExtra("channelName", jsonObject.optString("CategoryName"));
			intent.putExtra("IsYuncheng", jsonObject.optInt("IsYuncheng"));
			activity.startActivity(intent);

			activity.logEvent("channel", "", "",
					jsonObject.optString("CategoryId"), "",
					activity.pageInfo.pageId);
		}
	}

	@Override
	public final void onClick(View view) {
		Intent intent;
		// Each title entry opens FilterActivity with a fixed type, display name and value triple;
		// the button passes "GoToFilter" instead, and ids not listed here do nothing.
		switch (view.getId()) {
		case R.id.titleChannelButton:
			intent = new Intent(activity, FilterActivity.class);
			intent.putExtra("IsYuncheng", 0);
			intent.putExtra("GoToFilter", 999);
			activity.startActivity(intent);
			break;
		case R.id.titleChannel1:
			intent = new Intent(activity, FilterActivity.class);
			intent.putExtra("type", 5);
			intent.putExtra("name", "只看免费作品");
			intent.putExtra("value", "0a-1a-1");
			intent.putExtra("IsYuncheng", 0);
			activity.startActivity(intent);
			break;
		case R.id.titleChannel2:
			intent = new Intent(activity, FilterActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("name", "已经完本");
			intent.putExtra("value", "5");
			intent.putExtra("IsYuncheng", 0);
			activity.startActivity(intent);
			break;
		case R.id.titleChannel3:
			intent = new Intent(activity, FilterActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("name", "情节展开");
			intent.putExtra("value", "2");
			intent.putExtra("IsYuncheng", 0);
			activity.startActivity(intent);
			break;
		}

	}
}
