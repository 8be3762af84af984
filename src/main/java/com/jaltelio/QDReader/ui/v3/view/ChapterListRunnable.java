/*
 * Loads one page of a book's chapter list through ChapterRequest, using BuyChapterView's current
 * page index, page size and sort order, and posts the JSON result to that view's handler as
 * message code 4.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.os.Message;

import com.jaltelio.QDReader.NetworkApi.ChapterRequest;

import org.json.JSONObject;

final class ChapterListRunnable
  implements Runnable
{
  final BuyChapterView view;

  ChapterListRunnable(BuyChapterView paramBuyChapterView)
  {
    this.view = paramBuyChapterView;
  }

  @Override
  public final void run()
  {
    JSONObject localJSONObject = new ChapterRequest(this.view.activity, this.view.activity.bookId).load(this.view.pageIndex, this.view.pageSize, this.view.sortOrder);
    Message localMessage = new Message();
    localMessage.what = 4;
    localMessage.obj = localJSONObject;
    BuyChapterView.getHandler(this.view).sendMessage(localMessage);
  }
}
