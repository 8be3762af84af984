/*
 * Builds a settings screen whose check boxes and rows reflect values in the app's data store, and
 * whose listeners react when the user changes them. onCreate inflates the layout and looks up
 * every view. It sets the feedback and update indicators from a stored flag and the application's
 * build checks. It shows each share row only when a stored, unexpired token exists. onResume then
 * reloads the stored settings into the check boxes and attaches listener objects that each receive
 * this activity, so onCreate must have run first to fill the view fields and the application
 * field.
 */
package com.jaltelio.QDReader.ui.v3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.DownloadRecord;
import com.jaltelio.QDReader.model.PluginLabel;
import com.jaltelio.QDReader.model.ReadingRecord;
import com.jaltelio.QDReader.sinaweibo.SinaShareHelper;
import com.jaltelio.QDReader.tencentweibo.WeiboShare;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BaseApplication;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;

public class MoreActivity extends BaseActivity {
	
	/**
	 * View fields are filled by findViewById in onCreate and read again in onResume, so they hold
	 * references for the activity's whole life.
	 */
	private RelativeLayout readStyleLayout;
	private RelativeLayout screenShowLayout;
	private RelativeLayout readTtsLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout screenVolumeKeyPageLayout;
	private CheckBox vibrateCheck;
	private CheckBox autoDownloadNextChapterCheck;
	private CheckBox autoBookmarkCheck;
	private CheckBox downloadNoImageCheck;
	private CheckBox downloadMutilCheck;
	private CheckBox hdCheck;
	private CheckBox gzipCheck;
	private CheckBox praiseCheck;
	private CheckBox big5Check;
	private CheckBox screenVolumeKeyPageCheck;
	private CheckBox normalShelfCheck;
	private RelativeLayout normalVibrateLayout;
	private RelativeLayout downloadNoImageLayout;
	private RelativeLayout normalDownloadMutilLayout;
	private RelativeLayout normalHdLayout;
	private RelativeLayout autoDownloadNextChapterLayout;
	private RelativeLayout normalLoginLayout;
	private RelativeLayout normalAutobuyLayout;
	private RelativeLayout normalUpdateNotifyLayout;
	private RelativeLayout normalMessageLayout;
	private RelativeLayout normalShelfLayout;
	private RelativeLayout readBig5Layout;
	/**
	 * Share toggles: onCreate checks both by default, and onResume overrides them only when
	 * SettingSinaShare or SettingTencentShare is stored.
	 */
	private CheckBox tencentShareCheck;
	private CheckBox sinaShareCheck;
	
	/**
	 * Share rows stay hidden unless the matching helper yields a non-empty token whose expiry is
	 * still in the future.
	 */
	RelativeLayout sinaShareLayout;
	RelativeLayout tencentShareLayout;
	
	private RelativeLayout otherResetLayout;
	private RelativeLayout otherIntroLayout;
	private RelativeLayout otherUpdateVersionLayout;
	
	private ImageView headImageView;
	private TextView userNameView;
	private TextView backButton;
	/**
	 * Red dot driven by the stored SettingFeedBackNew flag in onCreate.
	 */
	ImageView redPointIcon;
	
	/**
	 * Red dot and text for the update row, whose visibility depends only on the application's
	 * channel check.
	 */
	ImageView redPointUpdateIcon;
	TextView updateVersionText;

	
	/**
	 * Share helpers are created in onCreate; their userInfo decides which reading record supplies
	 * a token.
	 */
	WeiboShare tencentWeiboHelper;
	SinaShareHelper sinaShareHelper;
	
	/**
	 * Built at field initialisation with this activity, so it exists before onCreate runs.
	 */
	private Handler handler = new MoreMessageHandler(this);
	
