/*
 * Shows a list of recommended apps in a pull-to-refresh list view and opens a detail screen when
 * an entry is tapped. onCreate builds the views and shows any list that DownloadManager already
 * holds, first from memory and otherwise after refreshAppList. It then registers package and
 * network receivers and asks RecommendScheduler for a new list if the current one is stale; reload
 * requests the list directly. Task results come back through onTaskSuccess and onTaskFailure,
 * which pass the work to the UI thread through helper runnables or messageHandler. Helper classes
 * reach the list view and adapter through the package-level static getters.
 */
package com.quararex.recommend.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quararex.recommend.RecommendScheduler;
import com.quararex.recommend.AppDatabase;
import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.listview.DragRefreshListView;
import com.quararex.recommend.listview.SoftListAdapter;
import com.quararex.recommend.AppList;
import com.quararex.recommend.AppRecord;
import com.quararex.recommend.receiver.NetworkReceiver;
import com.quararex.recommend.receiver.PackageInfoReceiver;
import com.quararex.recommend.ClickStats;
import com.quararex.recommend.RecommendUtils;

import java.util.Map;

public class AppListActivity extends DownloadApkActivity implements
		AdapterView.OnItemClickListener {

	private DragRefreshListView listView = null;
	private AppList appList = null;
	private SoftListAdapter listAdapter = null;
	/**
	 * Set in onCreate and used by showAppList to report how long the list took to load.
	 */
	private long startTime = 0L;
	/**
	 * True when the in-memory list was shown at creation, in which case showAppList skips the
	 * load-time and success counts.
	 */
	private boolean fromCache = false;
	private NetworkReceiver networkReceiver = null;
	private Handler handler = new Handler();
	/**
	 * Points at the most recently created activity; onDestroy clears it only if it still points at
	 * the activity being destroyed, so an older screen's teardown never wipes a newer one.
	 */
	private static AppListActivity instance = null;

	public static AppListActivity getInstance(){
		return instance;
	}
	
	@Override
	final protected void reload(){
		showLoading("正在加载推荐列表");
		RecommendScheduler.requestAppList(getApplicationContext(), this);
	}
	
	@Override
	final protected void initViews(){
		super.initViews();
		// The adapter is created before the list view lookup, so it exists even if the view is
		// missing; onResume and showAppList use it without a null check.
		listAdapter = new SoftListAdapter(this, this);
		listView = (DragRefreshListView) findViewById(RecommendUtils.getViewId(this,
				"app_list"));
		if (listView != null) {
			LinearLayout footerView = (LinearLayout) LayoutInflater.from(this)
					.inflate(RecommendUtils.getLayoutId(this,"sdw_recommend_list_footer"), null);
			listView.addFooterView(footerView);
			listView.setListAdapter(listAdapter);
			listView.setOnItemClickListener(this);
			listView.setListener(new ListActionListener(this));
		}
		TextView versionText = (TextView) findViewById(RecommendUtils.getViewId(this,
				"txVersion"));
		if (versionText != null) {
			versionText.setText("SDK Version:2.3h ");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(RecommendUtils.getLayoutId(this,"sdw_recommend_list"));
		startTime = System.currentTimeMillis();
		instance = this;
		initViews();
		// give the list ten seconds to load before treating it as timed out
		handler.postDelayed(initTask, 10000L);
		ClickStats.count("into_listActivity");
		// The context comes from DownloadManager, not this activity, and is used only for the
		// stale check at the end of onCreate.
		Context context = DownloadManager.getInstance().getContext();
		AppList list = DownloadManager.getInstance().appList;
		if (list != null && list.size() > 0) {
			fromCache = true;
			showAppList();
		}else{
			// nothing in memory yet, fall back to the locally stored list
			DownloadManager.getInstance().refreshAppList();
			// In the cached path the field is set by showAppList instead.
			appList = DownloadManager.getInstance().getAppList();
			if(appList != null && appList.size() > 0){
				showAppList();	
			}
		}
		// Both receivers are released in onDestroy, where networkReceiver is never null because it
		// is created here.
		PackageInfoReceiver.register(this);
		networkReceiver = new NetworkReceiver();
		networkReceiver.register(getApplicationContext());
        RecommendScheduler.requestAppListIfStale(context, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebinds the adapter to whatever DownloadManager holds now, without updating the appList
		// field, so clicks still index the list last stored by onCreate or showAppList.
		AppList list = DownloadManager.getInstance().getAppList();
		listAdapter.setSoftList(list);
		messageHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
		// Removes the pending initTask so it cannot run after the screen is gone.
		handler.removeCallbacks(initTask);
		PackageInfoReceiver.unregister(this);
		networkReceiver.unregister(getApplicationContext());
	}

	static DragRefreshListView getListView(
			AppListActivity appListActivity) {

		return appListActivity.listView;
	}

	static SoftListAdapter getListAdapter(
			AppListActivity appListActivity) {
		return appListActivity.listAdapter;
	}

	final public void showAppList() {
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
		if (failedLayout != null) {
			failedLayout.setVisibility(View.GONE);
		}
		if (listView != null) {
			listView.setVisibility(View.VISIBLE);
		}
		appList = DownloadManager.getInstance().getAppList();
		// A null or empty list leaves the adapter showing its previous content.
		if (appList != null && appList.size() > 0) {
			listAdapter.setSoftList(appList);
		}
		if (!fromCache) {
			// Elapsed milliseconds as a string, for example created at 1000 and shown at 3500
			// gives "2500".
			ClickStats.count("list_loadtime", (System
					.currentTimeMillis() - startTime)
					+ "");
			ClickStats.count("open_listSuccess");
		}
	}

	Handler messageHandler = new AppListHandler(this);

	private Runnable initTask = new AppListInitTask(this);

	@Override
	final public void onTaskFailure(Map map) {
		super.onTaskFailure(map);
		// The map must hold an Integer under "tasktype"; a missing entry throws
		// NullPointerException when it is unboxed.
		Integer inttype = (Integer) map.get("tasktype");
		final int int1 = inttype.intValue();
		// 102: the app list task
		if (int1 == 102) {
			final Integer whatCode = (Integer) map.get("errcode");
			// runOnUiThread makes the view changes on the main thread whichever thread calls this;
			// the error code may be null.
			runOnUiThread(new ShowFailedLayoutTask(this,whatCode));
		}
	}

	@Override
	final public void onTaskSuccess(Map map) {
		super.onTaskSuccess(map);
		Integer localObject = (Integer) map.get("tasktype");
		final int int1 = localObject.intValue();
		if (int1 == 102) {
			runOnUiThread(new AppListRefreshTask(this));
		} else if (int1 == 115) {
			// Sends the same empty message 0 that onResume sends.
			messageHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Clicks do nothing until a list has been stored in appList.
		if (appList != null) {
			// the list has a header row in front of the entries
			position--;
			// Clicks on the header or past the last entry, such as on the footer, open nothing.
			if (position < 0 || position > appList.size() - 1)
				return;
			AppRecord record = appList.get(position);
			if (record == null)
				return;
			// The selection flag and the stored new flag are cleared before the detail screen
			// opens.
			record.selected = false;
			AppDatabase database = DownloadManager.getInstance().getDatabase();
			if (database != null)
				database.clearNewFlag(record.appId);
			Intent intent = new Intent(this, AppDetailActivity.class);
			// The detail screen reads the id and name from the "appid" and "appname" extras.
			intent.putExtra("appid", record.appId);
			intent.putExtra("appname", record.appName);

			startActivity(intent);
		}
	}
}
