/*
 * Click listener that walks the manager's update list and starts a download through the activity's
 * downloadHelper for each item that passes three checks. The item must not already be in
 * GameDownloadManager's task map, must not match its current URL, and must not have its file
 * reported present by isFileExists.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.Game.GameCatalog.GameGiftItem;
import com.jaltelio.QDReader.Game.service.GameDownloadManager;

import java.util.Map;

final class StartPendingDownloadsClickListener implements View.OnClickListener {
  final MyGameViewManage manage;

  StartPendingDownloadsClickListener(MyGameViewManage myGameViewManage)
  {
    this.manage = myGameViewManage;
  }

  @Override
  public final void onClick(View view)
  {
    for (int i = 0; i < MyGameViewManage.updateListOf(this.manage).size(); i++) {
      GameGiftItem item = (GameGiftItem)MyGameViewManage.updateListOf(this.manage).get(i);
      String url = item.getDownloadUrl();
      // The task map and current URL are read again on every pass, so each check sees the download
      // manager's state at that moment rather than a snapshot from before the loop.
      Map map = GameDownloadManager.getInstance().getTasks();
      String currentUrl = GameDownloadManager.getInstance().getCurrentUrl();
      String fileName = url.substring(1 + url.lastIndexOf('/'));
      // skip items already queued, currently downloading or whose new APK is already here
      if ((map.containsKey(url)) || (url.equals(currentUrl)) || (((GameBaseActivity)MyGameViewManage.contextOf(this.manage)).isFileExists(fileName))) continue;
      ((GameBaseActivity)MyGameViewManage.contextOf(this.manage)).downloadHelper.startDownload(item);
    }
  }
}
