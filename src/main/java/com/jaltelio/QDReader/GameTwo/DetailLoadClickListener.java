/*
 * Loads more for a game detail page: the footer label is set to "加载中..." before
 * runProgressRequestTask is called with the owner's game id, so the text is already in place when
 * the request starts.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

// 详情页加载点击事件
final class DetailLoadClickListener implements View.OnClickListener
{
    final GameDetailViewManage owner;

    DetailLoadClickListener(GameDetailViewManage paramGameDetailViewManage)
    {
        super();
        owner = paramGameDetailViewManage;
    }

    @Override
    public final void onClick(View paramView)
    {
        GameDetailViewManage.footerNameOf(owner).setText("加载中...");
        GameDetailViewManage.runProgressRequestTask(owner, GameDetailViewManage.gameIdOf(owner));
    }
}
