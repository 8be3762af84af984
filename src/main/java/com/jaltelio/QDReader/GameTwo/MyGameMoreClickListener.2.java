package com.jaltelio.QDReader.GameTwo;

import android.view.View;

import com.jaltelio.QDReader.Game.GameCatalog;
import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.anim.ViewAnimationHelper;

// 我的游戏更多点击事件
final class MyGameMoreClickListener implements View.OnClickListener
{
    final MyGameViewManage owner;
    private final GameItemHolder holder;
    private final int position;
    private final GameCatalog.GameGiftItem item;

    MyGameMoreClickListener(MyGameViewManage paramMyGameViewManage, GameItemHolder paramGameItemHolder, int paramInt, GameCatalog.GameGiftItem paramGameGiftItem)
    {
        super();
        owner = paramMyGameViewManage;
        holder = paramGameItemHolder;
        position = paramInt;
        item = paramGameGiftItem;
    }

    @Override
    public final void onClick(View paramView)
    {
        // Each tap toggles this row's extra panel. If the panel is shown, it collapses and
        // selectedPosition becomes -1, meaning no row is open. Otherwise the panel opens for this
        // position.
        if (holder.moreLayout.isShown())
        {
            owner.selectedPosition = -1;
            ViewAnimationHelper.animateView(holder.moreLayout, true);
        }
        else
        {
            // Set before binding. The adapter's getView shows moreLayout only for
            // selectedPosition, so this row stays open when views are recycled.
            owner.selectedPosition = position;
            MyGameViewManage.bindItemState(owner, holder, item);
            ViewAnimationHelper.animateView(holder.moreLayout, false);
            ((GameBaseActivity)MyGameViewManage.getContext(owner)).logEvent(item.getGameId(), item.getPackageName(), "", "MyGameViewManage", "MyGameViewManage", "", "viewHold.moreLayout", "");
            ((BaseActivity)MyGameViewManage.getContext(owner)).reportEvent("MyGameViewManage", item.getGameId(), "", "viewHold.moreLayout", "", ((BaseActivity)MyGameViewManage.getContext(owner)).pageInfo.pageId);
        }
        // Runs after either branch, once selectedPosition holds its new value.
        MyGameViewManage.refreshHolderVisibility(owner);
    }
}
