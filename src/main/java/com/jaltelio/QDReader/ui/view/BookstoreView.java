package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.NetworkApi.ChannelDataManager;
import com.jaltelio.QDReader.bookstore.BookStoreView;
import com.jaltelio.QDReader.model.RecommendItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Store page of completed books: a pull-to-refresh list of recommended finished books, grouped,
 * with three site tabs (RecommendIndex) above the first row. Each tab's list is kept once loaded.
 */
public final class BookstoreView extends RelativeLayout implements BookStoreView {

	BaseActivity activity;
	LayoutInflater inflater;
	Handler handler = new ResponseHandler(this);
	LinearLayout loadingLayout;
	PullToRefreshListView listView;
	CompleteBookListAdapter adapter;

	/** The rows shown, one RecommendItem per entry of recommendList. */
	ArrayList bookList = new ArrayList();
	JSONArray recommendIndex;
	JSONArray navItems;
	JSONArray recommendList;
	JSONArray coverVouchList;
	JSONArray firstTabList;
	JSONArray secondTabList;
	JSONArray thirdTabList;

	/** The site of the list being shown; 0 until the first reply names the tabs. */
	int siteId = 0;
	int currentKey = 0;
	String url;
	String detailUrl;
	boolean noImageSetting;

	View.OnClickListener navClickListener = new NavClickListener(this);
	private final FinishDataListener refreshListener = new FinishDataListener(this);
	private final ChannelDataManager imageLoader;

	public BookstoreView(Context context) {
		super(context);
		// The context must be a BaseActivity, or this cast throws.
		activity = (BaseActivity) context;
		inflater = LayoutInflater.from(activity);
		imageLoader = new ChannelDataManager(activity);
		View root = inflater.inflate(R.layout.bookstore_complete_view, null);
		addView(root, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		loadingLayout = (LinearLayout) root.findViewById(R.id.bookstore_loading);
		listView = (PullToRefreshListView) root.findViewById(R.id.lstBooklist);
		listView.setOnRefreshListener(refreshListener);
		listView.setOnItemClickListener(new CompleteListItemClickListener(this));
	}

	static ChannelDataManager getImageLoader(BookstoreView view) {
		return view.imageLoader;
	}

	/** Loads the current site's list the first time; a loaded list stays until pulled again. */
	@Override
	public final void loadData() {
		if (recommendList != null) {
			return;
		}
		noImageSetting = SettingsStore.getString(activity.getDataAccess(), "SettingBookStoreNoImage", "0")
				.equalsIgnoreCase("1");
		loadingLayout.setVisibility(View.VISIBLE);
		fetch();
	}

	/** Called each time the page is shown: loads the list the first time only. */
	@Override
	public final void refresh() {
		loadData();
	}

	private void fetch() {
		activity.runTask(new Runnable() {
			@Override
			public void run() {
				refreshListener.onRefresh();
			}
		});
	}

	/** Turns recommendList into the rows the adapter shows, and the tabs into navItems. */
	static void applyRecommend(BookstoreView view) {
		if (view.recommendIndex != null) {
			view.navItems = view.recommendIndex;
			boolean known = false;
			for (int i = 0; i < view.recommendIndex.length(); i++) {
				if (view.recommendIndex.optJSONObject(i).optInt("Key") == view.siteId) {
					known = true;
				}
			}
			// The first reply is asked for with site 0; its list belongs to the first tab.
			if (!known && view.recommendIndex.length() > 0) {
				view.siteId = view.recommendIndex.optJSONObject(0).optInt("Key");
				view.firstTabList = view.recommendList;
			}
			view.currentKey = view.siteId;
		}
		view.bookList.clear();
		if (view.recommendList == null) {
			return;
		}
		for (int i = 0; i < view.recommendList.length(); i++) {
			JSONObject json = view.recommendList.optJSONObject(i);
			if (json == null) {
				continue;
			}
			RecommendItem item = new RecommendItem();
			item.bookId = json.optInt("BookId");
			item.bookName = json.optString("BookName");
			item.description = json.optString("Description");
			item.groupId = json.optInt("GroupId");
			item.groupName = json.optString("GroupName");
			item.categoryName = json.optString("CategoryName");
			item.authorName = json.optString("AuthorName");
			item.updateTime = json.optLong("LastUpdateTime");
			item.isShowCover = json.optInt("IsShowCover");
			item.isVip = json.optInt("IsVip");
			item.isFree = json.optInt("IsFree");
			view.bookList.add(item);
		}
	}

	/** Shows the current rows; the adapter is made on the first call. */
	final void updateViews() {
		loadingLayout.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		if (adapter == null) {
			adapter = new CompleteBookListAdapter(this);
			listView.setAdapter(adapter);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Switches to the tab at index (0 to 2): a loaded tab is shown at once, any other is fetched.
	 */
	final void selectTab(int index) {
		if (navItems == null || navItems.optJSONObject(index) == null) {
			return;
		}
		siteId = navItems.optJSONObject(index).optInt("Key");
		currentKey = siteId;
		JSONArray cached = index == 0 ? firstTabList : index == 1 ? secondTabList : thirdTabList;
		if (cached != null) {
			recommendList = cached;
			applyRecommend(this);
			updateViews();
		} else {
			recommendList = null;
			loadData();
		}
		activity.logEvent("", "", String.valueOf(index), "getFinishedBook", String.valueOf(siteId),
				activity.pageInfo.pageId);
	}

	public final void openBook(int bookId) {
		Intent intent = new Intent();
		intent.putExtra("QDBookId", bookId);
		intent.setClass(activity, ShowBookActivity.class);
		activity.startActivity(intent);
	}
}
