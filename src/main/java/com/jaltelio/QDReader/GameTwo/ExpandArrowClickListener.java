/*
 * Toggles a game description between a shortened and a full form on each tap, swapping the arrow
 * drawable to match. The owner flag read by isCommentsLoading is the toggle state. When it is
 * true, the text is shortened, the arrow points down and the flag is cleared. Otherwise the full
 * text is shown, the arrow points up and the flag is set.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

import com.jaltelio.QDReader_C6080.R;

// 游戏简介展开/收起点击事件
final class ExpandArrowClickListener
implements View.OnClickListener
{
    final GameDetailViewManage owner;

    ExpandArrowClickListener(GameDetailViewManage paramGameDetailViewManage)
    {
        super();
        owner = paramGameDetailViewManage;
    }

    @Override
    public final void onClick(View paramView)
    {
        if (GameDetailViewManage.isCommentsLoading(owner))
        {
            GameDetailViewManage.infoTextOf(owner).setText(GameDetailViewManage.shortenDescriptionOf(owner, GameDetailViewManage.descriptionOf(owner)));
            GameDetailViewManage.moreImageOf(owner).setBackgroundResource(R.drawable.v3_book_review_down_arrow);
            GameDetailViewManage.setCommentsLoading(owner, false);
        }
        else
        {
            GameDetailViewManage.infoTextOf(owner).setText(GameDetailViewManage.descriptionOf(owner));
            GameDetailViewManage.moreImageOf(owner).setBackgroundResource(R.drawable.v3_book_review_up_arrow);
            GameDetailViewManage.setCommentsLoading(owner, true);
        }
    }
}
