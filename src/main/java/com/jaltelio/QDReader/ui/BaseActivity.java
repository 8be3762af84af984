package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.DataStore;
import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.model.BookShelfHelper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of every screen of the reader. It holds the application object, the data store behind it,
 * the page record that every event-log line carries, and the helpers the screens and their views
 * share: background work, dp conversion, the event log, the login prompt and the loading line.
 */
public class BaseActivity extends android.app.ActivityGroup {

	/** Request code of the login screen started by promptLogin. */
	public static final int REQUEST_LOGIN = 1001;

	/** Background work of every screen runs here, one task after another per priority order. */
	private static final ExecutorService TASKS = Executors.newFixedThreadPool(3);

	/**
	 * What the event log says about the current screen: its name and an id that is new on each
	 * visit, so that the lines one visit writes can be told apart.
	 */
	public static final class PageInfo {
		public String pageName;
		public String pageId;
	}

	/** The balance cached for the CPA app offer; -1 until it has been read. */
	public static final class CpaInfo {
		public int balance = -1;
		public String reportKey;
	}

	public BaseApplication application;
	public final PageInfo pageInfo = new PageInfo();
	public final CpaInfo cpaInfo = new CpaInfo();
	public ToastHelper toastHelper;
	public ProgressDialog progressDialog;
	/** Called once the login screen started by promptLogin returns signed in. */
	public ReloadCallback loginCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getApplication() instanceof BaseApplication) {
			application = (BaseApplication) getApplication();
		} else {
			application = BaseApplication.getInstance();
		}
		pageInfo.pageName = getClass().getSimpleName();
		pageInfo.pageId = pageInfo.pageName + "_" + System.currentTimeMillis();
		cpaInfo.reportKey = pageInfo.pageId;
	}

	/**
	 * The data store of the application: books, chapters, settings and logs.
	 */
	public final DataStore getDataAccess() {
		if (application == null) {
			application = BaseApplication.getInstance();
		}
		return application.getDataAccess();
	}

	/**
	 * True while a user token is stored, that is while a user is signed in.
	 */
	public static boolean isLoggedIn() {
		BaseApplication app = BaseApplication.getInstance();
		if (app == null) {
			return false;
		}
		if (app.user == null) {
			app.loadUser();
		}
		return app.user != null && app.user.id > 0;
	}

	/**
	 * The signed-in user's name, or "" without a user.
	 */
	public final String getUserName() {
		if (application != null && application.user != null && application.user.name != null) {
			return application.user.name;
		}
		return "";
	}

	public final String getVersionName() {
		return application.versionName;
	}

	/**
	 * Runs work off the main thread. Screens hand results back through their handlers.
	 */
	public final void runTask(Runnable task) {
		TASKS.execute(task);
	}

	/**
	 * Converts density-independent pixels to pixels of this screen, rounded to the nearest pixel.
	 */
	public final int dpToPx(float dp) {
		float density = getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * The event log: one line of six fields (screen, item id, position, action, target, page or
	 * user) with the time, kept in the data store until it is sent.
	 */
	public final void logEvent(String page, String itemId, String position, String action,
			String target, String extra) {
		getDataAccess().addEventLog(page, itemId, position, action, target, extra);
	}

	/**
	 * Logs the outcome of buying a book or a book unit.
	 */
	public final void reportBuyResult(int bookId, int unitId, boolean success, String type) {
		logEvent("BuyResult", String.valueOf(bookId), String.valueOf(unitId), type,
				success ? "1" : "0", pageInfo.pageId);
	}

	/**
	 * The line shown under a loading message: this screen and the network it waits on.
	 */
	public final String getLoadingText() {
		String network = "无网络";
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				network = info.getTypeName();
			}
		}
		return pageInfo.pageName + " " + network;
	}

	/**
	 * Starts the login screen. When it returns signed in, loginCallback is run.
	 */
	public final void promptLogin() {
		Intent intent = new Intent();
		intent.setClassName(this, "com.jaltelio.QDReader.ui.woa.LoginActivity");
		startActivityForResult(intent, REQUEST_LOGIN);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK && loginCallback != null) {
			ReloadCallback callback = loginCallback;
			loginCallback = null;
			callback.onReload();
		}
	}

	/**
	 * Signs the user out: the stored tokens are cleared and the application forgets the user.
	 */
	public final void logout() {
		getDataAccess().removeSetting("SettingUserToken");
		SettingsStore.putString(getDataAccess(), "SettingCmfuToken", "");
		application.user = null;
		sendBroadcast(new Intent("com.jaltelio.QDReader.ACTION_LOGOUT"));
	}

	public final void showAlert(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * Opens a web page in the in-app browser.
	 */
	public final void openUrl(String url) {
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("Url", url);
		startActivity(intent);
	}

	/**
	 * Opens the detail page of a book of the store.
	 */
	public final void openBookPage(int bookId, String from) {
		Intent intent = new Intent();
		intent.setClassName(this, "com.jaltelio.QDReader.ui.v3.ShowBookActivity");
		intent.putExtra("QDBookId", bookId);
		intent.putExtra("Source", from);
		logEvent(from, String.valueOf(bookId), "", "GetBook", String.valueOf(bookId), pageInfo.pageId);
		startActivity(intent);
	}

	/**
	 * Puts a book of the store on the shelf of the signed-in user. It stays in state -1 (known
	 * from the server only) until it is opened and fetched.
	 */
	public final void addToShelf(int bookId, String bookName, boolean showToast, String from) {
		BookItem book = getDataAccess().getBook(bookId, application.getLoginUserId());
		if (book == null) {
			book = new BookItem();
			book.bookId = bookId;
			book.name = bookName;
			book.type = "qd";
			book.state = -1;
			book.from = from;
			book.timestamp = System.currentTimeMillis();
			BookShelfHelper.addBookToShelf(book, this);
		} else if (book.categoryId == -100) {
			BookShelfHelper.addBookToShelf(book, this);
		}
		logEvent(from, String.valueOf(bookId), "", "AddBook", String.valueOf(bookId), pageInfo.pageId);
		if (showToast) {
			Toast.makeText(this, "已加入书架", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The book read most recently on this device, or null when nothing has been read.
	 */
	public final BookItem getLastReadBook() {
		ArrayList<BookItem> books = getDataAccess().queryBooks(
				"LastReadTime > 0 and Status <> -1 order by LastReadTime desc limit 0,1", -1);
		return books.size() > 0 ? books.get(0) : null;
	}

	/**
	 * The page indicator of a gallery: count dots of the given size in one row, the current one
	 * drawn opaque and the rest faded.
	 */
	public final Bitmap getPointBitmap(int size, int count, int current) {
		int dot = dpToPx(size) / 3;
		if (dot < 2) {
			dot = 2;
		}
		int width = Math.max(1, count) * dot * 2;
		Bitmap bitmap = Bitmap.createBitmap(width, dot * 2, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		for (int i = 0; i < count; i++) {
			paint.setColor(i == current ? Color.WHITE : Color.argb(100, 255, 255, 255));
			canvas.drawCircle(i * dot * 2 + dot, dot, dot * 0.6f, paint);
		}
		return bitmap;
	}

	/**
	 * Big covers are shown when the HD setting is on.
	 */
	public final boolean isHdMode() {
		return "1".equals(SettingsStore.getString(getDataAccess(), "SettingHD", "0"));
	}
}
