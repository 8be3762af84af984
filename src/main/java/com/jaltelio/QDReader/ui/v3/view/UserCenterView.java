/*
 * Builds the user center screen: a title bar with setting and recommend buttons above a container.
 * The container holds either the reading record view (ScanRecordView) or a logged-out profile
 * panel. updateLoginLayout swaps what the container holds, refresh and selectTab show or hide the
 * record view, and Back returns from a selected item of the nested user center view to the record
 * view. A one-time setting guide popup is posted on the handler and marked as seen in
 * SettingsStore before it is shown.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.core.SessionHelper;
import com.jaltelio.QDReader.ui.GroupActivity.UserCenterActivity;
import com.jaltelio.QDReader.ui.v3.MoreActivity;
import com.jaltelio.QDReader_C6080.R;

public final class UserCenterView extends LinearLayout
{
  UserCenterActivity activity;
  /**
   * Created during field initialization, so it already exists when the constructor posts the guide
   * runnable on it.
   */
  Handler handler = new ChapterCountHandler(this);
  ImageView levelImage;
  private View.OnClickListener clickListener = new UserCenterButtonListener(this);
  LayoutInflater inflater;
  public LinearLayout loadingLayout;
  PopupWindow popupWindow;
  Button recommendButton;
  ImageView settingNoticeImage;
  public ScanRecordView scanRecordView;
  public RelativeLayout titleLayout;
  RelativeLayout titleContainer;
  RelativeLayout userContainer;
  public com.jaltelio.QDReader.ui.view.UserCenterView userCenterView;

  Button settingButton;
  /** New chapters of the last book read: the count ScanRecordView fetches (message 13). */
  TextView chapterCountView;
  public UserCenterView(UserCenterActivity paramUserCenterActivity)
  {
    super(paramUserCenterActivity);
    this.activity = paramUserCenterActivity;
    // init() runs before countText is read, and chapterCountView copies that reference as it
    // stands after init(); the nested user center view is handed over afterwards.
    this.scanRecordView = new ScanRecordView(this.activity);
    this.userCenterView = new com.jaltelio.QDReader.ui.view.UserCenterView(this.activity, this);
    this.scanRecordView.init();
    this.chapterCountView = this.scanRecordView.countText;
    this.scanRecordView.setUserCenterView(this.userCenterView);
    this.inflater = LayoutInflater.from(this.activity);
    // -1 is MATCH_PARENT for width and height; the record view inside userContainer is sized the
    // same way.
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -1);
    this.titleLayout = ((RelativeLayout)this.inflater.inflate(R.layout.user_center_title, null));
    this.loadingLayout = ((LinearLayout)this.titleLayout.findViewById(R.id.loadingLayout));
    addView(this.titleLayout, localLayoutParams);
    this.titleContainer = ((RelativeLayout)this.titleLayout.findViewById(R.id.title));
    this.recommendButton = ((Button)this.titleLayout.findViewById(R.id.btnRecommend));
    this.userContainer = ((RelativeLayout)this.titleLayout.findViewById(R.id.user_container));
    this.settingButton = ((Button)this.titleLayout.findViewById(R.id.usercenter_setting_btn));
    this.settingNoticeImage = ((ImageView)this.titleLayout.findViewById(R.id.usercenter_setting_btn_notice));
    this.userContainer.addView(this.scanRecordView, -1, -1);
    this.userContainer.setVisibility(View.VISIBLE);
    this.recommendButton.setVisibility(View.GONE);
    this.settingButton.setOnClickListener(this.clickListener);
    this.recommendButton.setOnClickListener(this.clickListener);
    // Show the setting guide only once, until the stored status has been changed
    int i = Integer.valueOf(SettingsStore.getString(this.activity.getDataAccess(), "SettingSettingGuidePopupWindowStatus", "-1")).intValue();
    if (i == -1)
      this.handler.postDelayed(new SettingGuideRunnable(this), 500L);
    // The recommend button, hidden above, becomes visible only when the activity reports a
    // logged-in reader.
    if (this.activity.isLoggedIn())
    {
      this.recommendButton.setVisibility(View.VISIBLE);
      return;
    }
    this.recommendButton.setVisibility(View.GONE);
  }

  /**
   * The signed-in reader's recommendations, as a book list.
   */
  public final void openRecommend()
  {
    Intent localIntent = new Intent(this.activity, com.jaltelio.QDReader.ui.v3.HotBookActivity.class);
    localIntent.putExtra("URL", "http://api.bookstore.example/BookStoreAPI/GetUserRecommend.ashx");
    localIntent.putExtra("Title", "为你推荐");
    localIntent.putExtra("Source", "UserCenter");
    this.activity.startActivity(localIntent);
  }

  public final void openSettings()
  {
    Intent localIntent = new Intent(this.activity, MoreActivity.class);
    this.activity.startActivity(localIntent);
  }

  /**
   * true puts the record view back in the container. false replaces it with a freshly inflated
   * profile panel in its logged-out state: a login prompt, a login button, the level image hidden,
   * and the upgrade button and list title removed.
   */
  public final void updateLoginLayout(boolean paramBoolean)
  {
    if (paramBoolean)
    {
      this.userContainer.removeAllViews();
      this.userContainer.addView(this.scanRecordView, -1, -1);
    }
    else
    {
      this.userContainer.removeAllViews();
      this.inflater = LayoutInflater.from(this.activity);
      LinearLayout localLinearLayout1 = (LinearLayout)this.inflater.inflate(R.layout.bookstore_usercenter_profile_xml, null);
      ((TextView)localLinearLayout1.findViewById(R.id.bookstore_usercenter_nickname)).setText("尚未登录起点账户");
      Button localButton = (Button)localLinearLayout1.findViewById(R.id.bookstore_usercenter_logout);
      localButton.setText("点击登录");
      this.levelImage = ((ImageView)localLinearLayout1.findViewById(R.id.bookstore_usercenter_level));
      ((Button)localLinearLayout1.findViewById(R.id.upgrade)).setVisibility(View.GONE);
      ((LinearLayout)localLinearLayout1.findViewById(R.id.list_title)).setVisibility(View.GONE);
      this.levelImage.setVisibility(View.INVISIBLE);
      TextView localTextView1 = (TextView)localLinearLayout1.findViewById(R.id.bookstore_usercenter_charge);
      TextView localTextView2 = (TextView)localLinearLayout1.findViewById(R.id.bookstore_usercenter_chargelog);
      TextView localTextView3 = (TextView)localLinearLayout1.findViewById(R.id.bookstore_usercenter_history);
      TextView localTextView4 = (TextView)localLinearLayout1.findViewById(R.id.buy_bag_btn);
      TextView localTextView5 = (TextView)localLinearLayout1.findViewById(R.id.usercenter_setting_btn);
      // settingNoticeImage is repointed to the badge inside this panel, so later refresh calls
      // toggle this one rather than the title bar's.
      this.settingNoticeImage = ((ImageView)localLinearLayout1.findViewById(R.id.usercenter_setting_btn_notice));
      if (SessionHelper.isLoggedIn())
        this.settingNoticeImage.setVisibility(View.VISIBLE);
      else
        this.settingNoticeImage.setVisibility(View.GONE);
      this.userContainer.addView(localLinearLayout1, -1, -1);
      View.OnClickListener localOnClickListener = new UserCenterClickListener(this);
      localTextView1.setOnClickListener(localOnClickListener);
      localTextView2.setOnClickListener(localOnClickListener);
      localTextView3.setOnClickListener(localOnClickListener);
      localButton.setOnClickListener(localOnClickListener);
      localTextView4.setOnClickListener(localOnClickListener);
      localTextView5.setOnClickListener(localOnClickListener);
    }
  }

  /**
   * Shows the container, refreshes the nested view and the record view, and shows the notice badge
   * only while SessionHelper reports a login.
   */
  public final void refresh()
  {
    this.userContainer.setVisibility(View.VISIBLE);
    this.userCenterView.refresh();
    this.scanRecordView.show();
    if (SessionHelper.isLoggedIn())
    {
      this.settingNoticeImage.setVisibility(View.VISIBLE);
      return;
    }
    this.settingNoticeImage.setVisibility(View.GONE);
  }

  /**
   * Tab 0 shows the record view and any other index hides it; nothing happens while scanRecordView
   * is null.
   */
  public final void selectTab(int paramInt)
  {
    if (this.scanRecordView != null)
    {
      this.scanRecordView.tabIndex = paramInt;
      if (this.scanRecordView.tabIndex == 0)
        this.scanRecordView.show();
      else
        this.scanRecordView.hide();
    }
  }

  public static void noop()
  {
  }

  @Override
  public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = true;
    // 4 is KeyEvent.KEYCODE_BACK. Back is always consumed: when an item of the nested view is
    // selected (selectedIndex not -1), it first restores the record view and clears the selection.
    // Other keys go to the default handling.
    if (paramInt == 4)
    {
      if (this.userCenterView.selectedIndex != -1)
      {
        updateLoginLayout(bool);
        this.userCenterView.selectedIndex = -1;
      }
    }
    else
    {
      bool = super.onKeyDown(paramInt, paramKeyEvent);
    }
    return bool;
  }

  public final void showSettingGuide()
  {
    // Writing "0" before the popup is built marks the guide as seen even if showing it fails
    // below.
    SettingsStore.putString(this.activity.getDataAccess(), "SettingSettingGuidePopupWindowStatus", "0");
    View localView = this.inflater.inflate(R.layout.bookstore_setting_guide_popwindow, null);
    Rect localRect = new Rect();
    this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
    // Pushes the content down by the top of the visible display frame, such as a status bar, while
    // the popup itself fills the screen.
    localView.setPadding(0, localRect.top, 0, 0);
    localView.setOnTouchListener(new ReleaseTouchListener(this));
    this.popupWindow = new PopupWindow(localView);
    this.popupWindow.setWidth(-1);
    this.popupWindow.setHeight(-1);
    this.popupWindow.setFocusable(true);
    this.popupWindow.setTouchable(true);
    this.popupWindow.setOutsideTouchable(true);
    this.popupWindow.setAnimationStyle(R.style.BookStoreGuide_PopWindow_Style);
    this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
    try
    {
      // 17 is Gravity.CENTER, so the popup is centered in the window with a y offset of 20.
      // Failures, for example when the view has no window yet, are swallowed.
      this.popupWindow.showAtLocation(this, 17, 0, 20);
      this.popupWindow.update();
      return;
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Does nothing when no guide has been created; errors from dismiss are swallowed.
   */
  public final void dismissSettingGuide()
  {
    try
    {
      if (this.popupWindow != null)
        this.popupWindow.dismiss();
      return;
    }
    catch (Exception localException)
    {
    }
  }

  public final void handleResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // -1 is Activity.RESULT_OK, so only successful results reach the nested view's photo handler,
    // together with their request code.
    if ((paramInt2 == -1) && (this.userCenterView != null))
      this.userCenterView.handlePhotoResult(paramInt1, paramInt2, paramIntent);
  }
}
