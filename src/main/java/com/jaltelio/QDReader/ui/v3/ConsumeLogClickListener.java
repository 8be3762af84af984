/*
 * Handles the consume log screen's buttons: back finishes the activity, and any other view loads
 * the next page.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C6080.R;

final class ConsumeLogClickListener
  implements View.OnClickListener
{
  final BookStore_UserCenter_ConsumeLogActivity activity;

  ConsumeLogClickListener(BookStore_UserCenter_ConsumeLogActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v) {
    if (v.getId() == R.id.bookstore_back) {
      this.activity.finish();
    }
    else {
      this.activity.loadingText.setText("加载中...");
      // The page index is advanced before loadData, so the request fetches the following page.
      this.activity.pageIndex++;
      this.activity.loadData();
    }
  }
}
