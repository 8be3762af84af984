package com.jaltelio.QDReader.Game;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.Game.GameCatalog.GameItem;
import com.jaltelio.QDReader.Game.service.GameDownloadManager;
import com.jaltelio.QDReader.GameTwo.GameDownloadHelper;
import com.jaltelio.QDReader.NetworkApi.ChannelDataLoader;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.BrowserActivity;
import com.jaltelio.QDReader_C6080.R;

import java.io.File;

/**
 * Base of the game centre's screens: the screen width, the image loader and download helper they
 * share, the game-file checks (APKs live in AppHelper.getGameDir(), partial ones end in ".qdtmp"),
 * and the one action behind every game button (download, stop, install or play).
 */
public class GameBaseActivity extends BaseActivity {
	/** The id of the "new game messages" notification that the game pages clear once read. */
	public static final int GAME_MESSAGE_NOTIFICATION_ID = 2;
	/** Where the id of the newest message cleared from the inbox is kept. */
	public static final String SETTING_CLEARED_MESSAGE_ID = "SettingGameClearedMessageId";

	public int screenWidth;
	public ChannelDataLoader imageLoader;
	public GameDownloadHelper downloadHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.screenWidth = getResources().getDisplayMetrics().widthPixels;
		this.imageLoader = new ChannelDataLoader(this);
		this.downloadHelper = new GameDownloadHelper(this);
	}

	public static void showLoading(View view) {
		view.setVisibility(View.VISIBLE);
	}

	public static void hideLoading(View view) {
		view.setVisibility(View.GONE);
	}

	public static void clearNotification(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(GAME_MESSAGE_NOTIFICATION_ID);
	}

	/** Fills a page's placeholder with a spinner and "正在加载..." until its data arrives. */
	public static void prepareLayout(LinearLayout layout) {
		layout.removeAllViews();
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);
		layout.addView(new ProgressBar(layout.getContext()));
		TextView text = new TextView(layout.getContext());
		text.setText("\u6b63\u5728\u52a0\u8f7d...");
		layout.addView(text);
		layout.setVisibility(View.VISIBLE);
	}

	static String gameDir() {
		return BaseApplication.getInstance().getAppHelper().getGameDir();
	}

	public final boolean isPackageInstalled(String packageName) {
		if (packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Whether the game folder holds this file, e.g. "abc.apk" or "abc.apk.qdtmp". */
	public final boolean isFileExists(String fileName) {
		return new File(gameDir() + fileName).exists();
	}

	public final boolean deleteLocalFile(String fileName) {
		return new File(gameDir() + fileName).delete();
	}

	/** Hands a downloaded APK of the game folder to the system installer. */
	public final void installPackage(String fileName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(gameDir() + fileName)), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/** Clears the inbox up to this message: messages with this id or an older one are not shown again. */
	public final void deleteMessage(String newsId) {
		SettingsStore.putString(getDataAccess(), SETTING_CLEARED_MESSAGE_ID, newsId);
	}

	/** Opens a game's gift bag page in the in-app browser. */
	public final void openGiftBag(String giftBagId, String gameId) {
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("Url", "http://game.example/GameArea/GiftBagList.aspx?bid=" + giftBagId + "&gid=" + gameId);
		intent.putExtra("isShowBottom", false);
		startActivity(intent);
	}

	/** Leaves the screen for good; subclasses whose finish() routes here end up in Activity.finish(). */
	public void closeRecharge() {
		super.finish();
	}

	/**
	 * The action of a game's button, chosen by the game's state: a queued or running download is
	 * stopped, an installed game is started, a downloaded APK is installed, otherwise the download
	 * starts (or carries on from its ".qdtmp" file). imageButton says whether the button shows its
	 * state as a background (hall, my games) or as a label (detail page).
	 */
	public final void handleItemClick(GameItem item, View button, boolean imageButton, String from) {
		String url = item.getDownloadUrl();
		GameDownloadManager manager = GameDownloadManager.getInstance();
		String action;
		if (manager.getTasks().containsKey(url) || url.equals(manager.getCurrentUrl())) {
			GameDownloadHelper.removeDownload(item);
			manager.getTasks().remove(url);
			showButtonState(button, imageButton, "\u7ee7\u7eed");
			action = "stopDownLoad";
		} else if (isPackageInstalled(item.getPackageName())) {
			Intent intent;
			if (item.getClassName().length() > 0) {
				intent = new Intent(Intent.ACTION_MAIN);
				intent.setComponent(new ComponentName(item.getPackageName(), item.getClassName()));
			} else {
				intent = getPackageManager().getLaunchIntentForPackage(item.getPackageName());
			}
			if (intent != null) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			action = "playGame";
		} else if (isFileExists(item.getFileName())) {
			installPackage(item.getFileName());
			action = "installGame";
		} else {
			this.downloadHelper.startDownload(item);
			showButtonState(button, imageButton, "\u505c\u6b62");
			action = "downLoadGame";
		}
		logEvent(item.getGameId(), item.getGameName(), "", from, from, url, action, "");
	}

	/**
	 * Shows one of the button states 下载 / 停止 / 继续 / 安装 / 进入: as the label on the detail page,
	 * or on the lists as the word on the matching background, with the state in the tag.
	 */
	public static void showButtonState(View button, boolean imageButton, String state) {
		if (!imageButton) {
			((Button) button).setText(state.equals("\u8fdb\u5165") ? "\u8fdb\u5165\u6e38\u620f" : state);
			return;
		}
		((Button) button).setText(state);
		if (state.equals("\u505c\u6b62")) {
			button.setBackgroundResource(R.drawable.gamestop_btn);
		} else if (state.equals("\u7ee7\u7eed")) {
			button.setBackgroundResource(R.drawable.gamecontinue_btn);
		} else if (state.equals("\u5b89\u88c5")) {
			button.setBackgroundResource(R.drawable.gameinstall_btn);
		} else if (state.equals("\u8fdb\u5165")) {
			button.setBackgroundResource(R.drawable.playgame_btn);
		} else {
			button.setBackgroundResource(R.drawable.gamedownload_btn);
		}
		button.setTag(state);
	}

	/**
	 * The game centre's click log, (id, name, extra, page, fromPage, target, action, extra2): one
	 * line of the shared event log, with the game's name in the position field and the page it
	 * was reached from in the last one.
	 */
	public final void logEvent(String id, String name, String extra, String page, String fromPage,
			String target, String action, String extra2) {
		Log.i("GameCenter", page + "|" + id + "|" + action + "|" + target + "|" + extra + "|" + extra2);
		logEvent(page, id, name, action, target, fromPage);
	}
}
