/*
 * Runnable that fetches news JSON from the manager's current URL and stores it with setNewsData.
 * It then sends that stored value to the manager's handler in a what = 1 message, the code
 * NewsHandler acts on.
 */
package com.jaltelio.QDReader.GameTwo;

import android.os.Message;

final class NewsLoader
  implements Runnable
{
  final GameNewsViewManage manage;

  NewsLoader(GameNewsViewManage newsViewManage)
  {
    this.manage = newsViewManage;
  }

  @Override
  public final void run()
  {
    GameNewsViewManage.setNewsData(this.manage, GameNewsViewManage.getGameHelper(this.manage).fetchJson(GameNewsViewManage.getUrl(this.manage), "UTF-8"));
    Message message = new Message();
    message.what = 1;
    message.obj = GameNewsViewManage.getNewsData(this.manage);
    GameNewsViewManage.getHandler(this.manage).sendMessage(message);
  }
}
