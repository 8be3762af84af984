/*
 * Opens the book behind a tapped channel list row, then logs the tap with the row position, book
 * id and channel name.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.AdapterView;

final class ChannelListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ChannelActivity activity;

  ChannelListItemClickListener(ChannelActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    int bookId;
    try
    {
    	bookId = this.activity.bookListJson.getJSONObject(position).getInt("BookId");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // A row without a readable BookId falls back to 0. That skips showBook below, but the tap is
      // still logged with id "0".
      bookId = 0;
    }
    
    if (bookId > 0) {
      this.activity.showBook(bookId);
    }
    

    this.activity.logEvent("GetChannelCover", "", new StringBuilder(String.valueOf(position)).toString(), "GetBook", new StringBuilder(String.valueOf(bookId)).toString(), this.activity.channelName);
  }
}
