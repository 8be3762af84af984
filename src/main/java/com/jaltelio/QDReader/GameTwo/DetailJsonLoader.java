/*
 * Runnable that fetches UTF-8 JSON from buildEndorseUrl applied to the given URL and posts it to
 * the manager's handler, with the JSON as the message's obj.
 */
package com.jaltelio.QDReader.GameTwo;

import android.os.Message;

import org.json.JSONObject;

final class DetailJsonLoader
  implements Runnable
{
  final GameDetailViewManage manage;
  private final String url;

  DetailJsonLoader(GameDetailViewManage detailViewManage, String requestUrl)
  {
    this.manage = detailViewManage;
    this.url = requestUrl;
  }

  @Override
  public final void run()
  {
    JSONObject json = GameDetailViewManage.gameHelperOf(this.manage).fetchJson(GameDetailViewManage.buildEndorseUrl(this.url), "UTF-8");
    Message message = new Message();
    // The receiving handler tells results apart by this code.
    message.what = 4;
    message.obj = json;
    GameDetailViewManage.handlerOf(this.manage).sendMessage(message);
  }
}
