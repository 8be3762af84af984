/*
 * Requests the upgrade URL through the view's shared API loader and posts the returned JSON, as
 * is, to the view's handler as message 1, where UpgradeHandler reports it.
 */
package com.jaltelio.QDReader.ui;

import android.os.Message;

import org.json.JSONObject;

final class UpgradeRunnable
  implements Runnable
{
  final VipUpgradeView vipView;

  UpgradeRunnable(VipUpgradeView paramVipUpgradeView)
  {
    this.vipView = paramVipUpgradeView;
  }

  @Override
  public final void run()
  {
    JSONObject localJSONObject = this.vipView.apiLoader.requestJson("http://4.if.bookapp.example/api/VipUpgrade.ashx?a=u");
    Message localMessage = new Message();
    localMessage.what = 1;
    localMessage.obj = localJSONObject;
    this.vipView.handler.sendMessage(localMessage);
  }
}
