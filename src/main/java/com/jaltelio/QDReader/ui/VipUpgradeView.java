/*
 * Builds the VIP upgrade panel: inflates its layout, loads a page into the web view, shows a
 * loading dialog and hands a BuyForwardListener to the activity's runTask. Replies arrive through
 * handler, an UpgradeHandler; a message 2 reply is stored in upgradeData and rendered by
 * updateView, which colors and enables the upgrade button by its Result code. startUpgrade opens a
 * second progress dialog, runs UpgradeRunnable and logs the request, and its reply refreshes the
 * user center view. Clicks on the charge, upgrade and cancel areas all go to one
 * UpgradeClickListener.
 */
package com.jaltelio.QDReader.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.network.VipUpgradeApi;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.UserCenterView;
import com.jaltelio.QDReader_C6080.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class VipUpgradeView extends LinearLayout
{
  BaseActivity activity;
  private View.OnClickListener clickListener = new UpgradeClickListener(this);
  long lastClickTime = 0L;
  long lastUpdateTime = 0L;

  LinearLayout.LayoutParams layoutParams;
  public ProgressDialog loadingDialog;
  public LinearLayout rootView;
  public ProgressDialog upgradeDialog;
  JSONObject upgradeData;
  JSONObject userInfo;
  UserCenterView userCenterView;

  ImageView cancelImage;
  LinearLayout chargeLayout;
  TextView chargeText;
  /**
   * Created during field initialization, so it binds to the looper of the thread constructing the
   * view and exists before the constructor starts any task that posts to it.
   */
  Handler handler = new UpgradeHandler(this);
  LayoutInflater inflater;
  VipUpgradeApi apiLoader;
  WebView webView;
  LinearLayout updateLayout;
  TextView updateText;

  public VipUpgradeView(Context paramContext, UserCenterView paramUserCenterView)
  {
    super(paramContext);
    this.activity = ((BaseActivity)paramContext);
    this.userCenterView = paramUserCenterView;
    this.inflater = LayoutInflater.from(this.activity);
    this.rootView = ((LinearLayout)this.inflater.inflate(R.layout.vip_upgrade_layout, null));
    // -2 is WRAP_CONTENT in both directions.
    this.layoutParams = new LinearLayout.LayoutParams(-2, -2);
    addView(this.rootView, this.layoutParams);
    this.cancelImage = ((ImageView)this.rootView.findViewById(R.id.cancel_img));
    this.webView = ((WebView)this.rootView.findViewById(R.id.vip_upgrade_webview));
    this.webView.loadUrl("http://4.if.bookapp.example/VipUpgrade.htm");
    this.chargeLayout = ((LinearLayout)this.rootView.findViewById(R.id.charge_layout));
    this.updateLayout = ((LinearLayout)this.rootView.findViewById(R.id.update_layout));
    this.chargeText = ((TextView)this.rootView.findViewById(R.id.charge_text));
    this.updateText = ((TextView)this.rootView.findViewById(R.id.update_text));
    // Copies the user center's reference once; later reassignments of that field are not seen
    // here.
    this.userInfo = this.userCenterView.userInfo;
    if ((this.loadingDialog == null) || (!this.loadingDialog.isShowing()))
    {
      this.loadingDialog = ProgressDialog.show(this.activity, null, "" + this.activity.getVersionName(), true, true);
      // Created lazily and shared with startUpgrade, so both requests reuse one loader.
      if (this.apiLoader == null)
        this.apiLoader = new VipUpgradeApi(this.activity);
      this.activity.runTask(new BuyForwardListener(this));
    }
    this.chargeLayout.setOnClickListener(this.clickListener);
    this.updateLayout.setOnClickListener(this.clickListener);
    this.cancelImage.setOnClickListener(this.clickListener);
  }

  static void startUpgrade(VipUpgradeView paramVipUpgradeView)
  {
    // A request is skipped while the upgrade dialog is still showing, so repeated taps start no
    // second request; because the dialog is cancelable, dismissing it allows a new one.
    if ((paramVipUpgradeView.upgradeDialog == null) || (!paramVipUpgradeView.upgradeDialog.isShowing()))
    {
      paramVipUpgradeView.upgradeDialog = ProgressDialog.show(paramVipUpgradeView.activity, null, "正在升级，请稍候...\n" + paramVipUpgradeView.activity.getVersionName(), true, true);
      if (paramVipUpgradeView.apiLoader == null)
        paramVipUpgradeView.apiLoader = new VipUpgradeApi(paramVipUpgradeView.activity);
      paramVipUpgradeView.activity.runTask(new UpgradeRunnable(paramVipUpgradeView));
      // Logs the request with the logged-in user's ID as a string.
      paramVipUpgradeView.activity.logEvent("VIPDialog", "", "", "GetUpgrade", "", String.valueOf(paramVipUpgradeView.activity.application.getLoginUserId()));
    }
  }

  /**
   * upgradeData must be set first, as the handler does. Result 0 and any code other than -8 give
   * an orange, clickable button showing the reply's Message, while -8 greys it out and disables
   * clicks. A missing key is printed and leaves the button as it was.
   */
  public final void updateView()
  {
    try
    {
      int result = this.upgradeData.getInt("Result");
      String message = this.upgradeData.getString("Message");
      String resultText = "result==" + result;
      String messageText = "message==" + message;
      if (result == 0)
      {
        this.updateLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.deep_orange));
        this.updateText.setText(message);
        this.updateLayout.setClickable(true);
      }
      else if (result == -8)
      {
        // upgrade not available: grey out the button
        this.updateLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.gray));
        this.updateText.setText(message);
        this.updateLayout.setClickable(false);
      }
      else
      {
        this.updateLayout.setBackgroundColor(this.activity.getResources().getColor(R.color.deep_orange));
        this.updateText.setText(message);
        this.updateLayout.setClickable(true);
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}
