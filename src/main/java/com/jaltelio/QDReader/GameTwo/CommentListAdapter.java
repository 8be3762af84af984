/*
 * Shows the comment list held by a GameDetailViewManage in a list view, reading it through
 * commentsOf on every count and row, so the adapter keeps no copy of its own. Each row shows one
 * comment's nickname and text, and refresh must be called after the manager's list changes so the
 * view asks again for the count and rows.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.GameCatalog;
import com.jaltelio.QDReader_C6080.R;

final class CommentListAdapter extends BaseAdapter
{
    CommentListAdapter(GameDetailViewManage viewManage)
    {
        this.viewManage = viewManage;
    }

    @Override
    public final int getCount()
    {
        return GameDetailViewManage.commentsOf(this.viewManage).size();
    }

    @Override
    public final Object getItem(int paramInt)
    {
        // Items are identified only by position: the boxed index is returned, not the comment
        // object.
        return Integer.valueOf(paramInt);
    }

    @Override
    public final long getItemId(int paramInt)
    {
        return paramInt;
    }

    public final void refresh()
    {
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        if (paramView == null) {
          paramView =  this.viewManage.inflater.inflate(R.layout.game_commentdetail_listitem, paramViewGroup, false);
          // The row is stored as its own tag, so the else branch gets back the same view; no child
          // views are cached, and findViewById runs on every bind.
          paramView.setTag(paramView);
        }
        else{
            paramView =  (View) paramView.getTag();
        }
        ((TextView) paramView.findViewById(R.id.nickName)).setText(((GameCatalog.CommentItem) GameDetailViewManage.commentsOf(this.viewManage).get(paramInt)).getNickName());
        ((TextView) paramView.findViewById(R.id.commentText)).setText(((GameCatalog.CommentItem) GameDetailViewManage.commentsOf(this.viewManage).get(paramInt)).getComments());
        return paramView;
    }

    final GameDetailViewManage viewManage;
}
