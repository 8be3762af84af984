/*
 * Builds the "my games" panel: it inflates a layout holding a game list, an update banner and an
 * empty-state view, and adds that layout as this LinearLayout's child. The constructor copies the
 * entries that report an update into updateList, creates a download loader and a service intent,
 * binds the list adapter, and installs a DownloadCallback on the download manager. The static
 * helpers take the instance as their first argument, so adapter and listener classes can read its
 * fields and set row state. updateButtonState and bindItemState choose row labels from active
 * download tasks, the manager's current URL, installed packages, and local files named after the
 * last segment of the download URL. bindItemState reads the button tag that updateButtonState
 * stores, so a row's button must already carry a tag when bindItemState runs.
 */
package com.jaltelio.QDReader.GameTwo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.Game.GameCatalog.GameGiftItem;
import com.jaltelio.QDReader.Game.service.GameDownLoadService;
import com.jaltelio.QDReader.Game.service.GameDownloadManager;
import com.jaltelio.QDReader.NetworkApi.ChannelDataLoader;
import com.jaltelio.QDReader.NetworkApi.ChannelDataManager;
import com.jaltelio.QDReader.ui.animation.ViewAnimationHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MyGameViewManage extends LinearLayout {

	private Context context;
	private LayoutInflater inflater;
	private RelativeLayout rootView;
	private LinearLayout updateLayout;
	private TextView updateNumber;
	private ListView myGameListView;
	public MyGameAdapter adapter;

	private ChannelDataManager dataProvider;

	/**
	 * Holds the caller's list reference as passed in; setGameList swaps the reference without
	 * recomputing updateList.
	 */
	private List gameList;
	/**
	 * Subset of gameList whose entries report hasUpdate. filterUpdateList clears and refills it,
	 * so it never keeps entries from an earlier list.
	 */
	private List updateList = new ArrayList();
	private Intent downloadIntent;
	private RelativeLayout noGameLayout;
	/**
	 * Maps each row holder to its list position and is read by refreshHolderVisibility.
	 */
	private HashMap holderPositions = new HashMap();
	/**
	 * Stays -1 until a row is selected; refreshHolderVisibility compares each holder's position
	 * against it.
	 */
	public int selectedPosition = -1;

	private ChannelDataLoader downloadHelper;

	static Context contextOf(MyGameViewManage gameViewManage) {
		return gameViewManage.context;
	}

	static LayoutInflater inflaterOf(MyGameViewManage gameViewManage) {
		return gameViewManage.inflater;
	}

	static ChannelDataLoader downloadHelperOf(MyGameViewManage gameViewManage) {
		return gameViewManage.downloadHelper;
	}

	static Intent downloadIntentOf(MyGameViewManage gameViewManage) {
		return gameViewManage.downloadIntent;
	}

	static void setGameList(MyGameViewManage gameViewManage, List gameList) {
		gameViewManage.gameList = gameList;
	}

	static RelativeLayout noGameLayoutOf(MyGameViewManage gameViewManage) {
		return gameViewManage.noGameLayout;
	}

	/**
	 * Only calls super, so no layout is inflated and the context, inflater and lists stay null;
	 * the static helpers here depend on the four-argument constructor.
	 */
	public MyGameViewManage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGameViewManage(Context context,LayoutInflater inflater,ChannelDataManager dataProvider, List gameList) {
		super(context);
		
		this.context = context;
		this.inflater = inflater;
		this.dataProvider = dataProvider;
		this.gameList = gameList;
		filterUpdateList(gameList);

		// The context is cast to BaseActivity here, so the context passed in must be a
		// BaseActivity.
		if (downloadHelper == null)
			downloadHelper = new ChannelDataLoader(
					(BaseActivity) MyGameViewManage.this.context);
		if (downloadIntent == null)
			downloadIntent = new Intent(MyGameViewManage.this.context,
					GameDownLoadService.class);
		// Inflated without a parent and attached later through addView at the end of the
		// constructor.
		rootView = (RelativeLayout) inflater.inflate(
				R.layout.mygame_view_layout, null);

		noGameLayout = (RelativeLayout) rootView
				.findViewById(R.id.noGameLayout);

		updateLayout = (LinearLayout) rootView.findViewById(R.id.updateLayout);
		updateNumber = (TextView) rootView.findViewById(R.id.updateNumber);
		// The banner is only made visible here, never hidden. For example, three entries with
		// updates show "(3)".
		if (updateList.size() != 0) {
			updateLayout.setVisibility(View.VISIBLE);
			updateNumber.setText("(" + updateList.size() + ")");
		}
		myGameListView = (ListView) rootView.findViewById(R.id.myGameListView);

		myGameListView.setDividerHeight(0);
		adapter = new MyGameAdapter(this);
		myGameListView.setAdapter(adapter);
		// Items are handed over after the adapter is attached to the ListView.
		adapter.setItems(gameList);
		// The empty-state view is shown for an empty list, and nothing in this constructor hides
		// it again.
		if (gameList.size() == 0) {
			noGameLayout.setVisibility(View.VISIBLE);
		}
		// Replaces the manager's single callback field, so the panel built most recently receives
		// download events.
		registerDownloadCallback();
		updateLayout.setOnClickListener(new StartPendingDownloadsClickListener(
				this));
		this.addView(rootView);
		
	}

	static HashMap holderPositionsOf(MyGameViewManage gameViewManage) {
		return gameViewManage.holderPositions;
	}

	static List updateListOf(MyGameViewManage gameViewManage) {
		return gameViewManage.updateList;
	}

	static LinearLayout updateLayoutOf(MyGameViewManage gameViewManage) {
		return gameViewManage.updateLayout;
	}

	static TextView updateNumberOf(MyGameViewManage gameViewManage) {
		return gameViewManage.updateNumber;
	}

	/**
	 * Recomputes updateList only; the banner count is left unchanged, and callers reach it through
	 * updateLayoutOf and updateNumberOf.
	 */
	static void refreshUpdateList(MyGameViewManage gameViewManage, List gameList) {
		gameViewManage.filterUpdateList(gameList);
	}

	private void filterUpdateList(List gameList) {
		this.updateList.clear();
		for (Integer i = 0; i < gameList.size(); i++) {
			// Every entry must be a GameGiftItem, or this cast throws.
			GameGiftItem item = (GameGiftItem) gameList.get(i);
			if (item.hasUpdate())
				updateList.add(item);
		}
	}

	public final void registerDownloadCallback() {
		GameDownloadManager.getInstance().callback = new DownloadCallback(this);
	}

	/**
	 * Walks every tracked holder. A row that is not the selected position and whose more-menu is
	 * currently shown is passed to setMenuVisible with true; the selected row is left as it is.
	 */
	static void refreshHolderVisibility(MyGameViewManage gameViewManage) {
		for (Iterator it = gameViewManage.holderPositions.keySet().iterator(); it
				.hasNext();) {
			GameItemHolder h = (GameItemHolder) it.next();
			int p = ((Integer) gameViewManage.holderPositions.get(h));
			if (gameViewManage.selectedPosition != p && h.moreLayout.isShown()) {
				ViewAnimationHelper.setMenuVisible(h.moreLayout, true);
			}
		}
	}

	static void bindItemState(MyGameViewManage gameViewManage,
			GameItemHolder holder, GameGiftItem item) {
		String url = item.getDownloadUrl();
		// Keeps the text after the last '/', so ".../abc.apk" gives "abc.apk". A URL with no '/'
		// gives the whole string, because lastIndexOf returns -1 and substring starts at 0.
		String str = url.substring(url.lastIndexOf('/') + 1);

		// Throws if the button has no tag yet, because toString is called on it directly.
		if (holder.downloadButton.getTag().toString().equals("进入")) {
			holder.gameTypeNameText.setVisibility(View.VISIBLE);
		} else {
			holder.gameTypeNameText.setVisibility(View.GONE);
		}
		// titleText shows when either the finished file or its ".qdtmp" partial file exists.
		if (((GameBaseActivity) gameViewManage.context).isFileExists(str)
				|| ((GameBaseActivity) gameViewManage.context).isFileExists(str
						+ ".qdtmp")) {
			holder.titleText.setVisibility(View.VISIBLE);
		} else {
			holder.titleText.setVisibility(View.GONE);
		}

		// Label order: an active task gives "停止", a finished file gives "安装", and a partial file
		// gives "停止" or "继续" depending on whether it is the current URL. With no file, the label
		// is "停止" or "更新" by the same current-URL test.
		if (item.hasUpdate()) {

			holder.markText.setVisibility(View.VISIBLE);
			String url1 = item.getDownloadUrl();
			String str1 = url1.substring(url1.lastIndexOf('/') + 1);
			if (GameDownloadManager.getInstance().getTasks()
					.containsKey(url1)) {
				holder.markText.setText("停止");
			} else if (((GameBaseActivity) gameViewManage.context)
					.isFileExists(str1)) {
				holder.markText.setText("安装");
			} else if (((GameBaseActivity) gameViewManage.context)
					.isFileExists(str1 + ".qdtmp")) {
				if (GameDownloadManager.getInstance().getCurrentUrl()
						.equals(url1)) {
					holder.markText.setText("停止");
				} else {
					holder.markText.setText("继续");
				}
			} else {
				if (GameDownloadManager.getInstance().getCurrentUrl()
						.equals(url1)) {
					holder.markText.setText("停止");
				} else {
					holder.markText.setText("更新");
				}
			}
		} else {
			holder.markText.setVisibility(View.GONE);
		}
	}

	/**
	 * The more layout and the arrow image each get their own listener carrying the same holder,
	 * position and item.
	 */
	static void bindButtonClicks(MyGameViewManage gameViewManage,
			GameItemHolder holder, int position, GameGiftItem item) {
		holder.moreLayout.setOnClickListener(new MyGameMoreClickListener(
				gameViewManage, holder, position, item));
		holder.arrowImage.setOnClickListener(new MyGameMoreClickListener(
				gameViewManage, holder, position, item));
	}

	static void bindItemClick(MyGameViewManage gameViewManage,
			GameItemHolder holder, View rowView, int position, GameGiftItem item) {
		rowView.setOnClickListener(new MyGameMoreClickListener(gameViewManage,
				holder, position, item));

	}

	static void updateButtonState(MyGameViewManage gameViewManage,
			GameGiftItem item, final Button button, final GameItemHolder holder) {
		String url = item.getDownloadUrl();
		String str = url.substring(url.lastIndexOf('/') + 1);
		// The checks run in order and the first match wins: active task, installed package,
		// finished file, a partial file that is not the current download, then the current
		// download (stop). Any other game is offered for download.
		if (GameDownloadManager.getInstance().getTasks()
				.containsKey(url)) {
			button.setBackgroundResource(R.drawable.gamestop_btn);
			button.setTag("停止");
		} else if (((GameBaseActivity) gameViewManage.context)
				.isPackageInstalled(item.getPackageName())) {
			button.setBackgroundResource(R.drawable.playgame_btn);
			button.setTag("进入");
			// In the installed and finished-file branches this method only turns these views on
			// and never hides them.
			holder.gameTypeNameText.setVisibility(View.VISIBLE);

			if (((GameBaseActivity) gameViewManage.context).isFileExists(str)) {
				holder.titleText.setVisibility(View.VISIBLE);
			}
			if (item.hasUpdate()) {
				holder.markText.setVisibility(View.VISIBLE);

			}
		} else if (((GameBaseActivity) gameViewManage.context)
				.isFileExists(str)) {
			button.setBackgroundResource(R.drawable.gameinstall_btn);
			button.setTag("安装");
			if (((GameBaseActivity) gameViewManage.context).isFileExists(str)) {
				holder.titleText.setVisibility(View.VISIBLE);
			}
			if (item.hasUpdate()) {
				holder.markText.setVisibility(View.VISIBLE);
			}
		} else if (((GameBaseActivity) gameViewManage.context)
				.isFileExists(str + ".qdtmp")
				&& !GameDownloadManager.getInstance().getCurrentUrl()
						.equals(url)) {
			// A partial file that is not the current download can be resumed; the current download
			// falls through to the stop branch below.
			button.setBackgroundResource(R.drawable.gamecontinue_btn);
			button.setTag("继续");
			holder.titleText.setVisibility(View.VISIBLE);
		} else if (GameDownloadManager.getInstance().getCurrentUrl().equals(url)) {
			button.setBackgroundResource(R.drawable.gamestop_btn);
			button.setTag("停止");
		} else {
			button.setBackgroundResource(R.drawable.gamedownload_btn);
			button.setTag("下载");
		}
		// The visible text is always the tag, so the label and the tag that bindItemState reads
		// stay identical.
		button.setText((String) button.getTag());
	}

	static void uninstallPackage(MyGameViewManage gameViewManage,
			GameGiftItem item) {
		// An ACTION_DELETE intent with a "package:" URI asks the system to uninstall that package.
		Uri uri = Uri.parse("package:" + item.getPackageName());
		Intent intent = new Intent(Intent.ACTION_DELETE, uri);
		gameViewManage.context.startActivity(intent);

	}

	/**
	 * The intent is built with the context argument but started through this view's stored
	 * context; the extra is stored under the key named by tag.
	 */
	public final void startActivityWithExtra(Context context,
			Class<?> destinationActivity, String extra, String tag) {
		Intent intent = new Intent(context, destinationActivity);
		intent.putExtra(tag, extra);
		this.context.startActivity(intent);
	}

	/**
	 * Confirming runs LocalFileDeleteListener with the package name and view, and cancelling runs
	 * DismissDialogListener.
	 */
	static void showDeleteDialog(MyGameViewManage gameViewManage,
			String packageName, View item) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(gameViewManage.context);
		dialog.setMessage("是否要删除本地安装文件？");
		dialog.setTitle("温馨提示");
		dialog.setPositiveButton("确认", new LocalFileDeleteListener(
				gameViewManage, packageName, item));
		dialog.setNegativeButton("取消", new DismissDialogListener(gameViewManage));
		dialog.create().show();
	}

}
