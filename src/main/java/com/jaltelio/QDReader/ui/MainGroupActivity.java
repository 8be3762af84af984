package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookCategory;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfHelper;
import com.jaltelio.QDReader.service.download.DownloadService;
import com.jaltelio.QDReader.ui.GroupActivity.BookStoreActivity;
import com.jaltelio.QDReader.ui.GroupActivity.BooksViewActivity;
import com.jaltelio.QDReader.ui.GroupActivity.FindActivity;
import com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity;

import com.jaltelio.QDReader.DataAccess.SettingsStore;

import java.util.ArrayList;

/**
 * The launcher: four tabs, each its own activity hosted in this group (0 shelf, 1 book store, 2
 * find, 3 user centre), with a tab bar at the bottom. While the shelf edits books the tab bar
 * gives way to the shelf's batch actions. The first start shows the intro until the setting
 * SettingSkipIntro3_1_0 is saved.
 *
 * Extras: MainScreen (the tab to show), ScreenIndex (the page of the book store, passed on to
 * it), ShortCutBookId (the local id of a book whose shortcut was tapped: it is opened).
 */
public class MainGroupActivity extends BaseActivity {
	static final String[] TAB_NAMES = { "书架", "书城", "发现", "我" };
	static final Class<?>[] TAB_CLASSES = { BooksViewActivity.class, BookStoreActivity.class, FindActivity.class,
			UserCenterActivity.class };
	static final int COLOR_SELECTED = 0xFFE05A2B;
	static final int COLOR_NORMAL = 0xFF666666;

