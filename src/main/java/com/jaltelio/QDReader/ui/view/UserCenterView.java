/*
 * Builds and fills the user-center profile screen: the header with nickname, balances, level and
 * check-in state, the ticket and monthly-bag panels, the gift gallery and the server-defined
 * "super buttons". The constructor inflates the layout, looks up every widget and hands all
 * clickable ones the same listener instance. refresh and bindUserCenter start background runnables
 * through the activity's runTask. bindUserInfo, bindGiftGallery and bindSuperButtons then draw
 * whatever those runnables stored in userInfo and giftList. Changing the avatar runs
 * showProfileMenu, then showPhotoChooser, then handlePhotoResult, which crops when it can, writes
 * a JPEG under temp/ and starts UploadImageTask; all of these rely on headImageName, which
 * resolveHeadImage sets during bindUserInfo.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.NetworkApi.ChannelDataLoader;
import com.jaltelio.QDReader.util.TextHelper;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity;
import com.jaltelio.QDReader.ui.v3.BookStore_UserCenter_ChargeLogActivity;
import com.jaltelio.QDReader.ui.v3.BookStore_UserCenter_ConsumeLogActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.view.DownLoadAppView;
import com.jaltelio.QDReader_C6080.R;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人中心的主View
 */
public final class UserCenterView extends LinearLayout {

	public boolean enabled = true;

	Handler handler = new UserCenterHandler(this);

	/**
	 * 上下文对象
	 */
	UserCenterActivity activity;

	/**
	 * 当前上下文的LayoutInflater对象
	 */
	LayoutInflater inflater;

	/**
	 * 父类UserCenter的Tab切换对象
	 */
	public com.jaltelio.QDReader.ui.v3.view.UserCenterView tabSwitcher;
	/**
	 * 全局Application
	 */
	BaseApplication application;

	/**
	 * 用户资料
	 */
	public JSONObject userInfo;
	/**
	 * 画廊数据
	 */
	JSONArray giftList;

	/** The personal recommendations (UserRecommendAdapter's rows). */
	JSONArray recommendList;

	/**
	 * The balance at the last load, and whether a charge was made since: a higher balance then
	 * tells the user the charge has arrived.
	 */
	int minBalance;
	boolean notifiedDeposit;
	/**
	 * 书城无图模式
	 */
	boolean noImageSetting;
	/**
	 * 今天是否已签到
	 */
	boolean checkedInToday = false;
	/**
	 * Created first in the constructor, before any widget is wired, and shared by every clickable
	 * view.
	 */
	View.OnClickListener clickListener;

	public int selectedIndex = -1;

	/**
	 * 当前选中的标签
	 */
	public int currentTab = 0;

	public String photoName = null;

	/**
	 * 图片加载器
	 */
	private ChannelDataLoader imageLoader;
	/**
	 * 内容的布局
	 */
	LinearLayout contentLayout;

	RelativeLayout imgLayout;
	/**
	 * 头像布局的头像
	 */
	ImageView avatarImage;

	/**
	 * 头像布局的昵称
	 */
	TextView nicknameText;

	TextView myTicketText;

	TextView recommendText;

	LinearLayout upgradeLayout;

	LinearLayout myTicketContainer;

	ImageView myTicketArrow;

	TextView weekdayText;

	LinearLayout myTicketLayout;

	RelativeLayout bagLayout;

	ImageView splitLine;

	DownLoadAppView downloadAppView;

	/**
	 * Created lazily by handlePhotoResult and checkUploadable just before a task that needs it is
	 * started.
	 */
	com.jaltelio.QDReader.NetworkApi.ImageUploader imageUploader;

	/**
	 * Holds the dialog shown while an upload or an upload check runs; getProgressDialog exposes it
	 * to other classes in the package.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Set only by resolveHeadImage. Its value names the cached avatar file, the crop output file
	 * and the temp upload file, so photo handling expects bindUserInfo to have run first.
	 */
	private String headImageName = null;

	public Button recommendButton;

	TextView settingText;

	ImageView settingNoticeImage;

	/**
	 * 签到布局
	 */
	FrameLayout signLayout;

	/**
	 * 签到状态
	 */
	TextView signText;

	/**
	 * 连续签到的天数
	 */
	TextView signDaysText;

	/**
	 * Ends with a slash, so a file name can be appended directly, as the crop "output" URIs do.
	 */
	String cameraDirectory = null;

	/**
	 * Set from outside through setCameraFile; case 115 of handlePhotoResult reads the captured
	 * picture from it.
	 */
	private File cameraFile;

	/**
	 * Non-null only while the cached avatar file named by headImageName exists on disk.
	 */
	String headImagePath = null;

	/**
	 * 头像布局的余额
	 */
	TextView balanceText;

	/**
	 * 头像布局的移动币余额
	 */
	TextView charge2Text;

	TextView chargeText;

	Button logoutButton;

	/**
	 * 升级按钮
	 */
	Button upgradeButton;

	/**
	 * 充值记录按钮
	 */
	TextView chargeLogText;

	/**
	 * 消费记录按钮
	 */
	TextView historyText;

	/**
	 * 画廊
	 */
	Gallery giftGallery;

	/**
	 * 购买包月包按钮
	 */
	Button buyBagButton;

	/**
	 * 月票
	 */
	TextView monthVoteText;

	ImageView levelImage;
	/**
	 * 主站票
	 */
	TextView mainTicketText;

	/**
	 * 女生站票
	 */
	TextView girlTicketText;
	/**
	 * 文学站票
	 */
	TextView literatureTicketText;
	/**
	 * 超级按钮容器
	 */
	LinearLayout superButtonContainer;
	/**
	 * 书包信息
	 */
	TextView bagText;
	/**
	 * 书包到期时间
	 */
	TextView bagExpireText;
	/**
	 * 读过的书
	 */
	TextView readHistoryText;

	/**
	 * 头像裁剪尺寸
	 */
	private final int imageSize = 200;
	/**
	 * Created lazily by refresh or bindUserCenter, whichever runs first.
	 */
	com.jaltelio.QDReader.NetworkApi.ChannelDataManager userCenterLoader;

