/*
 * Click handler that opens or closes a game row's "more" panel in MyGameViewManage and records the
 * open row in the manager's selectedPosition, with -1 meaning none. Opening first rebinds the
 * row's state through bindItemState, then animates the panel and logs the click. Both paths end
 * with refreshHolderVisibility on the manager.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.Game.GameCatalog;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.animation.ViewAnimationHelper;

final class MyGameMoreClickListener implements View.OnClickListener
{
    MyGameMoreClickListener(MyGameViewManage viewManage, GameItemHolder viewHolder, int position, GameCatalog.GameGiftItem item)
    {
        this.viewManage = viewManage;
        this.holder = viewHolder;
        this.position = position;
        this.item = item;
    }

    @Override
    public final void onClick(View paramView)
    {
        // Toggles the "more" panel: collapse when shown, otherwise expand and log the click
        if (this.holder.moreLayout.isShown())
        {
            // Closing clears the selection before the animation runs.
            this.viewManage.selectedPosition = -1;
            ViewAnimationHelper.setMenuVisible(this.holder.moreLayout, true);
        }
        else
        {
            // The position and item were captured when this listener was made, so the stored
            // selection is the row's position at that bind.
            this.viewManage.selectedPosition = this.position;
            MyGameViewManage.bindItemState(this.viewManage, this.holder, this.item);
            ViewAnimationHelper.setMenuVisible(this.holder.moreLayout, false);
            ((GameBaseActivity)MyGameViewManage.contextOf(this.viewManage)).logEvent(this.item.getGameId(), this.item.getGameName(), "", "MyGameViewManage", "MyGameViewManage", "", "viewHold.moreLayout", "");
            ((BaseActivity)MyGameViewManage.contextOf(this.viewManage)).logEvent("MyGameViewManage", this.item.getGameId(), "", "viewHold.moreLayout", "", ((BaseActivity)MyGameViewManage.contextOf(this.viewManage)).pageInfo.pageName);
        }
        // This runs on both paths, after selectedPosition has been updated.
        MyGameViewManage.refreshHolderVisibility(this.viewManage);
    }

    final MyGameViewManage viewManage;
    private final GameItemHolder holder;
    private final int position;
    private final GameCatalog.GameGiftItem item;
}
