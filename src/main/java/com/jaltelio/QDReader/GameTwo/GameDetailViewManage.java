/*
 * Builds and runs a game detail screen. The constructor inflates a comment list whose header shows
 * game info and a four-dot screenshot gallery, and whose footer loads more comments. It then
 * starts a background task that fetches the game info. parseGameInfo fills the header, the
 * download record and the first comments from that reply, and only then binds the click listeners.
 * parseCommentList appends each later comment page. Helper classes in this package reach the
 * private state through the static accessors and setters, start requests through the run…Task
 * methods, and build request addresses with the build…Url methods.
 */
package com.jaltelio.QDReader.GameTwo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.NetworkApi;
import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.Game.GameCatalog;
import com.jaltelio.QDReader.Game.GameDetailActivity;
import com.jaltelio.QDReader.Game.service.GameDownloadManager;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameDetailViewManage extends LinearLayout {
	private ListView commentListView;
	/**
	 * Every comment shown so far: the first page comes from parseGameInfo and each later page is
	 * appended by parseCommentList.
	 */
	private List comments = new ArrayList();
	private CommentListAdapter commentAdapter;
	private LinearLayout footerView;
	private DotPagerAdapter dotAdapter;
	private LinearLayout headerView;
	private RelativeLayout popupLayout;
	/**
	 * Holds only the most recent comment page; its size decides whether the load-more footer
	 * stays.
	 */
	private List newComments = new ArrayList();
	private ImageView gameImage;
	private TextView gameNameText;
	private TextView versionText;
	private TextView sizeText;
	private TextView typeText;
	private TextView commentText;
	private TextView pointNumText;
	private ProgressBar commentProgressBar;
	private Button actionButton;
	private TextView infoText;
	private ImageView moreImage;
	private TextView footerName;
	private Context context;
	private GameDetailGallery gallery;
	private RelativeLayout rootView;
	private LinearLayout galleryLayout;
	/**
	 * Holds the four dot ImageViews made by initDots so updateDots can restyle them by index.
	 */
	private Vector dotViews = new Vector();
	private LinearLayout pointLayout;
	private Handler handler;
	/**
	 * Screenshot URLs ImageUrl1 to ImageUrl4, appended in that order by parseGameInfo.
	 */
	private List imageUrls = new ArrayList();
	private String description;
	private String appUrl;
	/**
	 * Starts as "" so getPackageName returns a non-null value before the info reply is parsed,
	 * while className starts as null.
	 */
	private String packageName = "";
	private String className;
	public PopupWindow commentPopup;
	public LayoutInflater inflater;
	private String gameId;
	private NetworkApi.ChannelDataLoader gameHelper;
	private TextView titleText;
	private LinearLayout parentLayout;
	private boolean commentsLoading = false;
	public String imageUrl;
	/**
	 * Comment page number placed in buildCommentListUrl; it starts at 1 and changes only through
	 * setPageIndex.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Download record for this game: the id is set in the constructor, and the name, app URL,
	 * package and class are set by parseGameInfo.
	 */
	private GameCatalog.GameItem downloadInfo = new GameCatalog.GameItem();
	private NetworkApi.ChannelDataLoader imageLoader;
	private ViewPager viewPager;

	/**
	 * These static accessors let helper classes read and change this view's private fields.
	 */
	static Context contextOf(GameDetailViewManage manage) {
		return manage.context;
	}

	static Handler handlerOf(GameDetailViewManage manage) {
		return manage.handler;
	}

	static String gameIdOf(GameDetailViewManage manage) {
		return manage.gameId;
	}

	static TextView infoTextOf(GameDetailViewManage manage) {
		return manage.infoText;
	}

	static List commentsOf(GameDetailViewManage manage) {
		return manage.comments;
	}

	/**
	 * Layout-inflation constructor: it sets none of the fields, so the other methods need the long
	 * constructor.
	 */
	public GameDetailViewManage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The context must be a GameBaseActivity (screenWidth), a BaseActivity (runTask) and, for
	 * parseGameInfo, a GameDetailActivity, because each is cast without a check.
	 */
	public GameDetailViewManage(Context context, LayoutInflater inflater1,
							  ViewPager pager,NetworkApi.ChannelDataLoader loader,String gameId1,NetworkApi.ChannelDataLoader loader1,TextView titleText1,LinearLayout linearLayout1,Button actionButton1) {
		super(context);
		this.context = context;
		this.inflater = inflater1;
		this.viewPager = pager;
		this.imageLoader = loader;
		this.gameId=gameId1;
		this.downloadInfo.setGameId(gameId1);
		this.gameHelper=loader1;
		this.titleText=titleText1;
		this.actionButton = actionButton1;
		this.parentLayout=linearLayout1;
		this.rootView = (RelativeLayout)inflater1.inflate(R.layout.gameinfo_detail_layout, null);
		this.footerView = (LinearLayout)inflater1.inflate(R.layout.bookstore_booklist_footer, null);
		this.footerName = (TextView)this.footerView.findViewById(R.id.bookstore_booklist_footer_name);
		this.commentListView = (ListView)this.rootView.findViewById(R.id.gameCommentListView);
		this.commentAdapter = new CommentListAdapter(this);
		this.headerView = (LinearLayout)inflater1.inflate(R.layout.gameinfo_detail_headlayout, null);
		this.gameImage = (ImageView)this.headerView.findViewById(R.id.gameImg);
		this.gameNameText = (TextView)this.headerView.findViewById(R.id.gameName);
		this.typeText = (TextView)this.headerView.findViewById(R.id.gameTypeText);
		this.sizeText = (TextView)this.headerView.findViewById(R.id.gameSize);
		this.versionText = (TextView)this.headerView.findViewById(R.id.gameVerson);
		this.pointNumText = (TextView)this.headerView.findViewById(R.id.pointNum);
		this.commentProgressBar = (ProgressBar)this.headerView.findViewById(R.id.commentProgressBar);
		this.infoText = (TextView)this.headerView.findViewById(R.id.gameInfoText);
		this.moreImage = (ImageView)this.headerView.findViewById(R.id.moreDescribleImg);
		this.commentText = (TextView)this.headerView.findViewById(R.id.commentText);
		// Header and footer are added before setAdapter, the order ListView requires on older
		// platform versions.
		this.commentListView.addHeaderView(this.headerView);
		this.commentListView.addFooterView(this.footerView);
		this.commentListView.setAdapter(this.commentAdapter);
		// The list stays hidden until the finally block of parseGameInfo makes it visible, even
		// when parsing fails.
		this.commentListView.setVisibility(GONE);
		this.galleryLayout = (LinearLayout)this.headerView.findViewById(R.id.layoutGallery);
		this.gallery = new GameDetailGallery(this.getContext());
		this.gallery.setSpacing(5);
		// The gallery is laid out at twice the screen width.
		this.galleryLayout.addView(this.gallery, new LinearLayout.LayoutParams(((GameBaseActivity)context).screenWidth*2, LinearLayout.LayoutParams.WRAP_CONTENT));
		this.pointLayout = (LinearLayout)this.headerView.findViewById(R.id.pointLayout);
		// Gallery adapter; parseGameInfo refreshes it after adding the screenshot URLs.
		this.dotAdapter = new DotPagerAdapter(this, (byte) 0);
		this.gallery.setAdapter(dotAdapter);
		this.gallery.setViewPager(this.viewPager);
		this.initDots();
		// Replaces the single callback on the download manager singleton, so the most recently
		// built detail view receives download events.
		GameDownloadManager.getInstance().callback = new DetailDownloadCallback(this);
		// The handler is created before the load task starts below, so handlerOf is non-null when
		// the task's results are handled.
		this.handler = new DetailHandler(this);
		this.addView(this.rootView);
		GameBaseActivity.prepareLayout(this.parentLayout);
		((BaseActivity)this.context).runTask(new GameDetailLoadTask(this,this.gameId));
	}

	static Vector dotViewsOf(GameDetailViewManage manage) {
		return manage.dotViews;
	}

	static List imageUrlsOf(GameDetailViewManage manage) {
		return manage.imageUrls;
	}

	static String descriptionOf(GameDetailViewManage manage) {
		return manage.description;
	}

	static void setCommentsLoading(GameDetailViewManage manage, boolean loading) {
		manage.commentsLoading = loading;
	}

	static boolean isCommentsLoading(GameDetailViewManage manage) {
		return manage.commentsLoading;
	}

	static TextView pointNumTextOf(GameDetailViewManage manage) {
		return manage.pointNumText;
	}

	static ProgressBar commentProgressBarOf(GameDetailViewManage manage) {
		return manage.commentProgressBar;
	}

	static TextView footerNameOf(GameDetailViewManage manage) {
		return manage.footerName;
	}

	static int pageIndexOf(GameDetailViewManage manage) {
		return manage.pageIndex;
	}

	static void setPageIndex(GameDetailViewManage manage, int index) {
		manage.pageIndex = index;
	}

	static GameCatalog.GameItem downloadInfoOf(GameDetailViewManage manage) {
		return manage.downloadInfo;
	}

	static NetworkApi.ChannelDataLoader imageLoaderOf(GameDetailViewManage manage) {
		return manage.imageLoader;
	}

	static NetworkApi.ChannelDataLoader gameHelperOf(GameDetailViewManage manage) {
		return manage.gameHelper;
	}

	static ImageView moreImageOf(GameDetailViewManage manage) {
		return manage.moreImage;
	}

	static Button actionButtonOf(GameDetailViewManage manage) {
		return manage.actionButton;
	}

	static LinearLayout parentLayoutOf(GameDetailViewManage manage) {
		return manage.parentLayout;
	}

	/**
	 * Returns "" until parseGameInfo has read PackageName.
	 */
	public final String getPackageName() {
		return this.packageName;
	}

	public final String getClassName() {
		return this.className;
	}

	/**
	 * Called only from the finally block of parseGameInfo, so these controls have no handlers
	 * until the first info reply is handled. Each call installs fresh listener instances.
	 */
	private void bindClickListeners()
	{
		this.actionButton.setOnClickListener(new GameDetailButtonClickListener(this));
		this.moreImage.setOnClickListener(new GameDetailToggleListener(this));
		this.infoText.setOnClickListener(new ExpandArrowClickListener(this));
		this.commentText.setOnClickListener(new DetailClickListener(this));
		this.pointNumText.setOnClickListener(new EndorseClickListener(this));
		this.gallery.setOnItemSelectedListener(new GameDetailSpinnerListener(this));
		this.footerView.setOnClickListener(new DetailLoadClickListener(this));
	}

	// Highlights the dot for the given position; the position wraps around the dot count.
	static void updateDots(int position, Vector dots) {
		int size = dots.size();
		for (int i = 0; i < dots.size(); i++) {
			((ImageView) dots.get(i)).setImageResource(R.drawable.dot_normal);
			// Example with four dots: position 6 gives 2, and position -1 gives -1 % 4 = -1, which
			// becomes 3, so the last dot is lit. An empty vector skips the loop, so no modulo by
			// zero runs.
			int index = position % size;
			if (index < 0) {
				index += size;
			}
			if (index == i) {
				((ImageView) dots.get(i)).setImageResource(R.drawable.dot_highlight);
			}
		}
	}

	/**
	 * Makes exactly four dots, one per screenshot URL that parseGameInfo reads. Each dot goes both
	 * into pointLayout and into dotViews.
	 */
	private void initDots() {
		if (this.pointLayout != null) {
			this.pointLayout.removeAllViews();
		}
		for (int i = 0; i < 4; i++) {
			ImageView dot = new ImageView(this.context);
			dot.setImageResource(R.drawable.dot_normal);
			dot.setPadding(8, 0, 0, 0);
			this.pointLayout.addView(dot);
			this.dotViews.add(dot);
		}
	}

	/**
	 * Runs a GameDetailFetchTask with the given string on the hosting BaseActivity.
	 */
	static void runRequestTask(GameDetailViewManage manage, String s) {
		((BaseActivity) manage.context).runTask(new GameDetailFetchTask(manage, s));
	}

	/**
	 * URLEncoder turns spaces into "+", and these become "%20". For example, gid "7" with content
	 * "hi there" gives "...gid=7&content=hi%20there". If encoding fails, the raw text is used and
	 * the final replaceAll still turns its spaces into %20. gid is never encoded.
	 */
	static String buildAddCommentUrl(String gid, String content) {
		if (content != null) {
			try {
				content = URLEncoder.encode(content, "UTF-8").replace("+", "%20");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return ("http://game-api.example/GameArea/AddComments.ashx?gid=" + gid + "&content=" + content).replaceAll(" ", "%20");
	}

	/**
	 * Every item needs all six keys, because getString throws JSONException on a missing one and
	 * ends the loop. Items parsed before the failure are still appended in finally. This method
	 * does not notify the adapter, so new rows appear only after refreshComments.
	 */
	static void parseCommentList(GameDetailViewManage manage, JSONObject object) {
		try {
			JSONArray jsonArray = object.getJSONArray("Data");
			manage.newComments.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				GameCatalog.CommentItem item = new GameCatalog.CommentItem();
				item.setId(jsonObject.getString("Id"));
				item.setGameId(jsonObject.getString("GameId"));
				item.setUserId(jsonObject.getString("UserId"));
				item.setNickName(jsonObject.getString("NickName"));
				item.setComments(jsonObject.getString("Comments"));
				item.setCreateTime(jsonObject.getString("CeateTime"));
				manage.newComments.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// A short page means there is nothing more to load
			if (manage.newComments.size() < 20) {
				manage.commentListView.removeFooterView(manage.footerView);
			} else {
				manage.footerView.setVisibility(VISIBLE);
			}
			manage.comments.addAll(manage.newComments);
		}
	}

	/**
	 * A missing key throws and skips every later step, but the finally block still binds
	 * listeners, notifies the activity, refreshes the gallery and shows the list.
	 */
	static void parseGameInfo(GameDetailViewManage manage, JSONObject object) {
		try {
			JSONObject data = object.getJSONObject("Data");
			JSONObject gameInfo = data.getJSONObject("GameInfo");
			manage.gameNameText.setText(gameInfo.getString("GameName"));
			manage.downloadInfo.setGameName(gameInfo.getString("GameName"));
			manage.titleText.setText(gameInfo.getString("GameName"));
			manage.versionText.setText(gameInfo.getString("VerSion"));
			String updateTime = gameInfo.getString("UpDateTime");
			updateTime.substring(6, updateTime.length() - 2);
			manage.sizeText.setText(gameInfo.getString("GameSize"));
			// "<br>" becomes CRLF and "&nbsp;" becomes a space before the text is shortened for
			// the header.
			manage.description = gameInfo.getString("Description").replaceAll("<br>", "\r\n")
					.replaceAll("&nbsp;", " ");
			manage.infoText.setText(manage.shortenDescription(manage.description));
			manage.typeText.setText(gameInfo.getString("Gametype"));
			manage.imageUrl = gameInfo.getString("ImageUrl");
			manage.pointNumText.setText(gameInfo.getString("EndOrseNum"));
			manage.imageLoader.loadImage(manage.imageUrl, manage.gameImage);
			String imageUrl1 = gameInfo.getString("ImageUrl1");
			manage.imageUrls.add(imageUrl1);
			String imageUrl2 = gameInfo.getString("ImageUrl2");
			manage.imageUrls.add(imageUrl2);
			String imageUrl3 = gameInfo.getString("ImageUrl3");
			manage.imageUrls.add(imageUrl3);
			String imageUrl4 = gameInfo.getString("ImageUrl4");
			manage.imageUrls.add(imageUrl4);
			manage.appUrl = gameInfo.getString("GameAppUrl");
			manage.downloadInfo.setAppUrl(manage.appUrl);
			manage.packageName = gameInfo.getString("PackageName");
			manage.downloadInfo.setPackageName(manage.packageName);
			manage.className = gameInfo.getString("ClassName");
			manage.downloadInfo.setClassName(manage.className);
			manage.actionButton.setVisibility(VISIBLE);
			// Local file name is the URL text after the last '/'. For example, ".../x/game.apk"
			// gives "game.apk", and the partial-download check below looks for "game.apk.qdtmp".
			String fileName = manage.appUrl.substring(manage.appUrl.lastIndexOf('/') + 1);
			// Button label follows the download, install and running state of the game
			if (GameDownloadManager.getInstance().getTasks().containsKey(manage.appUrl)) {
				manage.actionButton.setText("\u505c\u6b62");
			} else if (((GameBaseActivity) manage.context).isPackageInstalled(manage.packageName)) {
				manage.actionButton.setText("\u8fdb\u5165\u6e38\u620f");
			} else if (((GameBaseActivity) manage.context).isFileExists(fileName)) {
				manage.actionButton.setText("\u5b89\u88c5");
			} else if (((GameBaseActivity) manage.context)
					.isFileExists(new StringBuilder(String.valueOf(fileName)).append(".qdtmp").toString())
					&& !GameDownloadManager.getInstance().getCurrentUrl().equals(manage.appUrl)) {
				manage.actionButton.setText("\u7ee7\u7eed");
			} else if (GameDownloadManager.getInstance().getCurrentUrl().equals(manage.appUrl)) {
				manage.actionButton.setText("\u505c\u6b62");
			} else {
				manage.actionButton.setText("\u4e0b\u8f7d");
			}
			// The first comment page arrives inside the same reply and goes straight into
			// comments, without the footer check used by parseCommentList.
			JSONArray commentArray = data.getJSONArray("GetGameCommentList");
			for (int i = 0; i < commentArray.length(); i++) {
				GameCatalog.CommentItem item = new GameCatalog.CommentItem();
				JSONObject commentObject = commentArray.getJSONObject(i);
				item.setId(commentObject.getString("Id"));
				item.setGameId(commentObject.getString("GameId"));
				item.setUserId(commentObject.getString("UserId"));
				item.setNickName(commentObject.getString("NickName"));
				item.setComments(commentObject.getString("Comments"));
				item.setCreateTime(commentObject.getString("CeateTime"));
				manage.comments.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			manage.bindClickListeners();
			// The cast requires the context to be a GameDetailActivity.
			if (manage.context != null) {
				((GameDetailActivity) manage.context).onGameInfoLoaded();
			}
			manage.imageUrls.size();
			manage.dotAdapter.refresh();
			manage.commentListView.setVisibility(VISIBLE);
		}
	}

	/**
	 * Makes the list redraw the comments after parseCommentList has appended a page.
	 */
	public final void refreshComments() {
		this.commentAdapter.refresh();
	}

	/**
	 * Shows the comment progress bar before starting the DetailLoadTask.
	 */
	static void runProgressRequestTask(GameDetailViewManage manage, String s) {
		manage.commentProgressBar.setVisibility(VISIBLE);
		((BaseActivity) manage.context).runTask(new DetailLoadTask(manage, s));
	}

	/**
	 * Like runProgressRequestTask but with no progress indicator, running a DetailJsonLoader
	 * instead.
	 */
	static void runBackgroundRequestTask(GameDetailViewManage manage, String s) {
		((BaseActivity) manage.context).runTask(new DetailJsonLoader(manage, s));
	}

	static String buildGameInfoUrl(String gid) {
		return "http://game-api.example/GameArea/GetNewGameInfo.ashx?gid=" + gid;
	}

	/**
	 * Example: with pageIndex 2 this gives "...gid=<gid>&pageIndex=2&pageSize=20". The page size
	 * is fixed in the text and does not come from the pageSize field.
	 */
	static String buildCommentListUrl(GameDetailViewManage manage, String gid) {
		return "http://game-api.example/GameArea/GetGameCommentList.ashx?gid=" + gid + "&pageIndex="
				+ manage.pageIndex + "&pageSize=20";
	}

	/**
	 * gid is inserted unencoded, as in the other URL builders.
	 */
	static String buildEndorseUrl(String gid) {
		return "http://game-api.example/GameArea/AddGameEndorse.ashx?gid=" + gid;
	}

	/**
	 * Lets helper classes shorten text and update the more arrow in one call.
	 */
	static String shortenDescriptionOf(GameDetailViewManage manage, String s) {
		return manage.shortenDescription(s);
	}

	// Cuts long descriptions to 60 characters and shows the "more" arrow
	private String shortenDescription(String s) {
		if (s.length() > 60) {
			this.moreImage.setVisibility(VISIBLE);
			s = new StringBuilder(String.valueOf(s.substring(0, 60))).append("...").toString();
		} else {
			this.moreImage.setVisibility(GONE);
		}
		return s;
	}

	// Creates the comment popup on first use, three times the anchor's height, then toggles it
	static void toggleCommentPopup(GameDetailViewManage manage, View view) {
		// Size is fixed when the popup is first built: the width is the screen width and the
		// height is three times the anchor height at that moment. Later calls reuse this size.
		if (manage.commentPopup == null) {
			int height = view.getHeight() * 3;
			manage.popupLayout = (RelativeLayout) manage.inflater.inflate(R.layout.game_comment_populayout, null);
			EditText commentEdit = (EditText) manage.popupLayout.findViewById(R.id.commentEdit);
			((Button) manage.popupLayout.findViewById(R.id.sendCommentBtn)).setOnClickListener(new CommentSubmitClickListener(manage, commentEdit));
			RelativeLayout layout = manage.popupLayout;
			int width = ((GameBaseActivity) manage.context).screenWidth;
			manage.commentPopup = new PopupWindow(layout, width, height);
			manage.commentPopup.setAnimationStyle(R.style.game_comment_popu);
			manage.commentPopup.setFocusable(true);
			// A background drawable together with setFocusable lets outside touches and Back
			// dismiss the popup.
			manage.commentPopup.setBackgroundDrawable(new BitmapDrawable());
			// 16 is SOFT_INPUT_ADJUST_RESIZE, so the popup resizes above the soft keyboard.
			manage.commentPopup.setSoftInputMode(16);
		}
		if (manage.commentPopup.isShowing()) {
			manage.commentPopup.dismiss();
		} else {
			manage.commentPopup.update();
			// Gravity 80 is Gravity.BOTTOM, so the popup is pinned to the bottom of the window.
			manage.commentPopup.showAtLocation(view, 80, 0, 0);
		}
	}

	/**
	 * Does nothing if the popup was never built or is already hidden.
	 */
	public final void dismissCommentPopup() {
		if (this.commentPopup != null && this.commentPopup.isShowing()) {
			this.commentPopup.dismiss();
		}
	}
}
