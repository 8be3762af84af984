package com.jaltelio.QDReader.GameTwo;

import android.view.View;

import com.jaltelio.QDReader.Game.model.GameAppItem;

final class GameItemClickListener
  implements View.OnClickListener
{
  final MyGameAdapter holder;
  private final GameAppItem item;

  GameItemClickListener(MyGameAdapter adapter, GameAppItem gameItem)
  {
    this.holder = adapter;
    this.item = gameItem;
  }

  @Override
  public final void onClick(View view)
  {
    // Deletion goes through a dialog keyed by the item's download URL. The clicked view is passed
    // on with it.
    MyGameViewManage.showDeleteDialog(MyGameAdapter.getManage(this.holder), this.item.getDownloadUrl(), view);
  }
}
