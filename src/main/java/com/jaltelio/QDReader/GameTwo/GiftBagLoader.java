/*
 * Runnable that fetches gift-bag JSON from buildRequestUrl applied to the given URL and stores it
 * in the manager. It then posts a what = 2 message with the row position in arg1 and the row's
 * holder in obj.
 */
package com.jaltelio.QDReader.GameTwo;

import android.os.Message;

final class GiftBagLoader implements Runnable {
  final GameGiftBagViewManage manage;
  private final GiftBagHolder holder;
  private final int position;
  private final String url;

  GiftBagLoader(GameGiftBagViewManage giftBagViewManage, String requestUrl, int itemPosition, GiftBagHolder giftBagHolder)
  {
    this.manage = giftBagViewManage;
    this.url = requestUrl;
    this.position = itemPosition;
    this.holder = giftBagHolder;
  }

  @Override
  public final void run()
  {
    // The data is stored before the message is sent, so it is already in place when the handler
    // processes that message.
    GameGiftBagViewManage.setGiftBagData(this.manage, GameGiftBagViewManage.getGameHelper(this.manage).fetchJson(GameGiftBagViewManage.buildRequestUrl(this.url), "UTF-8"));
    Message message = new Message();
    message.what = 2;
    message.arg1 = this.position;
    message.obj = this.holder;
    GameGiftBagViewManage.getHandler(this.manage).sendMessage(message);
  }
}
