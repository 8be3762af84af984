/*
 * Opens a small popup menu beside a tapped recommend row. Its add-to-shelf and open-to-read
 * entries both go to the listener passed in. The popup is stored in the ChannelActivity's
 * popupWindow field so the activity can dismiss it later, and each click builds a new popup in
 * that field.
 */
package com.jaltelio.QDReader.ui.v3;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltelio.QDReader_C6080.R;

final class RecommendMenuClickListener
  implements View.OnClickListener
{
  final ChannelListAdapter host;
  private final View.OnClickListener listener;

  RecommendMenuClickListener(ChannelListAdapter host, View.OnClickListener listener) {
    this.host = host;
    this.listener = listener;
  }
  
  @Override
  public final void onClick(View v) {

    View menuView = ChannelListAdapter.getChannelActivity(this.host).layoutInflater.inflate(R.layout.recomend_item_menu, null);
    TextView addBookView = (TextView)menuView.findViewById(R.id.add_book);
    TextView openToReadView = (TextView)menuView.findViewById(R.id.open_to_read);
    addBookView.setOnClickListener(this.listener);
    openToReadView.setOnClickListener(this.listener);
    ChannelListAdapter.getChannelActivity(this.host).popupWindow = new PopupWindow(menuView);
    // The popup is 90dp wide and 100dp high, converted to pixels for the screen's density.
    ChannelListAdapter.getChannelActivity(this.host).popupWindow.setWidth(ChannelListAdapter.getChannelActivity(this.host).dpToPx(90.0F));
    ChannelListAdapter.getChannelActivity(this.host).popupWindow.setHeight(ChannelListAdapter.getChannelActivity(this.host).dpToPx(100.0F));
    ChannelListAdapter.getChannelActivity(this.host).popupWindow.setFocusable(true);
    ChannelListAdapter.getChannelActivity(this.host).popupWindow.setTouchable(true);
    ChannelListAdapter.getChannelActivity(this.host).popupWindow.setOutsideTouchable(true);
    ChannelListAdapter.getChannelActivity(this.host).popupWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
    // A background drawable is set so the popup can be dismissed by touches outside it; without
    // one, older Android versions ignore outside touches.
    ChannelListAdapter.getChannelActivity(this.host).popupWindow.setBackgroundDrawable(new BitmapDrawable());
    int[] location = new int[2];
    // location receives the tapped view's x and y in window coordinates.
    v.getLocationInWindow(location);
    try {
    	// Gravity 51 is Gravity.TOP | Gravity.LEFT, so the offsets count from the window's
    	// top-left corner. This places the popup 50dp left of and 30dp below the view's top-left
    	// corner.
    	ChannelListAdapter.getChannelActivity(this.host).popupWindow.showAtLocation(ChannelListAdapter.getChannelActivity(this.host).listView, 51, location[0] - ChannelListAdapter.getChannelActivity(this.host).dpToPx(50.0F), location[1] + ChannelListAdapter.getChannelActivity(this.host).dpToPx(30.0F));
    	ChannelListAdapter.getChannelActivity(this.host).popupWindow.update();
    }
    catch(Exception e) {
    }
  }
}
