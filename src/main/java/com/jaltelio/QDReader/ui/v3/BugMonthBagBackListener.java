/*
 * Closes the BugMonthBagActivity by finishing it when its back control is clicked.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class BugMonthBagBackListener
  implements View.OnClickListener
{
  final BugMonthBagActivity activity;

  BugMonthBagBackListener(BugMonthBagActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v)
  {
    this.activity.finish();
  }
}
