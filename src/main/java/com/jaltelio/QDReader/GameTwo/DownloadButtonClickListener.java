/*
 * Drives a game row's download button as a small state machine keyed on its label. "更新" and "继续"
 * start the item's download and switch the label to "停止". "停止" removes the download and switches
 * the label to "继续". "安装" installs the package named after the download URL. All download and
 * install calls go through the activity that the adapter's owning manager returns from contextOf.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.Game.GameCatalog.GameGiftItem;

final class DownloadButtonClickListener
  implements View.OnClickListener
{
  final MyGameAdapter holder;
  private final GameGiftItem item;

  DownloadButtonClickListener(MyGameAdapter adapter, GameGiftItem gameItem)
  {
    this.holder = adapter;
    this.item = gameItem;
  }

  @Override
  public final void onClick(View view)
  {
    if (((TextView)view).getText().toString().equals("更新"))
    {
      ((GameBaseActivity)MyGameViewManage.contextOf(MyGameAdapter.getOwner(this.holder))).downloadHelper.startDownload(this.item);
      ((TextView)view).setText("停止");
    }
    else if (((TextView)view).getText().toString().equals("停止"))
    {
      ((GameBaseActivity)MyGameViewManage.contextOf(MyGameAdapter.getOwner(this.holder))).downloadHelper.removeDownload(this.item);
      ((TextView)view).setText("继续");
    }
    else if (((TextView)view).getText().toString().equals("继续"))
    {
      ((GameBaseActivity)MyGameViewManage.contextOf(MyGameAdapter.getOwner(this.holder))).downloadHelper.startDownload(this.item);
      ((TextView)view).setText("停止");
    }
    else if (((TextView)view).getText().toString().equals("安装"))
    {
      // The name is the URL text after the last '/': for example, files/game.apk gives game.apk.
      // With no '/', lastIndexOf returns -1, so the whole string is used.
      String fileName = this.item.getDownloadUrl().substring(1 + this.item.getDownloadUrl().lastIndexOf('/'));
      ((GameBaseActivity)MyGameViewManage.contextOf(MyGameAdapter.getOwner(this.holder))).installPackage(fileName);
    }
  }
}
