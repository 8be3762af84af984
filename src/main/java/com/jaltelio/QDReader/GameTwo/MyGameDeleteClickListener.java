/*
 * Click listener that passes the item's download URL and the tapped view to showDeleteDialog on
 * the manager that owns the adapter.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

import com.jaltelio.QDReader.Game.GameCatalog.GameGiftItem;

final class MyGameDeleteClickListener
  implements View.OnClickListener
{
  final MyGameAdapter holder;
  private final GameGiftItem item;

  MyGameDeleteClickListener(MyGameAdapter adapter, GameGiftItem gameItem)
  {
    this.holder = adapter;
    this.item = gameItem;
  }

  @Override
  public final void onClick(View view)
  {
    MyGameViewManage.showDeleteDialog(MyGameAdapter.getOwner(this.holder), this.item.getDownloadUrl(), view);
  }
}
