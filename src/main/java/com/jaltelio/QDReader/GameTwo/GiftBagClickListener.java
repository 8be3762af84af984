/*
 * Click listener that asks the activity to open a gift bag. The bag id and game id are read from
 * the manager at click time, not captured when the listener is built.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

import com.jaltelio.QDReader.Game.GameBaseActivity;

final class GiftBagClickListener
  implements View.OnClickListener
{
  final GameGiftBagViewManage manage;

  GiftBagClickListener(GameGiftBagViewManage giftBagViewManage)
  {
    this.manage = giftBagViewManage;
  }

  @Override
  public final void onClick(View view)
  {
    ((GameBaseActivity)GameGiftBagViewManage.getActivity(this.manage)).openGiftBag(GameGiftBagViewManage.getGiftBagId(this.manage), GameGiftBagViewManage.getGameId(this.manage));
  }
}
