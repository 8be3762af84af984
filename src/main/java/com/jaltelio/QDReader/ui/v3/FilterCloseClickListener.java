/*
 * Closes the FilterActivity by finishing it when its close control is clicked.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class FilterCloseClickListener
  implements View.OnClickListener
{
  final FilterActivity activity;

  FilterCloseClickListener(FilterActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v) {
    this.activity.finish();
  }
}
