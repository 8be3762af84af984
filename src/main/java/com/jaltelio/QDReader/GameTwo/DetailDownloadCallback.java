/*
 * Reports download results to a game detail screen by relabelling its action button. A cancelled
 * download shows a retry toast and the label "继续", and a completed one shows "安装". Only a
 * successful completion is also logged, twice, through the owner's context.
 */
package com.jaltelio.QDReader.GameTwo;

import android.widget.Toast;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.Game.service.DownloadTask;
import com.jaltelio.QDReader.Game.service.ServiceCallback;
import com.jaltelio.QDReader.ui.BaseActivity;

// 详情页下载回调
final class DetailDownloadCallback
  implements ServiceCallback
{
  final GameDetailViewManage owner;

  DetailDownloadCallback(GameDetailViewManage paramGameDetailViewManage)
  {
    owner = paramGameDetailViewManage;
  }

  @Override
  public final void onCancel()
  {
    Toast.makeText(GameDetailViewManage.contextOf(owner), "下载失败,请重试", Toast.LENGTH_LONG).show();
    GameDetailViewManage.actionButtonOf(owner).setText("继续");
  }

  @Override
  public final void onComplete(DownloadTask paramDownloadTask)
  {
    // The label becomes "安装" even when the task did not succeed; only the logging depends on
    // isSuccess.
    GameDetailViewManage.actionButtonOf(owner).setText("安装");
    // The owner's context must be both a GameBaseActivity and a BaseActivity here, or the casts
    // throw ClassCastException.
    if (paramDownloadTask.isSuccess())
    {
      ((GameBaseActivity)GameDetailViewManage.contextOf(owner)).logEvent(paramDownloadTask.getGameName(), "", "", "GameDetailViewManage", "GameDetailViewManage", "downLoadGame", "", "");
      ((BaseActivity)GameDetailViewManage.contextOf(owner)).logEvent("GameDetailViewManage", paramDownloadTask.getGameName(), paramDownloadTask.getGameId(), "downLoadGame", "", ((BaseActivity)GameDetailViewManage.contextOf(owner)).pageInfo.pageId);
    }
  }
}
