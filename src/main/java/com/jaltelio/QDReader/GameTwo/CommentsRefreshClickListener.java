/*
 * Click handler that reloads comments: each click runs the manager's progress request task for the
 * game id the manager holds at that moment.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

final class CommentsRefreshClickListener implements View.OnClickListener
{
    CommentsRefreshClickListener(GameDetailViewManage viewManage)
    {
        this.viewManage = viewManage;
    }

    @Override
    public final void onClick(View paramView)
    {
        GameDetailViewManage.runProgressRequestTask(this.viewManage, GameDetailViewManage.gameIdOf(this.viewManage));
    }

    final GameDetailViewManage viewManage;
}
