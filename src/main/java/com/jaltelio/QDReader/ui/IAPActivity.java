/*
 * Shows an IapView inside the layout's container with an indeterminate "please wait" dialog raised
 * at start. dismissLoading and reload are public so other code can hide that dialog or make the
 * view load again.
 */
package com.jaltelio.QDReader.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.IAP.IapView;
import com.jaltelio.QDReader_C6080.R;

public class IAPActivity extends BaseActivity
{
  LinearLayout container;
  private TextView backButton;
  IapView iapView;
  private ProgressDialog loadingDialog;

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    getWindow().setSoftInputMode(32);
    setContentView(R.layout.iap);
    this.backButton = (TextView)findViewById(R.id.iap_back);
    this.container = ((LinearLayout)findViewById(R.id.container));
    this.loadingDialog = new ProgressDialog(this);
    this.loadingDialog.setIndeterminate(true);
    this.loadingDialog.setMessage("请稍候...");
    if (this.loadingDialog == null)
    {
      this.loadingDialog = new ProgressDialog(this);
      this.loadingDialog.setIndeterminate(true);
      this.loadingDialog.setMessage("请稍候.....");
    }
    // The dialog is raised before the view starts loading and stays up until dismissLoading is
    // called.
    if (!this.loadingDialog.isShowing())
      this.loadingDialog.show();
    this.iapView = new IapView(this);
    this.iapView.load();
    this.container.addView(this.iapView);
    this.backButton.setOnClickListener(new IapBackListener(this));
  }

  public final void dismissLoading()
  {
    // Checking isShowing makes repeated calls harmless.
    if ((this.loadingDialog != null) && (this.loadingDialog.isShowing()))
      this.loadingDialog.dismiss();
  }

  public final void reload()
  {
    this.iapView.load();
  }
}
