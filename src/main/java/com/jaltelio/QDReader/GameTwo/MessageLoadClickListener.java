/*
 * Loads more messages on tap: the owner's loading text switches to "加载中..." first, then
 * loadMessages is called on the owner.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

// 站内信加载点击事件
final class MessageLoadClickListener implements View.OnClickListener
{
    final GameMessageViewManage owner;

    MessageLoadClickListener(GameMessageViewManage paramGameMessageViewManage)
    {
        super();
        owner = paramGameMessageViewManage;
    }

    @Override
    public final void onClick(View paramView)
    {
        GameMessageViewManage.getLoadingText(owner).setText("加载中...");
        owner.loadMessages();
    }
}
