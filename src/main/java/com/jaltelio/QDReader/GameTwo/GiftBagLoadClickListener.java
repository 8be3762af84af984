/*
 * Loads more gift bags on tap: the footer text switches to "加载中..." first, then loadGiftBags is
 * called on the owner.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

// 礼包加载点击事件
final class GiftBagLoadClickListener implements View.OnClickListener
{
    final GameGiftBagViewManage owner;

    GiftBagLoadClickListener(GameGiftBagViewManage paramGameGiftBagViewManage)
    {
        super();
        owner = paramGameGiftBagViewManage;
    }

    @Override
    public final void onClick(View paramView)
    {
        GameGiftBagViewManage.getFooterText(owner).setText("加载中...");
        owner.loadGiftBags();
    }
}
