package com.jaltelio.QDReader.GameTwo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.Game.GameCatalog.GameGiftItem;
import com.jaltelio.QDReader.Game.GameDetailActivity;
import com.jaltelio.QDReader.Game.service.GameDownloadManager;
import com.jaltelio.QDReader.NetworkApi.ChannelDataLoader;
import com.jaltelio.QDReader.NetworkApi.ChannelDataManager;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The game centre: four pages in a pager under four tabs, the hall (0), my games (1), news (2) and
 * messages (3). The hall and my games come from one reply of GetGameFnewpageList.ashx:
 * {Data:{NewGame:{GameId,GameName}, Banner:[game items], GameGroup:[{GroupName, GameList:[game items]}]}}.
 * "My games" are the hall's games that are installed, downloaded or downloading.
 */
public class QDGameActivity extends GameBaseActivity {
	public static final String GAME_LIST_URL = "http://4.if.bookapp.example/GameArea/GetGameFnewpageList.ashx";

	public ChannelDataLoader httpClient;
	private Handler handler;
	private ViewPager viewPager;
	private GameHallViewManage hallManage;
	private MyGameViewManage myGameManage;
	private GameNewsViewManage newsManage;
	private GameMessageViewManage messageManage;
	private View[] tabs;
	private View currentTab;
	private TextView newGameText;
	private String currentGameId = "";
	private boolean newsShown;
	private boolean messagesShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.game_center_layout);
		this.httpClient = new ChannelDataLoader(this);
		this.handler = new GameActivityHandler(this);
		this.viewPager = new ViewPager(this);
		((FrameLayout) findViewById(R.id.gamePagerLayout)).addView(viewPager);
		this.hallManage = new GameHallViewManage(this, getLayoutInflater(), viewPager, imageLoader);
		this.myGameManage = new MyGameViewManage(this, getLayoutInflater(), new ChannelDataManager(this), new ArrayList());
		this.newsManage = new GameNewsViewManage(this, getLayoutInflater());
		this.messageManage = new GameMessageViewManage(this, getLayoutInflater());
		List<View> pages = new ArrayList<View>();
		pages.add(hallManage);
		pages.add(myGameManage);
		pages.add(newsManage);
		pages.add(messageManage);
		this.viewPager.setAdapter(new GamePagerAdapter(pages));
		this.viewPager.setOnPageChangeListener(new GamePageChangeListener(this));

		this.tabs = new View[] { findViewById(R.id.hallTab), findViewById(R.id.myGameTab), findViewById(R.id.newsTab),
				findViewById(R.id.messageTab) };
		this.tabs[0].setOnClickListener(new QDGameClickListener(this));
		this.tabs[1].setOnClickListener(new QDGameActivityClickListener(this));
		this.tabs[2].setOnClickListener(new GameTabClickListener(this, 2));
		this.tabs[3].setOnClickListener(new GameTabClickListener(this, 3));
		findViewById(R.id.backBtn).setOnClickListener(new CloseClickListener(this));
		this.newGameText = (TextView) findViewById(R.id.newGameText);
		this.newGameText.setOnClickListener(new GameActivityClickListener(this));
		setCurrentTab(this, tabs[0]);
		refreshGameList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Other screens take over the download callback; the game centre takes it back here.
		myGameManage.registerDownloadCallback();
		myGameManage.adapter.refresh();
		hallManage.refreshButtons();
	}

	/** Reads the hall again from the server; GameActivityHandler hands the reply to parseGameList. */
	public final void refreshGameList() {
		hallManage.showLoadingView();
		runTask(new FetchNewPageListTask(this));
	}

	static void parseGameList(QDGameActivity activity, JSONObject json) {
		JSONObject data = json.optJSONObject("Data");
		if (data == null) {
			return;
		}
		JSONObject newGame = data.optJSONObject("NewGame");
		if (newGame != null) {
			activity.currentGameId = newGame.optString("GameId", "");
			activity.newGameText.setText(newGame.optString("GameName", ""));
			activity.newGameText.setVisibility(View.VISIBLE);
		} else {
			activity.newGameText.setVisibility(View.GONE);
		}
		List<GameGiftItem> banners = new ArrayList<GameGiftItem>();
		JSONArray bannerArray = data.optJSONArray("Banner");
		for (int i = 0; bannerArray != null && i < bannerArray.length(); i++) {
			banners.add(GameGiftItem.fromJson(bannerArray.optJSONObject(i)));
		}
		List<String> names = new ArrayList<String>();
		List<List<GameGiftItem>> lists = new ArrayList<List<GameGiftItem>>();
		JSONArray groups = data.optJSONArray("GameGroup");
		for (int i = 0; groups != null && i < groups.length(); i++) {
			JSONObject group = groups.optJSONObject(i);
			List<GameGiftItem> games = new ArrayList<GameGiftItem>();
			JSONArray gameArray = group.optJSONArray("GameList");
			for (int j = 0; gameArray != null && j < gameArray.length(); j++) {
				GameGiftItem item = GameGiftItem.fromJson(gameArray.optJSONObject(j));
				games.add(item);
			}
			names.add(group.optString("GroupName", ""));
			lists.add(games);
		}
		activity.hallManage.setData(banners, names, lists);
		activity.showMyGames();
	}

	/** Fills "my games" from the hall's games, once each: what was downloaded meanwhile shows too. */
	private void showMyGames() {
		List<GameGiftItem> myGames = new ArrayList<GameGiftItem>();
		Set<String> seen = new HashSet<String>();
		for (List<GameGiftItem> games : hallManage.getGameLists()) {
			for (GameGiftItem item : games) {
				if (seen.add(item.getGameId()) && isMyGame(item)) {
					myGames.add(item);
				}
			}
		}
		myGameManage.adapter.setItems(myGames);
	}

	/**
	 * A game is one of "my games" when it is installed (then marked for update when the server's
	 * version is newer), its APK or a partial download is here, or it is queued for download.
	 */
	private boolean isMyGame(GameGiftItem item) {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(item.getPackageName(), 0);
			item.setHasUpdate(info.versionCode < item.getVersionCode());
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			String url = item.getDownloadUrl();
			return url.length() > 0 && (isFileExists(item.getFileName()) || isFileExists(item.getFileName() + ".qdtmp")
					|| GameDownloadManager.getInstance().getTasks().containsKey(url));
		}
	}

	static void openGameDetail(QDGameActivity activity, String gameId) {
		if (gameId == null || gameId.length() == 0) {
			return;
		}
		Intent intent = new Intent(activity, GameDetailActivity.class);
		intent.putExtra("gameId", gameId);
		activity.startActivity(intent);
		activity.logEvent(gameId, "", "", "QDGameActivity", "QDGameActivity", GameDetailActivity.class.getSimpleName(), "ShowGame", "");
	}

	/** Marks the tab of the shown page and loads the news or message page the first time it shows. */
	static void onPageShown(QDGameActivity activity, int index) {
		setCurrentTab(activity, activity.tabs[index]);
		if (index == 1) {
			activity.showMyGames();
		} else if (index == 2 && !activity.newsShown) {
			activity.newsShown = true;
			activity.newsManage.loadNews();
		} else if (index == 3 && !activity.messagesShown) {
			activity.messagesShown = true;
			activity.messageManage.loadMessages();
		}
	}

	static void setCurrentTab(QDGameActivity activity, View tab) {
		if (activity.currentTab != null) {
			activity.currentTab.setSelected(false);
		}
		tab.setSelected(true);
		activity.currentTab = tab;
	}

	static View getHallTab(QDGameActivity activity) {
		return activity.tabs[0];
	}

	static View getGameTab(QDGameActivity activity) {
		return activity.tabs[1];
	}

	static ViewPager getViewPager(QDGameActivity activity) {
		return activity.viewPager;
	}

	static String getCurrentGameId(QDGameActivity activity) {
		return activity.currentGameId;
	}

	static Handler getHandler(QDGameActivity activity) {
		return activity.handler;
	}

	static Context getContext(QDGameActivity activity) {
		return activity;
	}

	static QDGameActivity getActivity(QDGameActivity activity) {
		return activity;
	}
}
