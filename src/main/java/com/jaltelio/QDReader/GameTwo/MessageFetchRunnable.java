package com.jaltelio.QDReader.GameTwo;

import android.os.Message;

// 站内信获取线程
final class MessageFetchRunnable implements Runnable
{
  final GameMessageViewManage owner;

  MessageFetchRunnable(GameMessageViewManage paramGameMessageViewManage)
  {
    super();
    owner = paramGameMessageViewManage;
  }

  @Override
  public final void run()
  {
    // The response is handled before the message is built, so obj carries the reply kept by
    // handleResponse. The handler tells this message apart by what = 1.
    GameMessageViewManage.handleResponse(owner, GameMessageViewManage.getHttpHelper(owner).fetchJson(GameMessageViewManage.getMessageUrl(owner), "UTF-8"));
    Message localMessage = new Message();
    localMessage.what = 1;
    localMessage.obj = GameMessageViewManage.getMessageData(owner);
    GameMessageViewManage.getHandler(owner).sendMessage(localMessage);
  }
}
