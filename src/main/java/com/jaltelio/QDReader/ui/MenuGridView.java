/*
 * Builds a four-column grid menu at the bottom of the screen and turns taps and the menu key into
 * actions on the reading activity. The constructor casts its context to HtmlReadActivity, so only
 * that activity can create it. Each item tap first toggles the menu through the activity's
 * uiHelper and then runs the action for the tapped position.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.ui.HtmlReadActivity;
import com.jaltelio.QDReader_C6080.R;

public final class MenuGridView extends LinearLayout
  implements AdapterView.OnItemClickListener
{
  HtmlReadActivity activity;
  public MenuGridAdapter adapter;
  public GridView gridView;

  public MenuGridView(Context paramContext)
  {
    super(paramContext);
    this.activity = ((HtmlReadActivity)paramContext);
    setFocusableInTouchMode(true);
    // 80 is Gravity.BOTTOM, which keeps the grid at the bottom of this layout.
    setGravity(80);
    this.gridView = new GridView(paramContext);
    this.gridView.setNumColumns(4);
    this.gridView.setBackgroundResource(R.drawable.box2);
    this.gridView.getBackground().setAlpha(240);
    this.adapter = new MenuGridAdapter(this, this.activity);
    this.gridView.setAdapter(this.adapter);
    this.gridView.setHorizontalScrollBarEnabled(false);
    this.gridView.setVerticalScrollBarEnabled(false);
    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the grid takes the full width and only the
    // height its items need.
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, -2);
    localLayoutParams.setMargins(5, 5, 5, 5);
    addView(this.gridView, localLayoutParams);
    this.gridView.setOnItemClickListener(this);
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
  {
    boolean handled = true;
    // 82 is the menu key; only it is consumed here
    if (paramKeyEvent.getKeyCode() == 82)
    {
      // Action 1 is ACTION_UP, so the menu toggles on key down and on repeats, while the up event
      // is still reported as handled.
      if (paramKeyEvent.getAction() != 1)
        this.activity.uiHelper.toggleMenu();
    }
    else
      handled = super.dispatchKeyEvent(paramKeyEvent);
    return handled;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The toggle runs for every position, including those the switch ignores.
    this.activity.uiHelper.toggleMenu();
    switch (paramInt)
    {
    default:
      return;
    case 0:
      this.activity.requestAddBookmark();
      return;
    case 1:
      this.activity.loadChapterList();
      return;
    case 2:
      this.activity.goBackPage();
      return;
    case 3:
      this.activity.loadNextChapter();
      return;
    case 4:
      this.activity.reloadCurrentPage();
      return;
    case 5:
      this.activity.toggleOrientation();
      return;
    case 6:
      this.activity.openMoreMenu();
      return;
    // Position 7 falls through to returnToMain; any position outside 0 to 7 returns at default
    // without an action.
    case 7:
    }
    this.activity.returnToMain();
  }
}
