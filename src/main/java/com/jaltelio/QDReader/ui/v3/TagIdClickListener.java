package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class TagIdClickListener
  implements View.OnClickListener
{
  final ChannelActivity activity;

  TagIdClickListener(ChannelActivity activity) {
    this.activity = activity;
  }
  
  /**
   * The view's tag must hold an integer string, or the click throws before doing anything.
   */
  @Override
  public final void onClick(View v) {
    // The tag is parsed, but its value is not used.
    Integer.valueOf(v.getTag().toString()).intValue();
  }
}
