/*
 * Shows a two-page introduction that the user swipes through in a DragableSpace, with a
 * DragableCircle indicator overlaid at the bottom. Creating the screen records the
 * "SettingSkipIntro3_1_0" label as "1", so the intro is marked as seen as soon as it appears.
 * Tapping the second page, its start button, or pressing back leaves it, and the back key goes
 * straight to MainGroupActivity.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.view.DragableSpace;
import com.jaltelio.QDReader.ui.widget.DragableCircle;
import com.jaltelio.QDReader_C6080.R;

public class IntroActivity extends BaseActivity
{
  RelativeLayout rootLayout;
  DragableSpace pager;
  View page1;
  View page2;
  DragableCircle indicator;

  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    getWindow().setSoftInputMode(32);
    this.pager = new DragableSpace(this);
    DragPageListener dragPageListener = new DragPageListener(this);
    // The callback is set before the pages are added.
    this.pager.setSpaceCallback(dragPageListener);
    LayoutInflater localLayoutInflater = LayoutInflater.from(this);
    this.page1 = localLayoutInflater.inflate(R.layout.v4_intro1, null);
    this.page2 = localLayoutInflater.inflate(R.layout.v4_intro2, null);
    this.pager.addView(this.page1);
    this.pager.addView(this.page2);
    this.rootLayout = new RelativeLayout(this);
    this.rootLayout.addView(this.pager);
    this.indicator = new DragableCircle(this);
    // The indicator fills the parent with a 10-pixel bottom margin.
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
    localLayoutParams.setMargins(0, 0, 0, 10);
    this.rootLayout.addView(this.indicator, localLayoutParams);
    // Must follow both addView calls so the indicator counts two pages.
    this.indicator.setCount(this.pager.getChildCount());
    setContentView(this.rootLayout);
    this.page2.setOnClickListener(new IntroSkipListener(this));
    // Saved on every creation, before the user reaches the end of the intro.
    getDataAccess().saveLabel("SettingSkipIntro3_1_0", "1");
    ((TextView)this.page2.findViewById(R.id.intro_btn)).setOnClickListener(new IntroStartListener(this));
  }

  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = false;
    // Key code 4 is the back key, which starts the main screen and closes the intro; other keys
    // return false without calling super.
    if (paramInt == 4)
    {
      startActivity(new Intent(this, MainGroupActivity.class));
      finish();
      bool = true;
    }
    return bool;
  }
}
