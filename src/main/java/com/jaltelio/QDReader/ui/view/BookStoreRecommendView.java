/*
 * Builds a book-store recommendation page: a pull-to-refresh list with a gallery header (covers, a
 * dot indicator, three nav tabs, ads) and a footer (back-to-top text, a grid, an ad). loadData
 * starts a StackDataFetchTask for the current tab only while recommendList is null.
 * RecommendDataHandler, built with this view, stores the returned arrays in its fields, caches the
 * list under the current tab, then calls showRecommendList and refreshGallery. switchTab clears
 * recommendList and either rebinds from that tab's cached array or fetches again. Companion
 * listeners and adapters receive this view and read its package fields or the static accessors.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.bookstore.BookStoreView;
import com.jaltelio.QDReader.NetworkApi.ChannelDataLoader;
import com.jaltelio.QDReader.NetworkApi.ChannelDataManager;
import com.jaltelio.QDReader.model.RecommendItem;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.controller.TabController;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.ui.widget.SmoothGallery;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BookStoreRecommendView extends RelativeLayout implements BookStoreView {
	
	/**
	 * Picks both the siteid sent when fetching and which cached tab array bindRecommendList reads;
	 * switchTab only ever sets 0, 1 or 2.
	 */
	int currentTab = 0; // 0,1,2
	int coverCount = 0;
	int secondGroupFlag = 0;
	public SmoothGallery gallery;
	private ImageView pointImage;

	/**
	 * Rebuilt on every bind with just the items whose OrderIdEx is 1.
	 */
	ArrayList orderOneItems = new ArrayList();

	public TextView currentActionText;
	LayoutInflater inflater;
	LinearLayout loadingLayout;
	PullToRefreshListView bookList;

	RelativeLayout rootLayout;
	View galleryHeader;
	LinearLayout navLayout;
	boolean headerAdded;

	/**
	 * True only while tab 0 is selected.
	 */
	public boolean recommendTabActive = true;

	/**
	 * Built with this view so the handler can write fetched arrays straight into its fields; a
	 * Handler made this way uses the looper of the thread constructing the view.
	 */
	Handler messageHandler = new RecommendDataHandler(BookStoreRecommendView.this);
	GallerImageEntityAdapter galleryAdapter;
	RelativeLayout mainNavButton;
	RelativeLayout mmNavButton;
	RelativeLayout wxNavButton;
	TextView mainButton1;
	TextView mainButton2;
	TextView mainButton3;
	View.OnClickListener tabClickListener = new RecommendNavClickListener(this);
	ArrayList bookItems = new ArrayList();
	RecommendBookListAdapter recommendAdapter;
	
	AdView footAd;

	JSONObject currentBookJson = null;
	
	/**
	 * Positions in bookItems where the second and third GroupId runs begin; 0 means not found,
	 * since a later group can never start at index 0.
	 */
	int secondGroupIndex = 0;
	int thirdGroupIndex = 0;
	int groupChangeCount = 0;
	private ChannelDataManager dataManager;
	View.OnClickListener menuClickListener = new RecommendBookClickListener(this);
	ArrayList topBookItems = new ArrayList();
	ArrayList highlightItems = new ArrayList();

	RecommendItem selectedBook = null;

	private TopGridAdapter footAdapter;
	private FootGridAdapter gridAdapter;

	/**
	 * The array currently shown; null means nothing is bound for the current tab, which is the
	 * condition loadData checks before fetching.
	 */
	JSONArray recommendList;
	JSONArray tabOneList;
	JSONArray tabTwoList;
	JSONArray tabThreeList;
	JSONArray coverBookList;
	JSONArray categoryList;
	JSONArray topBooksList;
	TextView toTopButton;
	GridView footGrid;
	LinearLayout footerLayout;

	String stackDataUrl;
	BookStoreActivity activity;
	ChannelDataLoader dataLoader;
	View.OnClickListener navClickListener = new NavClickListener(this);
	
	public TabController tabController;
	View.OnClickListener bannerClickListener = new RecommendMoreClickListener(
			BookStoreRecommendView.this);
	
	boolean noImageSetting = false;
	RecommendItem bookItem;
	
	AdapterView.OnItemClickListener gridItemClickListener = new ChannelItemClickListener(this);
	PopupWindow popupWindow;
	AdapterView.OnItemClickListener listScrollListener = new ChannelTopItemClickListener(this);
	View.OnClickListener coverClickListener = new CoverClickListener(this);

	/**
	 * The context is cast to BookStoreActivity, so any other context throws ClassCastException
	 * here.
	 */
	public BookStoreRecommendView(Context context, ViewPager pager) {
		super(context);
		activity = (BookStoreActivity) context;
		dataManager = new ChannelDataManager(activity);
		tabController = new TabController(activity);
		inflater = LayoutInflater.from(activity);

		// Inflated with no parent, so the root's own layout params are dropped and fill-parent
		// params are supplied when adding it.
		rootLayout = (RelativeLayout) inflater.inflate(
				R.layout.bookstore_recommend_layout, null);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		addView(rootLayout, rlp);
		loadingLayout = (LinearLayout) rootLayout
				.findViewById(R.id.bookstore_loading);
		// Stays visible until bindRecommendList hides it.
		loadingLayout.setVisibility(View.VISIBLE);
		currentActionText = (TextView) rootLayout.findViewById(R.id.current_action);
		currentActionText.setText(currentActionText.getText()+"\n"+activity.getLoadingText());
		bookList = (PullToRefreshListView) rootLayout
				.findViewById(R.id.lstRecommendlist);
		galleryHeader = (LinearLayout) inflater.inflate(
				R.layout.bookstore_recommend_gallery, null);
		gallery = (SmoothGallery) galleryHeader
				.findViewById(R.id.myGallery);
		gallery.setViewPager(pager);
		gallery.setListView(bookList);
		navLayout = (LinearLayout) galleryHeader
				.findViewById(R.id.bookstore_recommend_nav);
		pointImage = (ImageView) galleryHeader.findViewById(R.id.point);
		// The header is added before any adapter is set, which older ListView versions require.
		bookList.addHeaderView(galleryHeader);
		headerAdded = false;
		footerLayout = (LinearLayout) inflater.inflate(
				R.layout.bookstore_recomend_footer, null);
		bookList.addFooterView(footerLayout);
		toTopButton = (TextView) footerLayout.findViewById(R.id.to_top);
		// Hidden until the first successful bind makes it visible.
		footerLayout.setVisibility(View.INVISIBLE);
		footGrid = (GridView) footerLayout.findViewById(R.id.foot_grid);
		footAd = (AdView) footerLayout
				.findViewById(R.id.bookstore_recommend_foot_ad);
		mainNavButton = (RelativeLayout) findViewById(R.id.bookstore_recommend_nav_main);
		mmNavButton = (RelativeLayout) findViewById(R.id.bookstore_recommend_nav_mm);
		wxNavButton = (RelativeLayout) findViewById(R.id.bookstore_recommend_nav_wx);
		mainButton1 = (TextView) findViewById(R.id.main_button1);
		mainButton2 = (TextView) findViewById(R.id.main_button2);
		mainButton3 = (TextView) findViewById(R.id.main_button3);
		mainNavButton.setOnClickListener(tabClickListener);
		mmNavButton.setOnClickListener(tabClickListener);
		wxNavButton.setOnClickListener(tabClickListener);
		// Tab 0 starts selected, so its button starts disabled, matching what switchTab(0) sets.
		mainNavButton.setEnabled(false); 
		gallery.setOnItemClickListener(new GalleryItemClickListener(this));
		gallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
		footerLayout.setOnClickListener(new ToTopClickListener(
				BookStoreRecommendView.this));
		
		bookList.setOnRefreshListener(new RecommendRefreshListener(this));
	}
	
	
	/**
	 * Static accessors let companion classes reach private fields; getTopGridAdapter below returns
	 * the TopGridAdapter kept in footAdapter.
	 */
	static ChannelDataManager getDataManager(BookStoreRecommendView recommendView) {
		return recommendView.dataManager;
	}

	static ImageView getPointImage(BookStoreRecommendView recommendView) {
		return recommendView.pointImage;
	}
	
	/**
	 * 
	 * 通过本对象来访问变量gridAdapter
	 */
	static FootGridAdapter getFootGridAdapter(BookStoreRecommendView recommendView) {
		return recommendView.gridAdapter;
	}
	
	
	static TopGridAdapter getTopGridAdapter(BookStoreRecommendView recommendView) {
		return recommendView.footAdapter;
	}
	
	
	/**
	 * Called each time the page is shown: the first showing loads the current tab, later ones
	 * keep what is loaded.
	 */
	@Override
	public final void refresh() {
		loadData();
	}

	@Override
	public final void loadData() {
		// Created once and reused on later loads.
		if (dataLoader == null)
			dataLoader = new ChannelDataLoader(activity);
		// Fetches only when nothing is bound; after a successful load the handler sets
		// recommendList, so further calls do nothing until switchTab clears it again.
		if (recommendList == null) {
			// The setting counts as on only when it equals "1", ignoring case; a missing value
			// defaults to "0", meaning off.
			if (SettingsStore.getString(activity.getDataAccess(),
					"SettingBookStoreNoImage",
					"0").equalsIgnoreCase(
					"1")) {
				noImageSetting = true;
			} else {
				noImageSetting = false;
			}
			loadingLayout.setVisibility(View.VISIBLE);
			// The tab index is the siteid value, so tab 2 requests siteid=2.
			stackDataUrl = "http://api.reader.example/BookStoreAPI/GetStackData.ashx?siteid="+currentTab;
			activity.runTask(new StackDataFetchTask(this));

			// The three ads are reloaded on every fetch, not once per view.
			AdView adView1 = (AdView) galleryHeader
					.findViewById(R.id.bookstore_recommend_ad);
			adView1.setAdPosition("bookstore1");
			adView1.loadAd();

			AdView adView2 = (AdView) galleryHeader
					.findViewById(R.id.bookstore_recommend_ad1);
			adView2.setAdPosition("bookstore");
			adView2.loadAd();

			footAd.setAdPosition("bookstore4");
			footAd.loadAd();
		}
	}

	
	/**
	 * Called by the handler after the list is bound, to show the header and refresh the cover
	 * gallery.
	 */
	static void refreshGallery(BookStoreRecommendView recommendView) {
		recommendView.galleryHeader.setVisibility(View.VISIBLE);

		// The adapter is made and attached once; later calls only notify it.
		if (recommendView.galleryAdapter == null) {
			recommendView.galleryAdapter = new GallerImageEntityAdapter(recommendView);
			recommendView.gallery.setAdapter(recommendView.galleryAdapter);

		}

		recommendView.galleryAdapter.notifyDataSetChanged();
		// A null or empty cover list leaves coverCount at its previous value.
		if (recommendView.coverBookList != null && recommendView.coverBookList.length() > 0) {
			recommendView.coverCount = recommendView.coverBookList.length();
			// The dot indicator is redrawn here only while the first cover is selected. For
			// example, 5 covers at selection 0 gives getPointBitmap(20dp, 5, 0).
			if (recommendView.gallery.getSelectedItemPosition() == 0) {
				recommendView.pointImage
						.setImageBitmap(recommendView.activity.getPointBitmap(
								20,
										recommendView.coverBookList.length(), 0));
			}
		}

	}

	
	/**
	 * Static entry point so the handler can reach the private bindRecommendList.
	 */
	static void showRecommendList(BookStoreRecommendView recommendView) {
		recommendView.bindRecommendList();
	}

	private void bindRecommendList() {
		loadingLayout.setVisibility(View.GONE);

		bookList.setVisibility(View.VISIBLE);
		// If the current tab's cached array is null, recommendList stays null and nothing is
		// rebuilt; the loading panel is still hidden and the list shown.
		if (currentTab == 0) {
			recommendList = tabOneList;
		} else if (currentTab == 1) {
			recommendList = tabTwoList;
		} else if (currentTab == 2) {
			recommendList = tabThreeList;
		}

		if (recommendList != null) {
			// Lists and counters are reset first so rebinding the same or another tab never
			// appends duplicates.
			bookItems.clear();
			orderOneItems.clear();
			groupChangeCount = 0;
			secondGroupIndex = 0;
			thirdGroupIndex = 0;
			for (int i = 0; i < recommendList.length(); i++) {
				currentBookJson = recommendList.optJSONObject(i);
				bookItem = new RecommendItem();
				bookItem.bookId = currentBookJson
						.optInt("BookId");
				bookItem.bookName = currentBookJson
						.optString("BookName");
				bookItem.description = currentBookJson
						.optString("Description");
				bookItem.groupId = currentBookJson
						.optInt("GroupId");
				bookItem.groupName = currentBookJson
						.optString("GroupName");
				bookItem.orderIdEx = currentBookJson
						.optInt("OrderIdEx");
				bookItem.isShowCover = currentBookJson.optInt("IsShowCover");
				bookItem.categoryName = currentBookJson
						.optString("CategoryName");
				bookItem.authorName = currentBookJson
						.optString("AuthorName");
				// optLong yields 0 when LastUpdateTime is absent.
				bookItem.updateTime = currentBookJson.optLong("LastUpdateTime");

				bookItems.add(bookItem);
				if (currentBookJson.optInt("OrderIdEx") == 1) {
					orderOneItems.add(bookItem);
				}

				// remember where the second and third groups start
				if (i > 0) {
					JSONObject lastBook = recommendList.optJSONObject(i - 1);
					int lastGroupId = lastBook.optInt("GroupId");
					if (lastGroupId != bookItem.groupId) {
						groupChangeCount++;
					}
				}
				if (groupChangeCount == 1 && secondGroupIndex == 0) {
					secondGroupIndex = i;
					String log = "set sencond:" + secondGroupIndex;
				}
				if (groupChangeCount == 2 && thirdGroupIndex == 0) {
					thirdGroupIndex = i;
					String log = "set third:" + thirdGroupIndex;
				}

			}
			
			// Both grid adapters are created once and kept across tabs.
			if (footAdapter == null) {
				footAdapter = new TopGridAdapter(this, (byte) 0);
			}
			if (gridAdapter == null)
				gridAdapter = new FootGridAdapter(this, (byte) 0);
			// The list adapter is attached once; later binds only notify it of the refilled
			// bookItems.
			if (recommendAdapter == null) {
				recommendAdapter = new RecommendBookListAdapter(this);
				bookList.setAdapter(recommendAdapter);
			}

			recommendAdapter.notifyDataSetChanged();
			footerLayout.setVisibility(View.VISIBLE);
			toTopButton.setVisibility(View.VISIBLE);
			toTopButton
					.setText("回到顶部");
			footGrid.setVisibility(View.VISIBLE);
			if (gridAdapter != null) {
				footGrid.setAdapter(gridAdapter);
				footGrid.setOnItemClickListener(gridItemClickListener);
			}
		}
	}

	/**
	 * Values other than 0, 1 or 2 change no state but still log the event with the unchanged
	 * currentTab.
	 */
	public final void switchTab(int tab) {
		if (tab == 0) {
			currentTab = 0;
			// Clearing recommendList first is what lets loadData's null check pass when this tab
			// has no cached array.
			recommendList = null;
			recommendTabActive = true;
			if (tabOneList == null) {
				loadData();
			} else {
				bindRecommendList();
			}
			mainNavButton.setEnabled(false);
			mmNavButton.setEnabled(true);
			wxNavButton.setEnabled(true);
			// The selected tab's label gets the highlight colour and the other two go black,
			// mirroring the enabled states above.
			mainButton1.setTextColor(0xffad2f1f);
			mainButton2.setTextColor(Color.BLACK);
			mainButton3.setTextColor(Color.BLACK);
		} else if (tab == 1) {
			currentTab = 1;
			recommendTabActive = false;
			recommendList = null;
			if (tabTwoList == null) {
				loadData();
			} else {
				bindRecommendList();
			}
			mainNavButton.setEnabled(true);
			mmNavButton.setEnabled(false);
			wxNavButton.setEnabled(true);
			mainButton1.setTextColor(Color.BLACK);
			mainButton2.setTextColor(0xffad2f1f);
			mainButton3.setTextColor(Color.BLACK);
		} else if (tab == 2) {
			currentTab = 2;
			recommendTabActive = false;
			recommendList = null;
			if (tabThreeList == null) {
				loadData();
			} else {
				bindRecommendList();
			}
			mainNavButton.setEnabled(true);
			mmNavButton.setEnabled(true);
			wxNavButton.setEnabled(false);
			mainButton1.setTextColor(Color.BLACK);
			mainButton2.setTextColor(Color.BLACK);
			mainButton3.setTextColor(0xffad2f1f);
		}

		// Logged on every call, including re-selecting the tab already shown.
		activity.logEvent("GetRecommendList", "", "",
				currentTab + "", "",
				activity.pageInfo.pageId);
	}
	
	/**
	 * Starts ShowBookActivity with the id passed as the "QDBookId" extra.
	 */
	public final void openBook(int Id) {
		Intent i = new Intent();
		i.putExtra("QDBookId", Id);
		i.setClass(activity, ShowBookActivity.class);
		activity.startActivity(i);
	}

	/**
	 * Both menu entries carry the item index as their tag so the shared menuClickListener can tell
	 * which book was chosen. The popup is 90 by 100 dp and placed 50 dp left of and 30 dp below
	 * the anchor view's window position.
	 */
	public final void showBookMenu(View view, int index) {

		View v = inflater.inflate(R.layout.recomend_item_menu, null);
		final TextView add_book = (TextView) v.findViewById(R.id.add_book);
		final TextView open_to_read = (TextView) v
				.findViewById(R.id.open_to_read);
		add_book.setTag(index);
		open_to_read.setTag(index);
		add_book.setOnClickListener(menuClickListener);
		open_to_read.setOnClickListener(menuClickListener);
		popupWindow = new PopupWindow(v);

		popupWindow.setWidth(activity.dpToPx(90.0F));

		popupWindow.setHeight(activity.dpToPx(100.0F));
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);

		popupWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
		// PopupWindow needs a background drawable for outside touches to dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] xy = new int[2];
		view.getLocationInWindow(xy);

		// Any exception while showing is caught and ignored, so the menu just does not appear.
		try {
			popupWindow.showAtLocation(bookList, Gravity.TOP | Gravity.LEFT, xy[0] - activity.dpToPx(50.0F), xy[1] + activity.dpToPx(30.0F));
			popupWindow.update();
		} catch (Exception e) {

		}

	}

	/**
	 * Does nothing if no menu has been shown yet.
	 */
	public final void dismissBookMenu() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

}
