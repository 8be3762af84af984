package com.jaltelio.QDReader.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.sinaweibo.SinaShareHelper;
import com.jaltelio.QDReader.NetworkApi.ChannelDataLoader;
import com.jaltelio.QDReader.core.CustomImageLoader;
import com.jaltelio.QDReader.NetworkApi.DownloadFileHelper;
import com.jaltelio.QDReader.model.ReadingRecord;
import com.jaltelio.QDReader.tencentweibo.OAuthV2AuthorizeWebView;
import com.jaltelio.QDReader.tencentweibo.WeiboConfig;
import com.jaltelio.QDReader.tencentweibo.WeiboShare;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader_C6080.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comment text typed here may carry emoji tags of the form "[fn=N]", with N counting from 1;
 * parseEmojiHtml turns them back into images when comments are shown.
 */
public final class ForumView extends LinearLayout
                                  implements TextWatcher,
                                  AdapterView.OnItemClickListener {
	ForumListAdapter listAdapter;
	SimpleDateFormat dateFormat;
	/**
	 * Stays null until the forum data has been loaded; loadSettings starts the first load only
	 * while it is null.
	 */
	JSONArray jsonData;
	private ArrayList emojiItems;
	private SimpleAdapter emojiAdapter;
	private GridView emojiGrid;
	private InputMethodManager inputMethodManager;
	/**
	 * Height in pixels of the emoji grid, set in initEmojiGrid to 38% of screenHeight.
	 */
	private int emojiPanelHeight;
	private int screenHeight;
	private ImageView faceButton;
	LinearLayout loadingLayout;
	PullToRefreshListView forumListView;
	LinearLayout footerView;
	TextView footerName;
	Button submitButton;
	EditText commentInput;
	WeiboShare tencentWeibo;
	/**
	 * 1 while qqShareView shows the bright icon and 0 while it shows the dark one; it is set
	 * together with that icon's tag and background.
	 */
	private int tencentShared;
	private TextView sinaShareView;
	private TextView qqShareView;
	/**
	 * Same 0/1 rule as tencentShared, for sinaShareView.
	 */
	private int sinaShared;
	private com.weibo.sdk.android.$000000000000000000000 weiboApi;
	com.weibo.sdk.android.$OOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2 weiboAuth;
	int forumType;
	LayoutInflater inflater;
	/**
	 * Page number for loading, starting at 1 and raised by loadNextPage.
	 */
	int pageIndex;
	BaseActivity activity;
	ArrayList dataList;
	ChannelDataLoader dataLoader;
	boolean noImageMode;
	Html.ImageGetter imageGetter;
	Handler handler;
	SinaShareHelper sessionManager;
	private CustomImageLoader avatarLoader;

	public ForumView(Context context, int forumType) {
		super(context);
		this.handler = new ForumHandler(this);
		this.imageGetter = new EmojiImageGetter(this);
		this.avatarLoader = new CustomImageLoader(
				(BaseActivity) context);
		this.avatarLoader.defaultImageResId = R.drawable.user_default;
		this.activity = ((BaseActivity) context);
		this.forumType = forumType;
		this.sessionManager = new SinaShareHelper(this.activity);
		this.sessionManager.setCallback(new SessionCallback(this));

		this.tencentWeibo = new WeiboShare(this.activity);

		this.inflater = LayoutInflater.from(this.activity);
		// The layout is inflated and added before any findViewById call, because every view looked
		// up below lives inside it.
		LinearLayout v = (LinearLayout) this.inflater.inflate(
				R.layout.showbook_forum, null);
		addView(v, new LinearLayout.LayoutParams(-1, -1));

		this.weiboApi = com.weibo.sdk.android.$000000000000000000000.$OOOOOOOOOOOOOOOO("YOUR_WEIBO_APP_KEY",
				"http://redirect.example");

		this.loadingLayout = ((LinearLayout) v
				.findViewById(R.id.bookstore_loading));
		this.forumListView = ((PullToRefreshListView) v
				.findViewById(R.id.showbook_forum_list));
		this.commentInput = ((EditText) v
				.findViewById(R.id.showbook_forum_edittext));
		this.submitButton = ((Button) v
				.findViewById(R.id.showbook_forum_submit));

		WeiboConfig.getInstance().init();
		this.sinaShareView = ((TextView) findViewById(R.id.sina));

		String sinaToken = null;
		long sinaExpiresTime = 0L;

		// A stored token is read only when the helper already holds a user with a positive id;
		// otherwise the token stays null and the icon below starts dark.
		if ((this.sessionManager.userInfo != null)
				&& (this.sessionManager.userInfo.userId > 0L)) {
			ReadingRecord record = this.activity.getDataAccess()
					.getReadingRecord(
							this.sessionManager.userInfo.userId);
			sinaToken = record.sinaToken;
			sinaExpiresTime = record.sinaExpireTime;
		}
		String tencentToken = null;
		long tencentExpiresTime = 0L;

		if ((this.tencentWeibo.userInfo != null)
				&& (this.tencentWeibo.userInfo.userId > 0L)) {
			ReadingRecord record = this.activity.getDataAccess()
					.getReadingRecord(
							this.tencentWeibo.userInfo.userId);
			tencentToken = record.tencentToken;
			tencentExpiresTime = record.tencentExpireTime;
		}

		// A token counts as usable only if it is non-empty and its expiry is still in the future;
		// an expiry equal to the current time already counts as expired. The tag always matches
		// the background, so other code can read the shown icon from getTag.
		if ((sinaToken == null)
				|| ("".equals(sinaToken))
				|| (sinaExpiresTime <= System.currentTimeMillis())) {
			this.sinaShareView.setTag(Integer
					.valueOf(R.drawable.sina_small_icon_dark));
			this.sinaShareView
					.setBackgroundResource(R.drawable.sina_small_icon_dark);
			this.sinaShared = 0;
		} else {
			this.sinaShareView.setTag(Integer
					.valueOf(R.drawable.sina_small_icon_bright));
			this.sinaShareView
					.setBackgroundResource(R.drawable.sina_small_icon_bright);
			this.sinaShared = 1;
		}

		this.qqShareView = ((TextView) findViewById(R.id.qq));
		if ((tencentToken == null) || ("".equals(tencentToken))
				|| (tencentExpiresTime <= System.currentTimeMillis())) {
			this.qqShareView.setTag(Integer
					.valueOf(R.drawable.tencent_small_icon_dark));
			this.qqShareView
					.setBackgroundResource(R.drawable.tencent_small_icon_dark);
			this.tencentShared = 0;
		} else {
			this.qqShareView.setTag(Integer
					.valueOf(R.drawable.tencent_small_icon_bright));
			this.qqShareView
					.setBackgroundResource(R.drawable.tencent_small_icon_bright);
			this.tencentShared = 1;
		}
		this.sinaShareView.setOnClickListener(new SinaShareClickListener(this));
		this.qqShareView.setOnClickListener(new TencentShareClickListener(this));

		// screenHeight must be set before initEmojiGrid runs, since the emoji panel height is
		// derived from it.
		this.screenHeight = this.activity.getResources().getDisplayMetrics().heightPixels;
		this.faceButton = ((ImageView) findViewById(R.id.faceBt));
		this.faceButton.setTag(Integer.valueOf(R.drawable.biaoqing));
		this.submitButton.setOnClickListener(new SubmitClickListener(this));

		// This local manager is used only by the two layout buttons; the field of the same name is
		// assigned in initEmojiGrid.
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		findViewById(R.id.showbook_forum_layout1_button1)
				.setOnClickListener(
						new ForumButton1ClickListener(this,
								inputMethodManager));

		findViewById(R.id.showbook_forum_layout1_button2)
				.setOnClickListener(
						new ForumButton2ClickListener(this, inputMethodManager));

		this.commentInput.setOnClickListener(new CommentInputClickListener(this));

		// Runs after commentInput and faceButton are found, because it attaches touch and text
		// listeners to commentInput.
		initEmojiGrid();

		this.faceButton.setOnClickListener(new FaceButtonClickListener(this));

		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm");
		TextView tv = (TextView) this.loadingLayout
				.findViewById(R.id.current_action);
		tv.setText(tv.getText() + "\n" + this.activity.getLoadingText());
		// The loading panel is shown and the list hidden until the first data arrives.
		this.loadingLayout.setVisibility(View.VISIBLE);
		this.forumListView.setVisibility(View.GONE);
		this.dataLoader = new ChannelDataLoader(this.activity);
		this.pageIndex = 1;

		this.footerView = ((LinearLayout) this.inflater.inflate(
				R.layout.bookstore_booklist_footer, null));
		this.forumListView.addFooterView(this.footerView);
		// The footer is added as a list footer, and clicking it is handled by FooterClickListener.
		FooterClickListener tool = new FooterClickListener(this);
		this.footerView.setOnClickListener(tool);
		this.footerName = ((TextView) this.footerView
				.findViewById(R.id.bookstore_booklist_footer_name));
		this.dataList = new ArrayList();
		this.forumListView.setOnItemClickListener(new ForumItemClickListener(this));
		this.forumListView.setOnRefreshListener(new ForumRefreshListener(this));
	}

	// Accessors used by the listener and task classes of this view.
	static GridView getEmojiGrid(ForumView forumView) {
		return forumView.emojiGrid;
	}

	static InputMethodManager getInputMethodManager(ForumView forumView) {
		return forumView.inputMethodManager;
	}

	static void setInputMethodManager(ForumView forumView, InputMethodManager manager) {
		forumView.inputMethodManager = manager;
	}

	static TextView getSinaShareView(ForumView forumView) {
		return forumView.sinaShareView;
	}

	static TextView getQqShareView(ForumView forumView) {
		return forumView.qqShareView;
	}

	static ImageView getFaceButton(ForumView forumView) {
		return forumView.faceButton;
	}

	static void clearSinaShared(ForumView forumView) {
		forumView.sinaShared = 0;
	}

	static int getSinaShared(ForumView forumView) {
		return forumView.sinaShared;
	}

	static void clearTencentShared(ForumView forumView) {
		forumView.tencentShared = 0;
	}

	static int getTencentShared(ForumView forumView) {
		return forumView.tencentShared;
	}

	static CustomImageLoader getAvatarLoader(ForumView forumView) {
		return forumView.avatarLoader;
	}

	public final void loadSettings() {
		// noImageMode is true only for the stored value "1", compared without regard to case; any
		// other value, or the default "0", gives false.
		if (SettingsStore.getString(
				activity.getDataAccess(),
				"SettingBookStoreNoImage",
				"0").equalsIgnoreCase("1")) {
			noImageMode = true;
		} else {
			noImageMode = false;
		}

		// Calling this again after data has loaded refreshes only the setting and starts no new
		// load.
		if (jsonData == null) {
			activity.runTask(new LoadForumTask(this));
		}
	}

	public final void loadNextPage() {
		// The page number is raised before the task is started, so the first call moves it from 1
		// to 2.
		this.pageIndex += 1;
		this.activity.runTask(new LoadNextPageTask(this));
	}

	static Spanned parseEmojiHtml(ForumView forumView, String htmlText) {
		// Each "[fn=N]" tag becomes an img element whose source is the digits alone, so "[fn=12]"
		// becomes "<img src='12' />" and Html.fromHtml passes "12" to imageGetter.
		htmlText = htmlText.replaceAll("\\[fn=(\\d+)\\]", "<img src='$1' />");
		return Html.fromHtml(htmlText, forumView.imageGetter, null);
	}

	public final void refreshCommentList() {
		// The adapter is created once, on the first call; later calls only tell it that the data
		// changed.
		if (this.listAdapter == null) {
			this.listAdapter = new ForumListAdapter(this, (byte) 0);
			this.forumListView.setAdapter(this.listAdapter);
		}
		this.listAdapter.notifyDataSetChanged();
	}

	private void initEmojiGrid() {
		this.emojiItems = new ArrayList();
		// Builds 60 grid cells, one map per emoji id, so EmojiResources.emojiIds must have at
		// least 60 entries. The "itemImage" key is bound to R.id.emoji_image by the adapter below.
		for (int i = 0; i < 60; i++) {
			Map map = new HashMap();
			map.put("itemImage", EmojiResources.emojiIds[i]);
			this.emojiItems.add(map);
		}

		this.emojiGrid = ((GridView) findViewById(R.id.emoji_content_gridview));
		this.emojiAdapter = new SimpleAdapter(this.activity,
				this.emojiItems, R.layout.fans_emoji_gridview_item,
				new String[] { "itemImage" }, new int[] { R.id.emoji_image });
		this.emojiGrid.setAdapter(this.emojiAdapter);
		this.emojiGrid.setOnItemClickListener(this);
		this.inputMethodManager = ((InputMethodManager) this.activity
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		// The result is truncated to an int; for example, a 1920-pixel screen gives 1920 × 0.38 =
		// 729.6, so the panel is 729 pixels high.
		this.emojiPanelHeight = ((int) (this.screenHeight * 0.38D));

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.emojiGrid
				.getLayoutParams();
		layoutParams.height = this.emojiPanelHeight;
		this.emojiGrid.setLayoutParams(layoutParams);
		this.commentInput.setOnTouchListener(new CommentTouchListener(this));

		this.commentInput.addTextChangedListener(this);
	}

	/**
	 * Turns a tapped grid cell into an emoji tag with an image span over it and appends it to the
	 * comment box.
	 */
	public final void onItemClick(AdapterView arg0, View arg1, int position,
			long id) {
		// The bitmap index wraps by the array length, while the tag number is position + 1, which
		// is the 1-based number that parseEmojiHtml later reads back.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				EmojiResources.emojiIds[(position % EmojiResources.emojiIds.length)].intValue());

		ImageSpan imageSpan = new ImageSpan(this.activity, bitmap);
		// For example, position 11 gives "[fn=12]": four characters of prefix, two digits and the
		// bracket make 7, so the span ends at 7. The flag value 33 is
		// Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
		String tempStr = "[fn=" + (position + 1) + "]";
		SpannableString spannableString = new SpannableString(tempStr);
		// The span covers the whole "[fn=N]" tag, whose length depends on the digits of N.
		if (position + 1 < 10)
			spannableString.setSpan(imageSpan, 0, 6, 33);
		else if ((position + 1 >= 10) && (position + 1 < 100))
			spannableString.setSpan(imageSpan, 0, 7, 33);
		else {
			spannableString.setSpan(imageSpan, 0, 8, 33);
		}
		this.commentInput.append(spannableString);
	}

	public final void afterTextChanged(Editable arg0) {
	}

	public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	public final void onTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the emoji panel is open, Back first hides the keyboard and closes the panel, and
		// returns true so the event goes no further. Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.emojiGrid.getVisibility() == View.VISIBLE)) {
			this.inputMethodManager.hideSoftInputFromWindow(activity
					.getCurrentFocus().getWindowToken(), 2);
			this.emojiGrid.setVisibility(View.GONE);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public final void initWeiboAuth() {
		// weiboAuth is built from weiboApi and handed sessionManager; onSinaActivityResult
		// forwards results only after this method has set it.
		this.weiboAuth = new com.weibo.sdk.android.$OOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2(this.activity, this.weiboApi);
		this.weiboAuth.$OOOOOOOOOOOOOOOO(this.sessionManager);
	}

	public final void startTencentAuth() {
		// Request code 2 must match the value that onTencentActivityResult checks. Any oauth
		// already held is passed along to the authorize screen.
		Intent it = new Intent(this.activity, OAuthV2AuthorizeWebView.class);
		if (this.tencentWeibo.oauth != null) {
			it.putExtra("oauth", this.tencentWeibo.oauth);
		}
		this.activity.startActivityForResult(it, 2);
	}

	public final void markSinaShared() {
		// Switches the Sina icon to bright and sets the flag, mirroring the valid-token branch of
		// the constructor.
		this.sinaShareView.setTag(Integer.valueOf(R.drawable.sina_small_icon_bright));
		this.sinaShareView.setBackgroundResource(R.drawable.sina_small_icon_bright);
		this.sinaShared = 1;

	}

	public final void markTencentShared() {
		this.qqShareView.setTag(Integer.valueOf(R.drawable.tencent_small_icon_bright));
		this.qqShareView.setBackgroundResource(R.drawable.tencent_small_icon_bright);
		this.tencentShared = 1;
	}

	public final void onSinaActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Results that arrive before initWeiboAuth has run are ignored.
		if (this.weiboAuth != null)
			this.weiboAuth.$OOOOOOOOOOOOOOOO(requestCode, resultCode, data);
	}

	public final void onTencentActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Runs only for request code 2 that comes back with the authorize screen's RESULT_CODE;
		// all other results are dropped.
		if ((requestCode == 2) && (resultCode == OAuthV2AuthorizeWebView.RESULT_CODE)) {
			this.tencentWeibo.oauth = ((com.tencent.weibo.$OOOOOOOOOOOOOOOOOOO.$OOOOOOOOOOOOOOOO_2) data
					.getExtras().getSerializable("oauth"));
			// The toast, saving the account and the download run only when this check on the
			// returned oauth gives 0. Loading and updating the account and lighting the icon
			// happen after either outcome.
			if (this.tencentWeibo.oauth.$$OOOOOOOOOOOO() == 0)
			{
				Toast.makeText(this.activity.getApplicationContext(), "登录成功",
						0).show();
				this.tencentWeibo.saveAccount();
				DownloadFileHelper.download(
						this.activity,
						this.tencentWeibo.accountData);
			}
			this.tencentWeibo.loadAccount();

			this.tencentWeibo.updateAccount();

			markTencentShared();
		}
	}

	static void submitComment(ForumView forumView) {
		String comment = forumView.commentInput.getText().toString();
		// An empty comment shows a prompt and starts no task.
		if (comment.length() <= 0) {
			forumView.activity.toastHelper.show(
					forumView.activity, "请输入您要发表的评论", 0);
		} else {
			String weiboContent = comment;
			// The shared text is cut to the first 30 characters, so a 45-character comment shares
			// characters 0 to 29; the full comment is passed to the task as well.
			if (comment.length() > 30) {
				weiboContent = comment.substring(0, 30);
			}

			// The dialog is stored on the activity and is indeterminate and cancelable.
			forumView.activity.progressDialog = ProgressDialog
					.show(forumView.activity, null,
							"正在发表评论,请稍候...\n"
									+ forumView.activity
											.getLoadingText(), true,
							true);
			forumView.activity.runTask(new SubmitCommentTask(
					forumView, weiboContent, comment));
		}
	}

	public final void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) this.activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Does nothing when commentInput is null.
		if (this.commentInput != null)
			inputMethodManager.hideSoftInputFromWindow(
					this.commentInput.getWindowToken(), 0);
	}

	public final void voteOption(JSONObject jo, int voteId, int choice) {
		try {
			// A missing "isVote" key, or a false value, lets the vote go ahead. An already-voted
			// entry shows a toast and returns before any task is started.
			if ((jo.has("isVote")) && (jo.getBoolean("isVote"))) {
				Toast.makeText(this.activity, "已经投过票了!", 0).show();
				jo.put("isVote", true);
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.activity.runTask(new VoteTask(this, jo, voteId, choice));
	}
}
