/*
 * Activity hosting a BrowserView built from the Url extra, with the isShowBottom extra (default
 * true) passed through. Key presses go to the view first and reach the activity only when the view
 * returns false. Configuration changes are forwarded to the view after the base handling.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.jaltelio.QDReader.ui.v3.view.BrowserView;

public class BrowserActivity
  extends BaseActivity
{
  BrowserView browserView;
  private boolean showBottom = true;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(2048, 
      2048);
    getWindow().setSoftInputMode(32);
    Intent intent = getIntent();
    // A missing Url extra yields null, which is passed to BrowserView unchanged.
    String url = intent.getStringExtra("Url");
    this.showBottom = intent.getBooleanExtra("isShowBottom", true);
    this.browserView = new BrowserView(this, url, this.showBottom);
    setContentView(this.browserView);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return this.browserView.onKeyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event);
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    this.browserView.onConfigurationChanged(newConfig);
  }
}
