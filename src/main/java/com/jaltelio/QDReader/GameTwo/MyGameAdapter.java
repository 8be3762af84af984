/*
 * Backs the list of the user's games with GameCatalog.GameGiftItem rows. setItems filters the
 * incoming list and stores it. It then has the owning MyGameViewManage show or hide its empty and
 * update sections before asking the list to redraw. getView binds each row through a
 * GameItemHolder kept in the row's tag, and wires per-row click listeners that carry that row's
 * item. The adapter reads and writes owner state such as selectedPosition, the holder-to-position
 * map and the update list.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.GameCatalog;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;
import java.util.List;

// 我的游戏Adapter
final class MyGameAdapter extends BaseAdapter
{
    final MyGameViewManage owner;
    /**
     * Holds the filtered rows; setItems clears and refills it in place, so getCount and getItem
     * reflect the last setItems call.
     */
    private List items = new ArrayList();

    static MyGameViewManage getOwner(MyGameAdapter paramMyGameAdapter)
    {
        return paramMyGameAdapter.owner;
    }

    MyGameAdapter(MyGameViewManage paramMyGameViewManage)
    {
        super();
        owner = paramMyGameViewManage;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int paramInt)
    {
        return items.get(paramInt);
    }

    @Override
    public final long getItemId(int paramInt)
    {
        // The row id is just its position, so ids change whenever rows shift.
        return paramInt;
    }

    /**
     * Redraws the rows without touching items, for when only owner state changed.
     */
    public final void refresh()
    {
        notifyDataSetChanged();
    }

    public final void setItems(List paramList)
    {
        items.clear();
        // Keeps an item only when its group id differs from the item just before it in the input,
        // so only adjacent duplicates collapse: groups A, A, B, A give A, B, A. A null group id on
        // any item after the first throws; a null list throws on size().
        for (int i = 0; i < paramList.size(); i++)
        {
            if (i == 0)
                items.add(paramList.get(i));
            else if (!((GameCatalog.GameGiftItem)paramList.get(i)).getGroupId().equals(((GameCatalog.GameGiftItem)paramList.get(i - 1)).getGroupId()))
                items.add(paramList.get(i));
        }
        // The empty-state layout appears only when nothing survives the filter, which includes an
        // empty input list.
        if (items.size() == 0)
            MyGameViewManage.noGameLayoutOf(owner).setVisibility(View.VISIBLE);
        else
            MyGameViewManage.noGameLayoutOf(owner).setVisibility(View.GONE);

        // The owner gets the filtered list before refreshUpdateList runs, and the update section
        // is then sized from the owner's update list rather than from items.
        MyGameViewManage.setGameList(owner, items);
        MyGameViewManage.refreshUpdateList(owner, items);
        if (MyGameViewManage.updateListOf(owner).size() == 0)
            MyGameViewManage.updateLayoutOf(owner).setVisibility(View.GONE);
        else
        {
            MyGameViewManage.updateLayoutOf(owner).setVisibility(View.VISIBLE);
            // The count is shown in brackets, so three entries in the update list give "(3)".
            MyGameViewManage.updateNumberOf(owner).setText("(" + MyGameViewManage.updateListOf(owner).size() + ")");
        }
        // Called last so the list redraws only after the owner's lists and sections have been
        // updated.
        notifyDataSetChanged();
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {

        GameCatalog.GameGiftItem localGameGiftItem = (GameCatalog.GameGiftItem)items.get(paramInt);
        // A null convertView means no recycled row exists, so the layout is inflated once and its
        // child views are looked up and cached in a holder stored as the tag; recycled rows skip
        // this.
        if (paramView == null)
        {
            paramView = MyGameViewManage.inflaterOf(owner).inflate(R.layout.mygame_listview_item_layout, paramViewGroup, false);
            GameItemHolder localGameItemHolder1 = new GameItemHolder(owner);
            localGameItemHolder1.arrowImage = ((ImageView)paramView.findViewById(R.id.gameImg));
            localGameItemHolder1.gameTypeText = ((TextView)paramView.findViewById(R.id.gameNameText));
            localGameItemHolder1.descText = ((TextView)paramView.findViewById(R.id.detailText));
            localGameItemHolder1.gameTypeNameText = ((TextView)paramView.findViewById(R.id.unInstallText));
            localGameItemHolder1.markText = ((TextView)paramView.findViewById(R.id.updateText));
            localGameItemHolder1.titleText = ((TextView)paramView.findViewById(R.id.deleteFileText));
            localGameItemHolder1.moreLayout = ((LinearLayout)paramView.findViewById(R.id.moreLayout));
            localGameItemHolder1.triangleLayout = ((RelativeLayout)paramView.findViewById(R.id.triangleLayout));
            localGameItemHolder1.downloadButton = ((Button)paramView.findViewById(R.id.actionBtn));
            localGameItemHolder1.gameSizeText = ((TextView)paramView.findViewById(R.id.markText));
            localGameItemHolder1.gameImage = ((ImageView)paramView.findViewById(R.id.updateImg));
            localGameItemHolder1.gameNameText = ((TextView)paramView.findViewById(R.id.gameTypeText));
            localGameItemHolder1.moreGameText = ((TextView)paramView.findViewById(R.id.gameSize));
            paramView.setTag(localGameItemHolder1);

        }
        GameItemHolder localGameItemHolder2 = (GameItemHolder)paramView.getTag();
        // Only the row at the owner's selectedPosition shows its moreLayout; every other row hides
        // it, which also collapses a recycled row that was expanded.
        if (owner.selectedPosition == paramInt)
            localGameItemHolder2.moreLayout.setVisibility(View.VISIBLE);
        else
            localGameItemHolder2.moreLayout.setVisibility(View.GONE);
        // Visibility is set in both branches because recycled rows keep the previous item's state.
        if (localGameGiftItem.hasUpdate())
            localGameItemHolder2.gameImage.setVisibility(View.VISIBLE);
        else
            localGameItemHolder2.gameImage.setVisibility(View.GONE);
        localGameItemHolder2.gameSizeText.setText(localGameGiftItem.getMark());
        // Holders are reused across rows, so this put remaps the holder to the position it now
        // displays.
        MyGameViewManage.holderPositionsOf(owner).put(localGameItemHolder2, paramInt);
        MyGameViewManage.downloadHelperOf(owner).loadImage(localGameGiftItem.getIconUrl(), localGameItemHolder2.arrowImage);
        localGameItemHolder2.gameTypeText.setText(localGameGiftItem.getGameName());
        localGameItemHolder2.gameNameText.setText(localGameGiftItem.getType());
        localGameItemHolder2.moreGameText.setText(localGameGiftItem.getSize());
        // New listeners are made on each bind so a recycled row's views act on the item now shown,
        // not the one shown before.
        localGameItemHolder2.descText.setOnClickListener(new GameDetailClickListener(this, localGameGiftItem));
        localGameItemHolder2.gameTypeNameText.setOnClickListener(new MyGameActionClickListener(this, localGameGiftItem));
        localGameItemHolder2.markText.setOnClickListener(new DownloadButtonClickListener(this, localGameGiftItem));
        localGameItemHolder2.titleText.setOnClickListener(new MyGameDeleteClickListener(this, localGameGiftItem));
        // Button state is set from the item before its click listener and the owner's extra
        // bindings are attached.
        MyGameViewManage.updateButtonState(owner, localGameGiftItem, localGameItemHolder2.downloadButton, localGameItemHolder2);
        localGameItemHolder2.downloadButton.setOnClickListener(new MyGameItemClickListener(this, localGameGiftItem));
        MyGameViewManage.bindButtonClicks(owner, localGameItemHolder2, paramInt, localGameGiftItem);
        MyGameViewManage.bindItemClick(owner, localGameItemHolder2, paramView, paramInt, localGameGiftItem);
        return paramView;
    }
}