	/**
	 * Static accessor so classes in this package that hold an activity reference can reach the
	 * private handler.
	 */
	static Handler getHandler(MoreActivity activity) {
		return activity.handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, which is why this precedes
		// inflating the layout.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		this.setContentView(R.layout.more_layout);

		
		// Stored in a field declared at the bottom of the class; later reads in this method and in
		// onResume depend on this assignment.
		application = (BaseApplication) getApplication();
		gzipCheck = (CheckBox) this.findViewById(R.id.gzip);
		praiseCheck = (CheckBox) this.findViewById(R.id.read_praise);
		
		sinaShareCheck = (CheckBox) this.findViewById(R.id.share_sina);
		tencentShareCheck = (CheckBox) this.findViewById(R.id.share_tencent);
		sinaShareCheck.setChecked(true);
		tencentShareCheck.setChecked(true);
		sinaShareLayout = (RelativeLayout) this.findViewById(R.id.share_sina_layout);
		tencentShareLayout = (RelativeLayout) this.findViewById(R.id.share_tencent_layout);
		
		sinaShareHelper = new SinaShareHelper(this);
		tencentWeiboHelper = new WeiboShare(this);
		
		normalLoginLayout= (RelativeLayout) this.findViewById(R.id.normal_login);
		normalAutobuyLayout= (RelativeLayout) this.findViewById(R.id.normal_autobuy);
		normalUpdateNotifyLayout= (RelativeLayout) this.findViewById(R.id.normal_updatenotify);
		normalMessageLayout = (RelativeLayout) this.findViewById(R.id.normal_message);
		normalHdLayout = (RelativeLayout) this.findViewById(R.id.normal_hd_layout);
		normalVibrateLayout = (RelativeLayout) this.findViewById(R.id.normal_vibrate_layout);
		normalDownloadMutilLayout = (RelativeLayout) this.findViewById(R.id.normal_downloadmutil_layout);
		autoDownloadNextChapterLayout = (RelativeLayout) this.findViewById(R.id.read_autoDownloadNextChapter_layout);
		downloadNoImageLayout = (RelativeLayout) this.findViewById(R.id.download_noimage_layout);		
		readStyleLayout = (RelativeLayout) this.findViewById(R.id.read_style);
		screenShowLayout = (RelativeLayout) this.findViewById(R.id.screen_show);	
		readTtsLayout = (RelativeLayout) this.findViewById(R.id.read_tts);
		readBig5Layout = (RelativeLayout) this.findViewById(R.id.read_big5_layout);
		screenVolumeKeyPageLayout = (RelativeLayout) this.findViewById(R.id.read_screenVolumeKeyPage_layout);
		otherResetLayout = (RelativeLayout) this.findViewById(R.id.other_reset);
		otherIntroLayout = (RelativeLayout) this.findViewById(R.id.other_intro);
		otherUpdateVersionLayout = (RelativeLayout) this.findViewById(R.id.other_updateversion);
		redPointIcon =(ImageView) this.findViewById(R.id.icon_red_point);
		updateVersionText = (TextView) this.findViewById(R.id.other_updateversion_txt);
		redPointUpdateIcon = (ImageView) this.findViewById(R.id.icon_red_point_update);
		
		normalShelfCheck = (CheckBox) this.findViewById(R.id.normal_shelf_check);
		normalShelfLayout = (RelativeLayout) this.findViewById(R.id.normal_shelf);
		
		// Default "-1" when the flag is absent matches neither test below, so the red dot keeps
		// the layout's own visibility.
		String settingFeedBack = SettingsStore.getString(getDataAccess(), "SettingFeedBackNew",
				"-1");
		// The literal is the receiver, so the test asks whether "1" contains the stored value; "1"
		// shows the dot and "0" hides it.
		if("1".contains(settingFeedBack)){
			redPointIcon.setVisibility(View.VISIBLE);
		}else if("0".contains(settingFeedBack)){
			redPointIcon.setVisibility(View.GONE);
		}
		// Both branches clear the text's compound drawables; only the update red dot's visibility
		// differs by channel.
		if(application.isMmMarketChannel()){
			updateVersionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			redPointUpdateIcon.setVisibility(View.VISIBLE);
		}else{
			updateVersionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			redPointUpdateIcon.setVisibility(View.GONE);
		}
		
		// The update-version row exists only for builds the application reports as supported, and
		// it keeps its click listener either way.
		if(application.isSupportedBuild()){
			otherUpdateVersionLayout.setVisibility(View.VISIBLE);
		}else{
			otherUpdateVersionLayout.setVisibility(View.GONE);
		}
		
		feedbackLayout = (RelativeLayout) this.findViewById(R.id.other_feedback);	
		aboutLayout = (RelativeLayout) this.findViewById(R.id.other_about);
		vibrateCheck = (CheckBox) this.findViewById(R.id.normal_vibrate);		
		downloadMutilCheck = (CheckBox) this.findViewById(R.id.normal_downloadmutil);
		downloadNoImageCheck = (CheckBox) this.findViewById(R.id.download_noimage);
		hdCheck = (CheckBox) this.findViewById(R.id.normal_hd);		
		screenVolumeKeyPageCheck = (CheckBox) this.findViewById(R.id.read_screenVolumeKeyPage);
		autoDownloadNextChapterCheck = (CheckBox) this.findViewById(R.id.read_autoDownloadNextChapter);
		big5Check = (CheckBox) this.findViewById(R.id.read_big5);		
		headImageView = (ImageView) this.findViewById(R.id.head_sculpture);
		userNameView = (TextView) this.findViewById(R.id.user_name);
		autoBookmarkCheck = (CheckBox) this.findViewById(R.id.download_autobookmark);
		backButton = (TextView) this.findViewById(R.id.btnBack);
		
		// Share options are only shown while a stored, unexpired token exists
		ReadingRecord sinaShareRecord = null;
		// Zero expiry and null tokens are the defaults when a helper has no user with a positive
		// id, which sends the row to the hidden branch below.
		long sinaExpire = 0;
		ReadingRecord tencentShareRecord = null;
		long tencentExpire = 0;
		String sinaToken = null;
		String tencentToken = null;
		if(sinaShareHelper.userInfo != null && sinaShareHelper.userInfo.userId > 0){
			sinaShareRecord = getDataAccess().getReadingRecord(sinaShareHelper.userInfo.userId);
			sinaToken = sinaShareRecord.sinaToken;
			sinaExpire = sinaShareRecord.sinaExpireTime;
		}
		if(tencentWeiboHelper.userInfo != null && tencentWeiboHelper.userInfo.userId > 0){
			tencentShareRecord = getDataAccess().getReadingRecord(tencentWeiboHelper.userInfo.userId);
			tencentToken = tencentShareRecord.tencentToken;
			tencentExpire = tencentShareRecord.tencentExpireTime;
		}
		// Example: a stored token whose sinaExpireTime is at or before the current millisecond
		// time hides the row exactly like a missing token.
		if(sinaToken == null || "".equals(sinaToken) || sinaExpire <= System.currentTimeMillis()){
			sinaShareLayout.setVisibility(View.GONE);
		}else{
			sinaShareLayout.setVisibility(View.VISIBLE);
		}
		// Same rule for the Tencent row, checked independently of the Sina result.
		if(tencentToken == null || "".equals(tencentToken) || tencentExpire <= System.currentTimeMillis()){
			tencentShareLayout.setVisibility(View.GONE);
		}else{
			tencentShareLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {		
		// Defaults applied before reading the store: these two stay checked when their keys are
		// absent, while every other box keeps whatever state it already had.
		downloadMutilCheck.setChecked(true);
		screenVolumeKeyPageCheck.setChecked(true);		
		// Keys are matched case-insensitively and each entry updates at most one widget; unknown
		// keys are ignored, and if a key repeats, the last entry wins.
		ArrayList<PluginLabel> settingList = getDataAccess().getSettings();
		for (PluginLabel settingObj : settingList) {
			if (settingObj.key.equalsIgnoreCase("SettingBig5")) {
				// Big5 and HD treat any value other than "0" as on, whereas every other switch
				// below is on only for "1"; for example, a stored "2" checks big5Check but
				// unchecks gzipCheck.
				if (settingObj.value.equalsIgnoreCase("0")) {
					big5Check.setChecked(false);
				} else {
					big5Check.setChecked(true);
				}
			} else if (settingObj.key.equalsIgnoreCase("SettingHD")) {
				if (settingObj.value.equalsIgnoreCase("0")) {
					hdCheck.setChecked(false);
				} else {
					hdCheck.setChecked(true);
				}
			} else if (settingObj.key.equalsIgnoreCase("SettingVolumeKeyPage")) {
				if (settingObj.value.equalsIgnoreCase("1")) {
					screenVolumeKeyPageCheck.setChecked(true);
				} else {
					screenVolumeKeyPageCheck.setChecked(false);
				}
			} else if (settingObj.key.equalsIgnoreCase("SettingAutoDownloadNextChapter")) {
				if (settingObj.value.equalsIgnoreCase("1")) {
					autoDownloadNextChapterCheck.setChecked(true);
				} else {
					autoDownloadNextChapterCheck.setChecked(false);
				}
			} else if (settingObj.key.equalsIgnoreCase("SettingGZip")) {				
				if (settingObj.value.equalsIgnoreCase("1")) {
					gzipCheck.setChecked(true);
				} else {
					gzipCheck.setChecked(false);
				}
			} else if (settingObj.key.equalsIgnoreCase("SettingIsPraise")) {				
				if (settingObj.value.equalsIgnoreCase("1")) {
					praiseCheck.setChecked(true);
				} else {
					praiseCheck.setChecked(false);
				}
			} else if (settingObj.key.equalsIgnoreCase("SettingNewShelf")) {
				if (settingObj.value.equalsIgnoreCase("1")) {
					normalShelfCheck.setChecked(true);
				} else {
					normalShelfCheck.setChecked(false);
				}
			}else if (settingObj.key.equalsIgnoreCase("SettingDownloadVibrate")) {
				if (settingObj.value.equalsIgnoreCase("1")) {
					vibrateCheck.setChecked(true);
				} else {
					vibrateCheck.setChecked(false);
				}
			} else if (settingObj.key.equalsIgnoreCase("SettingDownloadVipContentMutil")) {
				if (settingObj.value.equalsIgnoreCase("1")) {
					downloadMutilCheck.setChecked(true);
				} else {
					downloadMutilCheck.setChecked(false);
				}
			} else if (settingObj.key.equalsIgnoreCase("SettingSinaShare")) {
				if (settingObj.value.equalsIgnoreCase("1")) {
					sinaShareCheck.setChecked(true);
				} else {
					sinaShareCheck.setChecked(false);
				}
			} else if (settingObj.key.equalsIgnoreCase("SettingTencentShare")) {
				if (settingObj.value.equalsIgnoreCase("1")) {
					tencentShareCheck.setChecked(true);
				} else {
					tencentShareCheck.setChecked(false);
				}
			}  else if (settingObj.key.equalsIgnoreCase("SettingBookStoreNoImage")) {
				if (settingObj.value.equalsIgnoreCase("1")) {
					downloadNoImageCheck.setChecked(true);
				} else {
					downloadNoImageCheck.setChecked(false);
				}
			} else if (settingObj.key.equalsIgnoreCase("SettingUserToken")) {
				// The stored token string is parsed to get the display name and a local path for
				// the head image.
				DownloadRecord token = DownloadRecord.parse(settingObj.value);
				userNameView.setText(token.name);
				
				String path = token.findLocalPath(application);
				// The image view is made visible only when a non-empty local path is found;
				// otherwise its visibility and image are left as they were.
				if(path!= null && path.length()> 0){
					Bitmap bitmap = BitmapFactory.decodeFile(path);
					headImageView.setVisibility(View.VISIBLE);
					headImageView.setImageBitmap(bitmap);
				}				
			} else if (settingObj.key.equalsIgnoreCase("SettingAutoDownloadBookMark")) {
				if (settingObj.value.equalsIgnoreCase("1")) {
					autoBookmarkCheck.setChecked(true);
				} else {
					autoBookmarkCheck.setChecked(false);
				}
			}
		}
		
		// One shared row listener serves all plain rows and the back button, so it has to tell
		// them apart by the clicked view.
		MoreRowClickListener clickListener = new MoreRowClickListener(this);
		// A tap on hdCheck reaches both listeners: CompoundButton toggles the box, firing the
		// checked-change listener, before it runs the click listener.
		hdCheck.setOnClickListener(new ReinstallDialogListener(this));
		hdCheck.setOnCheckedChangeListener(new HdCheckedListener(this));
		
		// The shelf switch uses the same pairing as hdCheck, with a click listener alongside its
		// checked-change listener.
		normalShelfCheck.setOnClickListener(new RestartDialogListener(this));
		normalShelfCheck.setOnCheckedChangeListener(new NewShelfCheckedListener(this));
		
		// Listeners are attached after the loop above, so on the first resume restoring stored
		// state fires none of them; on later resumes the listeners from the previous pass are
		// still attached while the loop calls setChecked.
		gzipCheck.setOnCheckedChangeListener(new GZipCheckedListener(this));		
		praiseCheck.setOnCheckedChangeListener(new PraiseCheckedListener(this));		
		vibrateCheck.setOnCheckedChangeListener(new DownloadVibrateCheckedListener(this));
		downloadMutilCheck.setOnCheckedChangeListener(new MoreDownloadVipSwitchListener(this));		
		autoDownloadNextChapterCheck
				.setOnCheckedChangeListener(new AutoDownloadCheckListener(this));
		downloadNoImageCheck.setOnCheckedChangeListener(new SettingCheckedListener(this));
		big5Check.setOnCheckedChangeListener(new MoreSettingCheckListener(this));
		screenVolumeKeyPageCheck.setOnCheckedChangeListener(new VolumeKeySwitchListener(this));
		autoBookmarkCheck.setOnCheckedChangeListener(new AutoDownloadBookMarkSwitchListener(this));
		sinaShareCheck.setOnCheckedChangeListener(new MoreShareSinaWeiboListener(this));
		tencentShareCheck.setOnCheckedChangeListener(new MoreShareTencentWeiboListener(this));
		
		// Rows and the back button share one listener; new instances replace the previous ones on
		// each resume.
		normalLoginLayout.setOnClickListener(clickListener);
		normalAutobuyLayout.setOnClickListener(clickListener);
		normalUpdateNotifyLayout.setOnClickListener(clickListener);
		normalMessageLayout.setOnClickListener(clickListener);
		
		otherResetLayout.setOnClickListener(clickListener);
		otherIntroLayout.setOnClickListener(clickListener);
		otherUpdateVersionLayout.setOnClickListener(clickListener);
		feedbackLayout.setOnClickListener(clickListener);
		aboutLayout.setOnClickListener(clickListener);
		readStyleLayout.setOnClickListener(clickListener);
		screenShowLayout.setOnClickListener(clickListener);
		readTtsLayout.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		normalShelfLayout.setOnClickListener(clickListener);
		// super.onResume runs last, after the widgets and listeners are set up.
		super.onResume();
	}


	@Override
	protected void onPause() {
		// Only defers to the base class; no state is saved here.
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Only defers to the base class; the handler and share helpers are not released here.
		super.onDestroy();
	}
	
	/**
	 * Assigned in onCreate and read there and in onResume, where it resolves the head image path.
	 */
	BaseApplication application;
	
}
