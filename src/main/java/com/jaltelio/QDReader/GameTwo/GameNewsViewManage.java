package com.jaltelio.QDReader.GameTwo;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.Game.GameCatalog.GameNewsItem;
import com.jaltelio.QDReader.NetworkApi.ChannelDataLoader;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The game news list, page 2 of the game centre: pages of 20 from GetGameNewsList.ashx
 * ({Data:[{NewsId,Title,CreateTime,Type}]}); a row opens the article in the in-app browser.
 */
public class GameNewsViewManage extends LinearLayout {
	private static final int PAGE_SIZE = 20;
	private final Context context;
	private final RelativeLayout rootView;
	private final ListView listView;
	private final View emptyView;
	private final View loadingView;
	private final LinearLayout footerView;
	private final TextView moreButton;
	private final GameNewsContext adapter;
	private final List<GameNewsItem> newsList = new ArrayList<GameNewsItem>();
	private final ChannelDataLoader gameHelper;
	private final Handler handler;
	private JSONObject newsData;
	private int pageIndex = 1;
	final LayoutInflater inflater;

	public GameNewsViewManage(Context context, LayoutInflater inflater) {
		super(context);
		this.context = context;
		this.inflater = inflater;
		this.gameHelper = new ChannelDataLoader(context);
		this.handler = new NewsHandler(this);
		this.rootView = (RelativeLayout) inflater.inflate(R.layout.game_news_layout, null);
		this.listView = (ListView) rootView.findViewById(R.id.newsListView);
		this.emptyView = rootView.findViewById(R.id.emptyText);
		this.loadingView = rootView.findViewById(R.id.loadingLayout);
		rootView.findViewById(R.id.refreshText).setOnClickListener(new GameNewsClickListener(this));
		this.footerView = (LinearLayout) inflater.inflate(R.layout.bookstore_booklist_footer, null);
		this.moreButton = (TextView) footerView.findViewById(R.id.bookstore_booklist_footer_name);
		this.footerView.setOnClickListener(new NewsRetryClickListener(this));
		this.listView.addFooterView(footerView);
		this.adapter = new GameNewsContext(this);
		this.listView.setAdapter(adapter);
		this.addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/** Reads the next page; NewsHandler (what 1) appends it. */
	public final void loadNews() {
		GameBaseActivity.showLoading(loadingView);
		((GameBaseActivity) context).runTask(new NewsLoader(this));
	}

	/** Starts the list again from its first page, with the loading view shown meanwhile. */
	public final void showLoading() {
		newsList.clear();
		pageIndex = 1;
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(footerView);
		}
		emptyView.setVisibility(View.GONE);
		loadNews();
	}

	public final GameNewsContext getAdapter() {
		return adapter;
	}

	/** A reply has come: the list shows again in place of the empty hint. */
	static void showLoadingState(GameNewsViewManage m) {
		m.emptyView.setVisibility(View.GONE);
		m.listView.setVisibility(View.VISIBLE);
	}

	/** Adds a page; a page shorter than 20 is the last, so the footer goes. */
	static void parseNewsList(GameNewsViewManage m, JSONObject json) {
		JSONArray array = json.optJSONArray("Data");
		int count = array == null ? 0 : array.length();
		for (int i = 0; i < count; i++) {
			m.newsList.add(GameNewsItem.fromJson(array.optJSONObject(i)));
		}
		if (count < PAGE_SIZE) {
			m.listView.removeFooterView(m.footerView);
		}
		if (m.newsList.isEmpty()) {
			m.emptyView.setVisibility(View.VISIBLE);
		}
		m.adapter.refresh();
	}

	static Context getContext(GameNewsViewManage m) {
		return m.context;
	}

	static List<GameNewsItem> getNewsList(GameNewsViewManage m) {
		return m.newsList;
	}

	static View getEmptyView(GameNewsViewManage m) {
		return m.emptyView;
	}

	static View getLoadingView(GameNewsViewManage m) {
		return m.loadingView;
	}

	static TextView getMoreButton(GameNewsViewManage m) {
		return m.moreButton;
	}

	static int getPageIndex(GameNewsViewManage m) {
		return m.pageIndex;
	}

	static void setPageIndex(GameNewsViewManage m, int pageIndex) {
		m.pageIndex = pageIndex;
	}

	static void setNewsData(GameNewsViewManage m, JSONObject data) {
		m.newsData = data;
	}

	static JSONObject getNewsData(GameNewsViewManage m) {
		return m.newsData;
	}

	static ChannelDataLoader getGameHelper(GameNewsViewManage m) {
		return m.gameHelper;
	}

	static String getUrl(GameNewsViewManage m) {
		return "http://news.example/GameArea/GetGameNewsList.ashx?pageIndex=" + m.pageIndex + "&pageSize=" + PAGE_SIZE;
	}

	static Handler getHandler(GameNewsViewManage m) {
		return m.handler;
	}
}