	/**
	 * Parsed from the stored SettingUserToken; its fileId is the prefix that resolveHeadImage
	 * looks for among cached files.
	 */
	com.jaltelio.QDReader.model.DownloadRecord userModel;

	GiftAdapter giftAdapter;

	/**
	 * The last popup shown by showBottomPopup or showTopPopup, kept so a touch on this view or
	 * dismissPopup can close it.
	 */
	PopupWindow popupWindow;

	private EditText inputText;

	/** The reading-card code typed in the exchange dialog; ExchangeRunnable sends it. */
	String actionCode;

	String title;

	/**
	 * Created on the first bind that finds a SuperButtonList, then reused for later binds.
	 */
	SuperButtonBinder superButtonBinder;

	/**
	 * These static helpers give other classes in the package access to private fields and to
	 * selectTab; each takes the target view as its first argument.
	 */
	static ChannelDataLoader getImageLoader(UserCenterView view) {
		return view.imageLoader;
	}

	static EditText getInputText(UserCenterView view) {
		return view.inputText;
	}

	static void setInputText(UserCenterView view, EditText text) {
		view.inputText = text;
	}

	/**
	 * The context must be a UserCenterActivity, because it is cast directly and any other context
	 * throws ClassCastException.
	 */
	public UserCenterView(Context context, com.jaltelio.QDReader.ui.v3.view.UserCenterView view) {
		super(context);
		clickListener = new UserCenterClickListener(this);
		this.activity = (UserCenterActivity) context;
		this.tabSwitcher = view;
		if (com.jaltelio.QDReader.util.SdCardUtil.isSdCardAvailable()) { // 获取存储卡目录
			// The picture directory falls back to internal storage when no card is present, so
			// cameraDirectory is always set before any crop intent uses it.
			cameraDirectory = Environment.getExternalStorageDirectory().toString() + "/";
		} else {
			// Without a card the pictures go under the app's own files directory.
			cameraDirectory = context.getFilesDir().toString() + "/";
		}
		//拍照需要的目录
		cameraDirectory += "DCIM/Camera/";
		application = (BaseApplication) this.activity.getApplication();
		imageLoader = new ChannelDataLoader(this.activity);
		this.inflater = LayoutInflater.from(this.activity);
		// The layout is inflated with a null root, so the layout parameters of its root element
		// are not applied. The FILL_PARENT params passed to addView below size it instead.
		contentLayout = (LinearLayout) this.inflater.inflate(R.layout.bookstore_usercenter_profile_xml, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.addView(contentLayout, lp);
		downloadAppView = (DownLoadAppView) contentLayout.findViewById(R.id.down_load_view);
		avatarImage = (ImageView) contentLayout.findViewById(R.id.bookstore_usercenter_img);
		nicknameText = (TextView) contentLayout.findViewById(R.id.bookstore_usercenter_nickname);
		balanceText = (TextView) contentLayout.findViewById(R.id.bookstore_usercenter_balance);
		charge2Text = (TextView) contentLayout.findViewById(R.id.bookstore_usercenter_mobilecharge);
		chargeText = (TextView) contentLayout.findViewById(R.id.bookstore_usercenter_charge);
		logoutButton = (Button) contentLayout.findViewById(R.id.bookstore_usercenter_logout);
		upgradeButton = (Button) contentLayout.findViewById(R.id.upgrade);
		chargeLogText = (TextView) contentLayout.findViewById(R.id.bookstore_usercenter_chargelog);
		historyText = (TextView) contentLayout.findViewById(R.id.bookstore_usercenter_history);
		giftGallery = (Gallery) contentLayout.findViewById(R.id.gallery);
		buyBagButton = (Button) contentLayout.findViewById(R.id.buy_bag_btn);
		monthVoteText = (TextView) contentLayout.findViewById(R.id.bookstore_usercenter_monthvote);
		levelImage = (ImageView) contentLayout.findViewById(R.id.bookstore_usercenter_level);
		mainTicketText = (TextView) contentLayout.findViewById(R.id.main_ticket);
		girlTicketText = (TextView) contentLayout.findViewById(R.id.girl_ticket);
		literatureTicketText = (TextView) contentLayout.findViewById(R.id.literature_ticket);
		superButtonContainer = (LinearLayout) contentLayout.findViewById(R.id.bookstore_usercenter_container);
		bagText = (TextView) contentLayout.findViewById(R.id.bookstore_usercenter_bag);
		bagExpireText = (TextView) contentLayout.findViewById(R.id.bookstore_usercenter_bag_lasttime);
		bagLayout = (RelativeLayout) contentLayout.findViewById(R.id.bookstore_usercenter_bag_layout);
		readHistoryText = (TextView) contentLayout.findViewById(R.id.usercenter_read_history);
		recommendText = (TextView) contentLayout.findViewById(R.id.bookstore_gexingtuijian);
		splitLine = (ImageView) contentLayout.findViewById(R.id.v3_bookstore_usercenter_splitline);
		myTicketText = (TextView) contentLayout.findViewById(R.id.bookstore_usercenter_myticket);
		myTicketLayout = (LinearLayout) contentLayout.findViewById(R.id.myticket_layout);
		upgradeLayout = (LinearLayout) contentLayout.findViewById(R.id.bookstore_usercenter_upgrade);
		myTicketContainer = (LinearLayout) contentLayout.findViewById(R.id.bookstore_usercenter_myticket_layout);
		myTicketArrow = (ImageView) contentLayout.findViewById(R.id.bookstore_usercenter_myticket_arrow);
		weekdayText = (TextView) contentLayout.findViewById(R.id.bookstore_usercenter_righttime);
		recommendButton = (Button) contentLayout.findViewById(R.id.btnRecommend);
		settingText = (TextView) contentLayout.findViewById(R.id.usercenter_setting_btn);
		settingNoticeImage = (ImageView) contentLayout.findViewById(R.id.usercenter_setting_btn_notice);
		signLayout = (FrameLayout) contentLayout.findViewById(R.id.bookstore_usercenter_sign_layout);
		signText = (TextView) contentLayout.findViewById(R.id.bookstore_usercenter_sign_txt);
		signDaysText = (TextView) contentLayout.findViewById(R.id.bookstore_usercenter_sign_days);
		imgLayout = (RelativeLayout) contentLayout.findViewById(R.id.usercenter_img_layout);
		// The upgrade button, level badge and bag panel start hidden; bindUserInfo shows them once
		// it knows the user's type and bag data.
		upgradeButton.setVisibility(GONE);
		levelImage.setVisibility(GONE);
		bagLayout.setVisibility(GONE);
		chargeText.setOnClickListener(clickListener);
		logoutButton.setOnClickListener(clickListener);
		avatarImage.setOnClickListener(clickListener);
		upgradeButton.setOnClickListener(clickListener);
		buyBagButton.setOnClickListener(clickListener);
		chargeLogText.setOnClickListener(clickListener);
		historyText.setOnClickListener(clickListener);
		recommendText.setOnClickListener(clickListener);
		readHistoryText.setOnClickListener(clickListener);
		myTicketText.setOnClickListener(clickListener);
		upgradeLayout.setOnClickListener(clickListener);
		myTicketContainer.setOnClickListener(clickListener);
		weekdayText.setOnClickListener(clickListener);
		recommendButton.setOnClickListener(clickListener);
		settingText.setOnClickListener(clickListener);
		signLayout.setOnClickListener(clickListener);
		imgLayout.setOnClickListener(clickListener);
		contentLayout.findViewById(R.id.read_card_layout).setOnClickListener(clickListener);
		giftGallery.setOnItemClickListener(new GiftItemClickListener(this));
		giftGallery.setVisibility(GONE);
		// The first child of the content is hidden until refresh or bindUserInfo makes it visible,
		// so nothing half-filled appears before data loads.
		contentLayout.getChildAt(0).setVisibility(View.GONE);
	}

	static String getHeadImageName(UserCenterView view) {
		return view.headImageName;
	}

	static ProgressDialog getProgressDialog(UserCenterView view) {
		return view.progressDialog;
	}

	static File getCameraFile(UserCenterView view) {
		return view.cameraFile;
	}

	static void setCameraFile(UserCenterView view, File file) {
		view.cameraFile = file;
	}

	/**
	 * Exposes the private selectTab so that listeners outside this class can switch tabs.
	 */
	static void switchTab(UserCenterView view, int tab) {
		view.selectTab(tab);
	}

	/**
	 * 切换推荐与阅读历史标签
	 */
	private void selectTab(int tab) {
		// Tab 0 is the recommendation tab; any other value selects reading history. The selected
		// label is disabled so it cannot be clicked again, and tabSwitcher is told to switch its
		// own page.
		if (tab == 0) {
			recommendText.setEnabled(false);
			readHistoryText.setEnabled(true);
			recommendText.setTextColor(Color.BLACK);
			readHistoryText.setTextColor(Color.DKGRAY);
			tabSwitcher.selectTab(0);
		} else {
			recommendText.setEnabled(true);
			readHistoryText.setEnabled(false);
			recommendText.setTextColor(Color.DKGRAY);
			readHistoryText.setTextColor(Color.BLACK);
			tabSwitcher.selectTab(1);
		}
	}

	static void bindUserCenter(UserCenterView view) {
		// The loader is created lazily, the same way refresh does it, so whichever of the two runs
		// first creates it.
		if (view.userCenterLoader == null) {
			view.userCenterLoader = new com.jaltelio.QDReader.NetworkApi.ChannelDataManager(view.activity);
		}
		view.activity.runTask(new LoadUserInfoRunnable(view));
	}

	public void refresh() {
		if (userCenterLoader == null) {
			userCenterLoader = new com.jaltelio.QDReader.NetworkApi.ChannelDataManager(activity);
		}
		// A refresh makes the header visible, resets to the recommendation tab, shows the
		// switcher's loading layout and only then starts the background load.
		contentLayout.getChildAt(0).setVisibility(View.VISIBLE);
		currentTab = 0;
		selectTab(currentTab);
		tabSwitcher.loadingLayout.setVisibility(View.VISIBLE);
		activity.runTask(new RefreshRunnable(this));
		// Each of the five ad slots gets its own position name before loadAd, so every slot asks
		// for a different placement.
		AdView ad1 = (AdView) contentLayout.findViewById(R.id.bookstore_usercenter_ad1);
		AdView ad2 = (AdView) contentLayout.findViewById(R.id.bookstore_usercenter_ad2);
		AdView ad3 = (AdView) contentLayout.findViewById(R.id.bookstore_usercenter_ad3);
		AdView ad4 = (AdView) contentLayout.findViewById(R.id.bookstore_usercenter_ad4);
		AdView ad5 = (AdView) contentLayout.findViewById(R.id.bookstore_usercenter_ad5);
		ad1.setAdPosition("usercentertop");
		ad1.loadAd();
		ad2.setAdPosition("usercenter");
		ad2.loadAd();
		ad3.setAdPosition("usercenter1");
		ad3.loadAd();
		ad4.setAdPosition("usercenter2");
		ad4.loadAd();
		ad5.setAdPosition("usercenter3");
		ad5.loadAd();
		// The settings button shows its notice dot exactly when BookStoreView reports a new
		// notice, and hides it otherwise.
		if (com.jaltelio.QDReader.NetworkApi.BookStoreView.hasNewNotice() == true) {
			settingNoticeImage.setVisibility(View.VISIBLE);
		} else {
			settingNoticeImage.setVisibility(View.GONE);
		}
	}

	/**
	 * 绑定用户资料
	 */
	static void bindUserInfo(UserCenterView view) {
		// Does nothing at all when userInfo is null, not even the no-image setting update at the
		// end.
		if (view.userInfo != null) {
			// Any JSON error, for example a missing NickName or Balance read with getString, skips
			// every later step of the binding. The no-image setting below the catch is still read.
			try {
				view.contentLayout.getChildAt(0).setVisibility(View.VISIBLE);
				view.nicknameText.setText(view.userInfo.getString("NickName"));
				view.balanceText.setText(Html.fromHtml("书币：<font color='red'>" + view.userInfo.getString("Balance") + "</font> 点"));
				// 读取图片
				view.resolveHeadImage(view.activity.application);
				String tpath = view.activity.application.getAppHelper().getDirectory() + view.headImageName;
				File dir = new File(tpath);
				if (dir.exists()) {
					view.headImagePath = tpath;
				} else {
					view.headImagePath = null;
				}
				// A local cached avatar is preferred; only when none exists is the picture fetched
				// through the image loader.
				if (view.headImagePath != null && view.headImagePath.length() > 0) {
					Bitmap bm = BitmapFactory.decodeFile(view.headImagePath);
					view.avatarImage.setVisibility(View.VISIBLE);
					view.avatarImage.setImageBitmap(bm);
				} else {
					String headImage = view.userInfo.getString("HeadImage");
					// A HeadImage equal to the site's default placeholder path is swapped for a
					// fixed image address; any other value is loaded exactly as given.
					if (headImage != null && headImage.equals("/Images/head100x100.gif")) {
						view.imageLoader.loadImage("http://images.example/Images/UserImages/100x100/1.jpg", view.avatarImage);
					} else {
						view.imageLoader.loadImage(headImage, view.avatarImage);
					}
				}
				// The mobile-currency line and the split line appear only on that distribution
				// channel. A missing MobileCharge throws inside the try and ends the binding.
				if (view.application.isMmMarketChannel() == true) {
					view.splitLine.setVisibility(View.VISIBLE);
					view.charge2Text.setVisibility(View.VISIBLE);
					view.charge2Text.setText(Html.fromHtml("移动币：<font color='red'>" + view.userInfo.getString("MobileCharge") + "</font> 点"));
				} else {
					view.charge2Text.setVisibility(View.GONE);
				}
				// Each ticket counter shows "0" when its key is absent. A key that is present but
				// not numeric makes getInt throw, which ends the binding.
				if (view.userInfo.has("MonthTicket")) {
					view.monthVoteText.setText(view.userInfo.getInt("MonthTicket") + "");
				} else {
					view.monthVoteText.setText("0");
				}
				if (view.userInfo.has("ticketAvailableMain")) {
					view.mainTicketText.setText(view.userInfo.getInt("ticketAvailableMain") + "");
				} else {
					view.mainTicketText.setText("0");
				}
				if (view.userInfo.has("ticketAvallableMM")) {
					view.girlTicketText.setText(view.userInfo.getInt("ticketAvallableMM") + "");
				} else {
					view.girlTicketText.setText("0");
				}
				if (view.userInfo.has("ticketAvallableWX")) {
					view.literatureTicketText.setText(view.userInfo.getInt("ticketAvallableWX") + "");
				} else {
					view.literatureTicketText.setText("0");
				}
				// The bag panel appears only when UserUnitBag is present. A bag with both
				// CurrBagCnt and ExpiredTime shows the AvailableBag count and the formatted
				// expiry. An AvailableBag of 0 offers "购买月租包" and any other count offers "扩容月租包".
				// A null bag or missing keys falls through to the "暂无书包" branch.
				if (view.userInfo.has("UserUnitBag")) {
					JSONObject userUnitBag = view.userInfo.optJSONObject("UserUnitBag");
					String message = "月租包信息:" + userUnitBag;
					if (userUnitBag != null && userUnitBag.has("CurrBagCnt") && userUnitBag.has("ExpiredTime")) {
						view.splitLine.setVisibility(View.VISIBLE);
						view.bagLayout.setVisibility(View.VISIBLE);
						view.bagText.setText(Html.fromHtml("月租包：<font color='#666666'>" + userUnitBag.optInt("AvailableBag")
							+ "</font> 册"));
						view.bagExpireText.setText("到期时间:" + TextHelper.formatDate(userUnitBag.getLong("ExpiredTime")));
						if (userUnitBag.optInt("AvailableBag") == 0) {
							view.buyBagButton.setVisibility(View.VISIBLE);
							view.buyBagButton.setText("购买月租包");
						} else {
							view.buyBagButton.setVisibility(View.VISIBLE);
							view.buyBagButton.setText("扩容月租包");
						}
					} else {
						view.splitLine.setVisibility(View.VISIBLE);
						view.bagLayout.setVisibility(View.VISIBLE); // 同时显示出书包信息
						view.bagText.setText(Html
							.fromHtml("月租包：<font color='#cc0000'>暂无书包</font> "));
						view.bagExpireText.setText("到期时间：无");
						view.buyBagButton.setVisibility(View.VISIBLE);
						view.buyBagButton.setText("购买月租包");
					}
				}
				Calendar c = Calendar.getInstance();
				// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0
				// to 6. For example, Monday is 2 - 1 = 1, giving "周一", and Sunday is 0, giving
				// "周日".
				int day = c.get(Calendar.DAY_OF_WEEK) - 1;
				if (day == 1) {
					view.weekdayText.setText("周一");
				} else if (day == 2) {
					view.weekdayText.setText("周二");
				} else if (day == 3) {
					view.weekdayText.setText("周三");
				} else if (day == 4) {
					view.weekdayText.setText("周四");
				} else if (day == 5) {
					view.weekdayText.setText("周五");
				} else if (day == 6) {
					view.weekdayText.setText("周六");
				} else if (day == 7 || day == 0) {
					view.weekdayText.setText("周日");
				}
				JSONArray userTypeList = null;
				if (view.userInfo.has("CheckInRewardList")) {
					userTypeList = view.userInfo.optJSONArray("CheckInRewardList"); // 领取信息
				}
				Log.d("QDReader", "CheckInRewardList==" + userTypeList);
				// UserType defaults to 0 when absent, which selects the general badge below.
				int userType = 0; // 用户类型
				if (view.userInfo.has("UserType")) {
					userType = view.userInfo.optInt("UserType");
				}
				// Without any reward entries the badge follows UserType alone. Type 1 also hides
				// the upgrade row, types 0, 2, 3 and 4 show it, and any other type leaves the
				// badge and upgrade widgets as they were.
				if (userTypeList == null || userTypeList.length() == 0) {
					if (userType == 1) {
						view.levelImage.setVisibility(View.VISIBLE);
						view.levelImage.setImageResource(R.drawable.bookstore_usercenter_sign_senior_vip);
						view.upgradeLayout.setVisibility(GONE);
						view.upgradeButton.setVisibility(GONE);
					} else if (userType == 2) {
						view.levelImage.setVisibility(View.VISIBLE);
						view.levelImage.setImageResource(R.drawable.bookstore_usercenter_sign_primary_vip);
						view.upgradeLayout.setVisibility(View.VISIBLE);
						view.upgradeButton.setVisibility(GONE);
					} else if (userType == 4) {
						view.levelImage.setVisibility(View.VISIBLE);
						view.levelImage.setImageResource(R.drawable.bookstore_usercenter_sign_senior);
						view.upgradeLayout.setVisibility(View.VISIBLE);
						view.upgradeButton.setVisibility(GONE);
					} else if (userType == 3) {
						view.levelImage.setVisibility(View.VISIBLE);
						view.levelImage.setImageResource(R.drawable.bookstore_usercenter_sign_vip);
						view.upgradeButton.setVisibility(GONE);
						view.upgradeLayout.setVisibility(View.VISIBLE);
					} else if (userType == 0) {
						view.levelImage.setVisibility(View.VISIBLE);
						view.levelImage.setImageResource(R.drawable.bookstore_usercenter_sign_general);
						view.upgradeLayout.setVisibility(View.VISIBLE);
						view.upgradeButton.setVisibility(GONE);
					}
				} else {
					// Every reward entry is applied in order, so the last one wins. RewardType 1
					// with Icon 1, 2 or 3 sets a "future" badge and leaves the upgrade row
					// untouched. Any other entry falls back to the UserType mapping.
					for (int i = 0; i < userTypeList.length(); i++) {
						JSONObject user = userTypeList.optJSONObject(i);
						int rewardType = user.optInt("RewardType");
						int icon = user.optInt("Icon");
						if (rewardType == 1 && icon > 0) {
							if (icon == 1) {
								view.levelImage.setVisibility(View.VISIBLE);
								view.levelImage.setImageResource(R.drawable.bookstore_usercenter_sign_future_vip);
							} else if (icon == 2) {
								view.levelImage.setVisibility(View.VISIBLE);
								view.levelImage.setImageResource(R.drawable.bookstore_usercenter_sign_future_senior);
							} else if (icon == 3) {
								view.levelImage.setVisibility(View.VISIBLE);
								view.levelImage.setImageResource(R.drawable.bookstore_usercenter_sign_future_primary_vip);
							}
						} else {
							if (userType == 1) {
								view.levelImage.setVisibility(View.VISIBLE);
								view.levelImage.setImageResource(R.drawable.bookstore_usercenter_sign_senior_vip);
								view.upgradeLayout.setVisibility(GONE);
								view.upgradeButton.setVisibility(GONE);
							} else if (userType == 2) {
								view.levelImage.setVisibility(View.VISIBLE);
								view.levelImage.setImageResource(R.drawable.bookstore_usercenter_sign_primary_vip);
								view.upgradeLayout.setVisibility(View.VISIBLE);
								view.upgradeButton.setVisibility(GONE);
							} else if (userType == 4) {
								view.levelImage.setVisibility(View.VISIBLE);
								view.levelImage.setImageResource(R.drawable.bookstore_usercenter_sign_senior);
								view.upgradeLayout.setVisibility(View.VISIBLE);
								view.upgradeButton.setVisibility(GONE);
							} else if (userType == 3) {
								view.levelImage.setVisibility(View.VISIBLE);
								view.levelImage.setImageResource(R.drawable.bookstore_usercenter_sign_vip);
								view.upgradeButton.setVisibility(GONE);
								view.upgradeLayout.setVisibility(View.VISIBLE);
							} else if (userType == 0) {
								view.levelImage.setVisibility(View.VISIBLE);
								view.levelImage.setImageResource(R.drawable.bookstore_usercenter_sign_general);
								view.upgradeLayout.setVisibility(View.VISIBLE);
								view.upgradeButton.setVisibility(GONE);
							}
						}
					}
				}
				// The badge is shown after the branches above no matter which one ran, including
				// an unlisted UserType.
				view.levelImage.setVisibility(View.VISIBLE);
				JSONObject checkInInfo = null;
				int todayCheck = 0;
				int nobreakTimes = 0;
				if (view.userInfo.has("CheckInInfo")) {
					checkInInfo = view.userInfo.optJSONObject("CheckInInfo");
				}
				if (checkInInfo != null) {
					nobreakTimes = checkInInfo.optInt("NobreakTimes"); // 连续签到天数
					todayCheck = checkInInfo.optInt("TodayCheckIn"); // 是否签到
				}
				// A missing CheckInInfo or TodayCheckIn counts as 0, so the user is shown as not
				// checked in. checkedInToday records the result for later use.
				if (todayCheck == 0) {
					view.checkedInToday = false;
					view.signText.setText("未签到");
				} else {
					view.checkedInToday = true;
					view.signText.setText("今天已签到");
					view.signText.setTextColor(Color.BLACK);
				}
				// For example, a NobreakTimes of 5 shows "已经连续签到5天". The count is 0 when
				// CheckInInfo is absent.
				view.signDaysText.setText("已经连续签到" + nobreakTimes + "天");
				// The super buttons are rebuilt on every bind, so a new userInfo replaces the old
				// buttons.
				view.bindSuperButtons();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The no-image mode is on only when the stored SettingBookStoreNoImage value is "1",
			// compared ignoring case; the default "0" turns it off.
			if (SettingsStore.getString(view.activity.getDataAccess(),
				"SettingBookStoreNoImage", "0").equalsIgnoreCase("1")) {
				view.noImageSetting = true;
			} else {
				view.noImageSetting = false;
			}
		}
	}

	static void bindGiftGallery(UserCenterView view) {
		// The adapter is created and attached once. The initial selection of position 2 is applied
		// only then, and only when the list has more than two gifts, for example three or more.
		if (view.giftAdapter == null) {
			view.giftAdapter = new GiftAdapter(view, (byte) 0);
			view.giftGallery.setAdapter(view.giftAdapter);
			if (view.giftList != null && view.giftList.length() > 2) {
				view.giftGallery.setSelection(2);
			}
		}
		// A later list is shown too, and the gallery shows only while it has gifts.
		view.giftAdapter.notifyDataSetChanged();
		view.giftGallery.setVisibility(view.giftList != null && view.giftList.length() > 0 ? VISIBLE : GONE);
	}

	/**
	 * 打开充值记录
	 */
	public void openChargeLog() {
		Intent i = new Intent(activity, BookStore_UserCenter_ChargeLogActivity.class);
		activity.startActivity(i);
	}

	/**
	 * 打开消费记录
	 */
	public void openConsumeLog() {
		Intent i = new Intent(activity, BookStore_UserCenter_ConsumeLogActivity.class);
		activity.startActivity(i);
	}

	/**
	 * The book id is passed to ShowBookActivity under the extra key "QDBookId".
	 */
	public void openBook(int bookId) {
		Intent i = new Intent();
		i.putExtra("QDBookId", bookId);
		i.setClass(activity, ShowBookActivity.class);
		activity.startActivity(i);
	}

	// 打开底部popup
	public void showBottomPopup() {
		if (!activity.isFinishing()) {
			BottomPopupView upgradeView = new BottomPopupView(activity,this);
			// The display size is used only to construct the popup; the width and height are
			// replaced right after with MATCH_PARENT by WRAP_CONTENT.
			int pheight = activity.getWindowManager().getDefaultDisplay().getHeight();
			int pwidth = activity.getWindowManager().getDefaultDisplay().getWidth();
			PopupWindow popupWindow = new PopupWindow(upgradeView, pwidth, pheight);
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			// The resize mode lets the window shrink for the soft keyboard, so the bottom popup
			// stays above it.
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(false);
			popupWindow.setTouchInterceptor(new PopupDismissTouchListener(this, popupWindow));
			// Stored so that onTouchEvent and dismissPopup can reach the popup later.
			this.popupWindow = popupWindow;
			popupWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
			// An exception while showing, for example because the view is not attached to a
			// window, is swallowed. In that case the popup stays referenced in popupWindow but is
			// not showing.
			try {
				popupWindow.showAtLocation(this, Gravity.BOTTOM, 0, 0);
				popupWindow.update();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch on this view closes an open popup and clears the reference, then the event
		// continues to the normal LinearLayout handling.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		return super.onTouchEvent(event);
	}

	// 打开顶部popup
	public void showTopPopup() {
		if (!activity.isFinishing()) {
			com.jaltelio.QDReader.ui.VipUpgradeView upgradeView = new com.jaltelio.QDReader.ui.VipUpgradeView(activity,this);
			int pheight = activity.getWindowManager().getDefaultDisplay().getHeight();
			int pwidth = activity.getWindowManager().getDefaultDisplay().getWidth();
			PopupWindow popupWindow = new PopupWindow(upgradeView, pwidth, pheight);
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LayoutParams.MATCH_PARENT);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(false);
			popupWindow.setTouchInterceptor(new PopupOutsideTouchListener(this, popupWindow));
			this.popupWindow = popupWindow;
			popupWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
			try {
				popupWindow.showAtLocation(this, Gravity.TOP, 0, 0);
				popupWindow.update();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 关闭已经显示的PopupWindow
	 */
	public void dismissPopup() {
		// The reference is kept after dismissing; onTouchEvent checks isShowing, so a dismissed
		// popup is simply skipped there.
		try {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		} catch (Exception e) {
		}
	}

	private void bindSuperButtons() {
		if (userInfo == null) {
			return;
		}
		// Without a SuperButtonList the container is hidden. With one, the container is emptied
		// first, so binding again does not duplicate the buttons.
		if (userInfo.has("SuperButtonList")) { // 判断是否有超级按钮数据
			superButtonContainer.setVisibility(View.VISIBLE);
			superButtonContainer.removeAllViews();
			JSONArray superbuttonArray = userInfo.optJSONArray("SuperButtonList"); // 超级按钮数据的list
			// 初始化按钮数据
			if (superButtonBinder == null) {
				superButtonBinder = new SuperButtonBinder(activity);
			}
			// SuperButtonList is an array of rows, and each row is an array of item objects. For
			// example, [[a,b],[c]] gives two rows, the first split between a and b and the second
			// filled by c.
			if (superbuttonArray != null) {
				// 通过循环将超级按钮数据添加到布局中
				for (int row = 0; row < superbuttonArray.length(); row++) {
					// 添加外层的线性布局
					LinearLayout linearLayout = new LinearLayout(activity);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT, 1f);
					// Every row after the first is separated from the previous one by a 10dp top
					// margin, converted to pixels by the activity.
					lp.setMargins(0, activity.dpToPx(10.0F), 0, 0);
					superButtonContainer.addView(linearLayout, lp);
					// 第二层是横向线性布局
					linearLayout.setOrientation(LinearLayout.HORIZONTAL);
					// Every item in a row shares these params with weight 1, so the items split
					// the row width equally.
					lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT, 1f);
					JSONArray buttons = superbuttonArray.optJSONArray(row);
					// 第三层循环为在第二层线性布局中加入按钮
					for (int i = 0; i < buttons.length(); i++) {
						JSONObject item = buttons.optJSONObject(i);
						// Items with both ImageUrl and Text become TextViews bound through
						// bindItem. Items with only Text become white-text Buttons with the fixed
						// background, bound through bindButton. Items without Text are skipped.
						if (item.has("ImageUrl") && item.has("Text")) {
							TextView button = new TextView(activity);
							linearLayout.addView(button, lp);
							superButtonBinder.bindItem(button, item);
							button.setTextColor(Color.BLACK);
							button.setGravity(Gravity.CENTER);
						} else if (item.has("Text")) {
							// 只有文字的按钮
							Button button = new Button(activity);
							button.setBackgroundResource(R.drawable.v3_usercenter_btn1_xml);
							linearLayout.addView(button, lp);
							superButtonBinder.bindButton(button, item, null);
							button.setTextColor(Color.WHITE);
						}
					}
				}
			}
		} else {
			superButtonContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理拍照和裁剪返回的结果
	 */
	public void handlePhotoResult(int requestCode, int resultCode, Intent data) {
		Bitmap photo = null;
		// -1 is Activity.RESULT_OK, so cancelled or failed results are ignored. Only request codes
		// 115 and 117 are handled.
		if (resultCode == -1) {
			String message = null;
			switch (requestCode) {
			case 115:
				try {
					// The captured file is inserted into the MediaStore to get a content URI,
					// which both the crop intent and the no-crop path read from.
					Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(),
						cameraFile.getAbsolutePath(), null, null));
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setType("image/jpg");
					// The crop action is only used when some installed activity resolves it.
					// Otherwise the picture is scaled here instead.
					List<ResolveInfo> infList = activity.getPackageManager().queryIntentActivities(
						intent, 0);
					if (infList.size() == 0) {
						// 手机不具备裁剪功能,则返回原图
						String[] proj = {MediaStore.Images.Media.DATA};
						// The MediaStore DATA column gives the file path of the inserted image.
						// When the cursor is null the path stays null and nothing is uploaded.
						Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
						String path = null;
						if (cursor != null) {
							int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							path = cursor.getString(column_index);
						}
						if (path != null) {
							File f = new File(path);
							Bitmap m = null;
							try {
								FileInputStream fin = new FileInputStream(f);
								m = BitmapFactory.decodeStream(fin);
								closeQuietly(fin);
								// The photo is scaled to 200 by 200 without keeping the aspect
								// ratio and without filtering. For example, a 640x480 picture is
								// stretched into a square.
								photo = Bitmap.createScaledBitmap(m, imageSize, imageSize, false);

								// createScaledBitmap can return the source bitmap itself when the
								// size already matches, so the original is recycled only when a
								// differing width shows that a new bitmap was made.
								if (photo != null && m != null && photo.getWidth() != m.getWidth()) {
									if (!m.isRecycled()) {
										m.recycle();
									}
								}
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							if (m != null && photo != null) {
								// Uploaded as the crop result is (case 117).
								FileOutputStream fout = new FileOutputStream(new File(application.getAppHelper().getDirectory() + "temp/" + this.headImageName));
								photo.compress(Bitmap.CompressFormat.JPEG, 100, fout); // 100不压缩
								fout.close();
								String photoPath = application.getAppHelper().getDirectory() + "temp/" + this.headImageName;
								// The dialog can be cancelled and is kept in progressDialog.
								// UploadImageTask then gets the temp path and the bitmap to send.
								progressDialog = ProgressDialog.show(activity, "", "正在上传图片,请稍候\n" + activity.getLoadingText(), true, true);
								if (imageUploader == null) {
									imageUploader = new com.jaltelio.QDReader.NetworkApi.ImageUploader(activity);
								}
								activity.runTask(new UploadImageTask(this, photoPath, photo));
							}
						}
						break;
					} else {
						// 手机具备裁剪功能,返回剪切后的图像
						intent.setDataAndType(uri, "image/*");
						intent.putExtra("crop", "true");
						intent.putExtra("aspectX", 1);
						intent.putExtra("aspectY", 1);
						intent.putExtra("outputX", imageSize);
						intent.putExtra("outputY", imageSize);
						intent.putExtra("scale", true);
						intent.putExtra("return-data", false);
						intent.putExtra("output", Uri
							.parse("file://" + this.cameraDirectory + this.headImageName));
						intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
						intent.putExtra("noFaceDetection", true);
						// 原图小于裁剪尺寸时按短边裁剪
						Bitmap sourcePhoto = null;
						try {
							InputStream in = activity.getContentResolver().openInputStream(uri);
							sourcePhoto = BitmapFactory.decodeStream(in);
							closeQuietly(in);
							if (null != sourcePhoto) {
								int orgWidth = sourcePhoto.getWidth();
								int orgHeight = sourcePhoto.getHeight();
								// Small sources get a square crop of their shorter side instead of
								// 200. For example, a 150x300 image gives outputX and outputY of
								// 150. The 200 here matches imageSize.
								if (orgWidth < 200 || orgHeight < 200) {
									int sideWidth;
									if (orgWidth < orgHeight) {
										sideWidth = orgWidth;
									} else {
										sideWidth = orgHeight;
									}
									intent.putExtra("outputX", sideWidth);
									intent.putExtra("outputY", sideWidth);
								}
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						// The crop result comes back to this method under request code 117.
						activity.startActivityForResult(intent, 117);
					}

					break;
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			case 117:
				message = "从相册选择返回的数据" + data;
				// data may be null; the photo then comes from the crop output file below.
				Bundle extras = data != null ? data.getExtras() : null;
				if (extras != null) {
					photo = (Bitmap) extras.get("data");
				}
				message = "photo-----" + photo;
				try {
					if (photo == null) {
						//miui拍照要指定输出地址
						Uri mUri = Uri.parse("file://" + this.cameraDirectory + this.headImageName);
						InputStream in = activity.getContentResolver().openInputStream(mUri);
						photo = BitmapFactory.decodeStream(in);
						closeQuietly(in);
					}
					// Whichever source supplied the photo, it is saved as a JPEG under temp/ using
					// headImageName and uploaded the same way as in the no-crop branch.
					FileOutputStream fout = new FileOutputStream(new File(application.getAppHelper().getDirectory() + "temp/" + this.headImageName));
					photo.compress(Bitmap.CompressFormat.JPEG, 100, fout);
					fout.close();
					String photoPath = application.getAppHelper().getDirectory() + "temp/" + this.headImageName;
					progressDialog = ProgressDialog.show(activity, "", "正在上传图片,请稍候\n" + activity.getLoadingText(), true, true);
					if (imageUploader == null) {
						imageUploader = new com.jaltelio.QDReader.NetworkApi.ImageUploader(activity);
					}
					activity.runTask(new UploadImageTask(this, photoPath, photo));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * A cancellable progress dialog is shown, the uploader is created if needed, and
	 * RequestUpdateTask runs on the activity's task runner.
	 */
	static void checkUploadable(UserCenterView view) {
		view.progressDialog = ProgressDialog.show(view.activity, "",
			"正在检查是否可以上传图像,请稍候\n" + view.activity.getLoadingText(), true, true);
		if (view.imageUploader == null) {
			view.imageUploader = new com.jaltelio.QDReader.NetworkApi.ImageUploader(view.activity);
		}
		view.activity.runTask(new RequestUpdateTask(view));
	}

	/**
	 * 将网站格式的图片名称解析成应用图片路径的格式
	 */
	private void resolveHeadImage(BaseApplication application) {
		// When a user token is stored, the avatar name comes from cached files named after the
		// parsed record's fileId. Otherwise it is derived from userInfo's HeadImage.
		final String SettingUserToken = SettingsStore.getString(activity.getDataAccess(),
			"SettingUserToken", "");
		if (SettingUserToken != null && SettingUserToken.length() != 0) {
			userModel = com.jaltelio.QDReader.model.DownloadRecord.parse(SettingUserToken);
		}
		if (userModel != null && userModel.fileId > 0) {
			// 判断图片是否存在,并将其它后台格式的文件类型改为jpg文件.
			File file = new File(application.getAppHelper().getDirectory());
			if (file.exists()) {
				// Every file in the base directory named the record id followed by a non-digit
				// (as ChapterRequest.cacheFile saves it) is handled, and the last match decides
				// headImageName.
				for (String k : file.list()) {
					// file.list() returns bare names, so this normally leaves k unchanged and only
					// strips any path part.
					k = k.substring(k.lastIndexOf("/") + 1);
					String id = String.valueOf(userModel.fileId);
					if (k.startsWith(id) && k.length() > id.length() && !Character.isDigit(k.charAt(id.length()))) {
						// The suffix runs from the first dot and the basename stops at it. For
						// example, "123.gif" gives suffix "gif" and basename "123", and the result
						// headImageName is "123.jpg".
						String suffix = k.substring(k.indexOf(".") + 1);
						String basename = k.substring(0, k.indexOf("."));
						String accessPath = activity.application.getAppHelper().getDirectory() + k;
						// 对原有的gif等文件转换成jpg文件
						if (!"jpg".equalsIgnoreCase(suffix)) {
							suffix = "jpg";
							try {
								Uri mUri = Uri.parse("file://" + accessPath);
								InputStream in = activity.getContentResolver().openInputStream(mUri);
								Bitmap photo = BitmapFactory.decodeStream(in);
								closeQuietly(in);
								FileOutputStream fout = new FileOutputStream(new File(
									activity.application.getAppHelper().getDirectory() + basename + "."
										+ suffix));
								photo.compress(Bitmap.CompressFormat.JPEG, 100, fout);
								fout.close();
								File sfile = new File(accessPath);
								if (sfile.exists()) {
									sfile.delete();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						headImageName = basename + "." + suffix;
					}
				}
			}
		} else {
			// The name is taken between the last slash and the last dot, then given a .jpg
			// extension. For example, "/a/b/photo.png" gives "photo.jpg" and "/a/avatar" gives
			// "avatar.jpg". A dot before the last slash is ignored.
			String headImage = userInfo.optString("HeadImage");
			int start = headImage.lastIndexOf("/") + 1;
			int dot = headImage.lastIndexOf(".");
			headImageName = (dot > start ? headImage.substring(start, dot) : headImage.substring(start)) + ".jpg";
		}
	}

	/**
	 * 显示个人资料菜单
	 */
	static void showProfileMenu(UserCenterView view) {
		if (!view.activity.isFinishing()) {
			boolean isLogin = false;
			// A user who is not logged in is prompted to log in instead of seeing the menu.
			isLogin = UserCenterActivity.isLoggedIn();
			if (!isLogin) { // 说明没有登录
				view.activity.promptLogin();
			} else {
				// ProfileMenuClickListener receives these three items in this order: change
				// nickname, change password, change avatar. The dialog is built on the parent
				// activity.
				String[] menus = {"修改昵称", "修改密码", "更换头像"};
				com.jaltelio.QDReader.ui.vipdialog.ActionDialog dlg = new com.jaltelio.QDReader.ui.vipdialog.ActionDialog(view.activity.getParent());
				dlg.setItems(menus, new ProfileMenuClickListener(view, dlg));
				dlg.show();
			}
		}
	}

	/**
	 * 显示照片选取对话框
	 */
	static void showPhotoChooser(UserCenterView view) {
		if (!view.activity.isFinishing()) {
			// The two choices, camera and gallery, go to PhotoPickerItemClickListener in this
			// order.
			String[] menus = {"拍照", "图库"};
			com.jaltelio.QDReader.ui.vipdialog.ActionDialog dlg = new com.jaltelio.QDReader.ui.vipdialog.ActionDialog(view.activity.getParent());
			dlg.setItems(menus, new PhotoPickerItemClickListener(view, dlg));
			dlg.show();
		}
	}

	/**
	 * These are the same square-crop settings as in handlePhotoResult, but with a fixed 200 by 200
	 * output. The cropped image is written to cameraDirectory + headImageName, where case 117
	 * looks for it.
	 */
	static void applyCropExtras(UserCenterView view, Intent intent) {
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // header设置成1:1比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", false);
		intent.putExtra("output", Uri.parse("file://" + view.cameraDirectory + view.headImageName));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
	}

	/**
	 * Used after decoding a stream. A null argument is ignored and any IOException from close is
	 * swallowed, so decoding code does not need its own try block.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
		}
	}

}
