/*
 * Opens a recommended book from a ChannelListAdapter row, then logs the click with the channel id,
 * the book id and the channel name.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import org.json.JSONObject;

final class RecommendBookClickListener
  implements View.OnClickListener
{
  RecommendBookClickListener(ChannelListAdapter host, JSONObject bookJson) {
    this.host = host;
    this.bookJson = bookJson;
  }
  
  @Override
  public final void onClick(View v) {
    int bookId;
    try {
      bookId = this.bookJson.getInt("BookId");
    } catch (Exception e) {
      e.printStackTrace();
      // A missing or unreadable BookId becomes 0. That skips showBook, but the click is still
      // logged with "0".
      bookId = 0;
    } 
    
    if (bookId > 0) {
      ChannelListAdapter.getChannelActivity(this.host).showBook(bookId);
    }
    
    ChannelActivity channelActivity = ChannelListAdapter.getChannelActivity(this.host);
    String channelId = new StringBuilder(String.valueOf(ChannelListAdapter.getChannelActivity(this.host).channelId)).toString();
    String bookIdText = String.valueOf(bookId);
    String channelName = ChannelListAdapter.getChannelActivity(this.host).channelName;
    channelActivity.logEvent("ChannelBody", channelId, "qdbookid", "GetBook", bookIdText, channelName);
  }
  
  /**
   * The row's book data, fixed when the listener is built.
   */
  private final JSONObject bookJson;
  
  final ChannelListAdapter host;
}
