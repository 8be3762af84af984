/*
 * Forwards a tap to GameDetailViewManage.toggleCommentPopup, handing over both the owner and the
 * tapped view.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

// 评论点击事件
final class DetailClickListener implements View.OnClickListener
{
    final GameDetailViewManage owner;

    DetailClickListener(GameDetailViewManage paramGameDetailViewManage)
    {
        super();
        owner = paramGameDetailViewManage;
    }

    @Override
    public final void onClick(View paramView)
    {
        GameDetailViewManage.toggleCommentPopup(owner, paramView);
    }
}
