package com.jaltelio.QDReader.GameTwo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.Game.GameCatalog.GameGiftItem;
import com.jaltelio.QDReader.Game.service.GameDownloadManager;
import com.jaltelio.QDReader.NetworkApi.ChannelDataLoader;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The game hall, page 0 of the game centre: a banner gallery with dots above an expandable list of
 * game groups whose names and games come from the server. QDGameActivity fills it through setData.
 */
public class GameHallViewManage extends LinearLayout {
	private final Context context;
	private final LayoutInflater inflater;
	private final ChannelDataLoader imageLoader;
	private final RelativeLayout rootView;
	private final ExpandableListView listView;
	private final GameHallAdapter adapter;
	private final GameDetailGallery gallery;
	private final GameGalleryAdapter galleryAdapter;
	private final LinearLayout pointLayout;
	private final View loadingView;
	private final List<GameGiftItem> items = new ArrayList<GameGiftItem>();
	private final List<String> groupNames = new ArrayList<String>();
	private final List<List<GameGiftItem>> gameLists = new ArrayList<List<GameGiftItem>>();
	private final List<ImageView> dots = new ArrayList<ImageView>();

	public GameHallViewManage(Context context, LayoutInflater inflater, ViewPager pager, ChannelDataLoader imageLoader) {
		super(context);
		this.context = context;
		this.inflater = inflater;
		this.imageLoader = imageLoader;
		this.rootView = (RelativeLayout) inflater.inflate(R.layout.game_hall_layout, null);
		this.listView = (ExpandableListView) rootView.findViewById(R.id.gameHallListView);
		this.loadingView = rootView.findViewById(R.id.loadingLayout);
		LinearLayout header = (LinearLayout) inflater.inflate(R.layout.game_hall_headlayout, null);
		this.pointLayout = (LinearLayout) header.findViewById(R.id.pointLayout);
		this.gallery = new GameDetailGallery(context);
		this.gallery.setViewPager(pager);
		this.galleryAdapter = new GameGalleryAdapter(this);
		this.gallery.setAdapter(galleryAdapter);
		this.gallery.setOnItemClickListener(new GameHallItemClickListener(this));
		this.gallery.setOnItemSelectedListener(new HallSpinnerSelectListener(this));
		((LinearLayout) header.findViewById(R.id.layoutGallery)).addView(gallery,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		this.listView.addHeaderView(header);
		this.listView.setGroupIndicator(null);
		this.adapter = new GameHallAdapter(this);
		this.listView.setAdapter(adapter);
		this.addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Shows a new reply of the hall: the banners, then each group's name and games in order.
	 */
	public final void setData(List<GameGiftItem> banners, List<String> names, List<List<GameGiftItem>> lists) {
		items.clear();
		items.addAll(banners);
		groupNames.clear();
		groupNames.addAll(names);
		gameLists.clear();
		gameLists.addAll(lists);
		pointLayout.removeAllViews();
		dots.clear();
		for (int i = 0; i < items.size(); i++) {
			ImageView dot = new ImageView(context);
			dot.setImageResource(R.drawable.dot_normal);
			dot.setPadding(8, 0, 0, 0);
			pointLayout.addView(dot);
			dots.add(dot);
		}
		selectFilter(gallery.getSelectedItemPosition() < 0 ? 0 : gallery.getSelectedItemPosition(), dots);
		galleryAdapter.notifyDataSetChanged();
		adapter.refresh();
		GameBaseActivity.hideLoading(loadingView);
	}

	/** Rebinds the rows, e.g. after a download ended, so each button shows its game's state. */
	public final void refreshButtons() {
		adapter.refresh();
	}

	final void showLoadingView() {
		GameBaseActivity.showLoading(loadingView);
	}

	final List<List<GameGiftItem>> getGameLists() {
		return gameLists;
	}

	final List<String> getGroupNames() {
		return groupNames;
	}

	static Context getActivity(GameHallViewManage manage) {
		return manage.context;
	}

	static LayoutInflater getInflater(GameHallViewManage manage) {
		return manage.inflater;
	}

	static ChannelDataLoader getImageLoader(GameHallViewManage manage) {
		return manage.imageLoader;
	}

	static ExpandableListView getGroupListView(GameHallViewManage manage) {
		return manage.listView;
	}

	/** The banners: type "0" opens url in the browser, type "1" opens the game whose id is url. */
	static List<GameGiftItem> getItems(GameHallViewManage manage) {
		return manage.items;
	}

	/** The banner gallery's dots, one per banner. */
	static List<ImageView> getSpinnerItems(GameHallViewManage manage) {
		return manage.dots;
	}

	/** Highlights the dot of the banner at position; the position wraps around the dot count. */
	static void selectFilter(int position, List dots) {
		int size = dots.size();
		for (int i = 0; i < size; i++) {
			((ImageView) dots.get(i)).setImageResource(position % size == i ? R.drawable.dot_highlight : R.drawable.dot_normal);
		}
	}

	/**
	 * Shows the game's state on its download button: 停止 while queued or downloading, 进入 when
	 * installed, 安装 when the APK is here, 继续 when a partial file is, 下载 otherwise.
	 */
	final void updateDownloadButton(GameGiftItem item, Button button) {
		GameBaseActivity activity = (GameBaseActivity) context;
		GameDownloadManager manager = GameDownloadManager.getInstance();
		String url = item.getDownloadUrl();
		String state;
		if (manager.getTasks().containsKey(url) || manager.getCurrentUrl().equals(url)) {
			state = "\u505c\u6b62";
		} else if (activity.isPackageInstalled(item.getPackageName())) {
			state = "\u8fdb\u5165";
		} else if (activity.isFileExists(item.getFileName())) {
			state = "\u5b89\u88c5";
		} else if (activity.isFileExists(item.getFileName() + ".qdtmp")) {
			state = "\u7ee7\u7eed";
		} else {
			state = "\u4e0b\u8f7d";
		}
		GameBaseActivity.showButtonState(button, true, state);
	}

	public final void startActivityWithExtra(Context context, Class<?> destinationActivity, String extra, String tag) {
		Intent intent = new Intent(context, destinationActivity);
		intent.putExtra(tag, extra);
		context.startActivity(intent);
	}
}
