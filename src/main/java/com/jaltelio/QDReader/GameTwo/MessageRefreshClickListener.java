/*
 * Triggers GameMessageViewManage.refreshMessages on tap; unlike the load listener it sets no
 * loading text itself and leaves all the work to the owner.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

// 消息刷新点击事件
final class MessageRefreshClickListener implements View.OnClickListener
{
    final GameMessageViewManage owner;

    MessageRefreshClickListener(GameMessageViewManage paramGameMessageViewManage)
    {
        super();
        owner = paramGameMessageViewManage;
    }

    @Override
    public final void onClick(View paramView)
    {
        GameMessageViewManage.refreshMessages(owner);
    }
}
