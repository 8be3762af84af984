/*
 * Acts only on what = 1, the code NewsLoader sends. It first updates the loading state, then
 * either parses the JSON into the news list and advances the page index, or shows the empty view
 * when no JSON arrived.
 */
package com.jaltelio.QDReader.GameTwo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltelio.QDReader.Game.GameBaseActivity;

import org.json.JSONObject;

final class NewsHandler extends Handler
{
  final GameNewsViewManage manage;

  NewsHandler(GameNewsViewManage newsViewManage)
  {
    this.manage = newsViewManage;
  }

  @Override
  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    default:
      return;
    case 1:
    }
    GameNewsViewManage.showLoadingState(this.manage);
    GameBaseActivity.hideLoading(GameNewsViewManage.getLoadingView(this.manage));
    JSONObject json = (JSONObject)message.obj;
    if ((json != null) && (!json.equals("")))
    {
      GameNewsViewManage.parseNewsList(this.manage, json);
      GameNewsViewManage.getMoreButton(this.manage).setText("点击加载更多");
      // The page index moves up only after a parse, so a load that returns null leaves the next
      // request on the same page.
      GameNewsViewManage.setPageIndex(this.manage, GameNewsViewManage.getPageIndex(this.manage) + 1);
      return;
    }
    GameNewsViewManage.getEmptyView(this.manage).setVisibility(View.VISIBLE);
  }
}