	FrameLayout contentFrame;
	LinearLayout tabBar;
	LinearLayout editBar;
	TextView editTitle;
	Button moveButton;
	final TextView[] tabButtons = new TextView[TAB_NAMES.length];
	int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The download service runs from the app's start: it syncs the shelf after a sign-in.
		startService(new Intent(this, DownloadService.class));
		BaseApplication app = BaseApplication.getInstance();
		String skipIntro = app.getDataAccess().getSetting("SettingSkipIntro3_1_0");
		if (skipIntro == null || skipIntro.length() == 0) {
			startActivity(new Intent(this, IntroActivity.class));
			finish();
			return;
		}
		// The app's openings, counted for the banners that wait for a few (SettingOpenAppTimes).
		int opened = Integer.parseInt(SettingsStore.getString(app.getDataAccess(), "SettingOpenAppTimes", "0")) + 1;
		SettingsStore.putString(app.getDataAccess(), "SettingOpenAppTimes", String.valueOf(opened));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(buildLayout());
		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (this.contentFrame != null) {
			handleIntent(intent);
		}
	}

	private View buildLayout() {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		this.contentFrame = new FrameLayout(this);
		root.addView(this.contentFrame, new LinearLayout.LayoutParams(-1, 0, 1f));

		this.tabBar = new LinearLayout(this);
		this.tabBar.setOrientation(LinearLayout.HORIZONTAL);
		this.tabBar.setBackgroundColor(0xFFF7F7F7);
		for (int i = 0; i < TAB_NAMES.length; i++) {
			TextView tab = new TextView(this);
			tab.setText(TAB_NAMES[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(14);
			tab.setPadding(0, dp(10), 0, dp(10));
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(index);
				}
			});
			this.tabButtons[i] = tab;
			this.tabBar.addView(tab, new LinearLayout.LayoutParams(0, -2, 1f));
		}
		root.addView(this.tabBar, new LinearLayout.LayoutParams(-1, -2));

		this.editBar = new LinearLayout(this);
		this.editBar.setOrientation(LinearLayout.HORIZONTAL);
		this.editBar.setBackgroundColor(0xFF333333);
		this.editBar.setVisibility(View.GONE);
		this.editTitle = new TextView(this);
		this.editTitle.setTextColor(Color.WHITE);
		this.editTitle.setGravity(Gravity.CENTER_VERTICAL);
		this.editTitle.setPadding(dp(8), 0, dp(8), 0);
		this.editBar.addView(this.editTitle, new LinearLayout.LayoutParams(-2, -1));
		addEditButton("全选", 4);
		addEditButton("更新下载", 0);
		addEditButton("更新提醒", 1);
		this.moveButton = addEditButton("移动", 2);
		addEditButton("删除", 3);
		root.addView(this.editBar, new LinearLayout.LayoutParams(-1, -2));
		return root;
	}

	private Button addEditButton(String text, final int action) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity shelf = getLocalActivityManager().getActivity("0");
				if (!(shelf instanceof BooksViewActivity)) {
					return;
				}
				BooksViewActivity books = (BooksViewActivity) shelf;
				switch (action) {
				case 4:
					books.bindTopCancelButton((Button) v);
					break;
				case 0:
					books.refreshBookList();
					break;
				case 1:
					books.batchUpdateNotify();
					break;
				case 2:
					books.batchMoveCategoryAction();
					break;
				default:
					books.openBatchManager();
					break;
				}
			}
		});
		this.editBar.addView(button, new LinearLayout.LayoutParams(0, -2, 1f));
		return button;
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private void handleIntent(Intent intent) {
		int tab = intent.getIntExtra("MainScreen", this.currentTab < 0 ? 0 : this.currentTab);
		if (tab < 0 || tab >= TAB_CLASSES.length) {
			tab = 0;
		}
		if (intent.hasExtra("ScreenIndex")) {
			// The store reads ScreenIndex from its intent on create and again in onNewIntent.
			showTab(1, intent.getIntExtra("ScreenIndex", 0));
			if (tab != 1) {
				selectTab(tab);
			}
		} else {
			selectTab(tab);
		}
		int localId = intent.getIntExtra("ShortCutBookId", 0);
		if (localId > 0) {
			intent.removeExtra("ShortCutBookId");
			openShortcutBook(localId);
		}
	}

	/** Shows tab index (0 shelf, 1 store, 2 find, 3 user centre), starting its activity once. */
	public void selectTab(int index) {
		showTab(index, -1);
	}

	private void showTab(int index, int screenIndex) {
		if (index < 0 || index >= TAB_CLASSES.length) {
			return;
		}
		Intent intent = new Intent(this, TAB_CLASSES[index]);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (screenIndex >= 0) {
			intent.putExtra("ScreenIndex", screenIndex);
		}
		Window window = getLocalActivityManager().startActivity(String.valueOf(index), intent);
		View decor = window == null ? null : window.getDecorView();
		this.contentFrame.removeAllViews();
		if (decor != null) {
			if (decor.getParent() != null) {
				((android.view.ViewGroup) decor.getParent()).removeView(decor);
			}
			this.contentFrame.addView(decor, new FrameLayout.LayoutParams(-1, -1));
		}
		this.currentTab = index;
		for (int i = 0; i < this.tabButtons.length; i++) {
			this.tabButtons[i].setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	private void openShortcutBook(int localId) {
		BaseApplication app = BaseApplication.getInstance();
		ArrayList<BookItem> books = app.getDataAccess().queryBooks(" BookId=" + localId, -1);
		if (books == null || books.isEmpty()) {
			ToastHelper.show(this, "书籍不存在", 0);
			return;
		}
		selectTab(0);
		Activity shelf = getLocalActivityManager().getActivity("0");
		if (shelf instanceof BaseActivity) {
			BookShelfHelper.openBook((BaseActivity) shelf, books.get(0), false);
		}
	}

	/**
	 * While the shelf edits books the tab bar is replaced by its batch actions; moving between
	 * groups is offered only when the shelf is shown by groups.
	 */
	public void updateEditState(boolean editing, boolean byGroup, BookCategory category) {
		if (this.tabBar == null) {
			return;
		}
		if (editing) {
			this.editTitle.setText(category == null || category.name == null ? "" : category.name);
			this.moveButton.setVisibility(byGroup ? View.VISIBLE : View.GONE);
			this.tabBar.setVisibility(View.GONE);
			this.editBar.setVisibility(View.VISIBLE);
		} else {
			this.editBar.setVisibility(View.GONE);
			this.tabBar.setVisibility(View.VISIBLE);
		}
	}

	/** Asks before leaving the app from the shelf. */
	public void exitGroup() {
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要退出吗?")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton("取消", null).show();
	}
}
