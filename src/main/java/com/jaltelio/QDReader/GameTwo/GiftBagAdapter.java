/*
 * Binds the gift bag list held by a GameGiftBagViewManage to list rows, and the manager also
 * supplies the inflater, the activity and a bindHolder step. A row's button and code fields depend
 * on the item's status and received flag, its icon comes from the item or from the activity's
 * default, and every bind attaches a new click listener that wraps this adapter and the item. Call
 * refresh after the manager's list changes.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.Game.GameCatalog;
import com.jaltelio.QDReader.Game.GameDetailActivity;
import com.jaltelio.QDReader_C6080.R;

public final class GiftBagAdapter extends BaseAdapter
{
    public GiftBagAdapter(GameGiftBagViewManage viewManage)
    {
        this.viewManage = viewManage;
    }

    /**
     * Static accessor that lets code outside the adapter reach its manager.
     */
    static GameGiftBagViewManage getViewManage(GiftBagAdapter adapter)
    {
        return adapter.viewManage;
    }

    @Override
    public final int getCount()
    {
        return GameGiftBagViewManage.getGiftBagList(this.viewManage).size();
    }

    @Override
    public final Object getItem(int paramInt)
    {
        // Unlike getItemId, this returns the gift bag item itself and not its position.
        return GameGiftBagViewManage.getGiftBagList(this.viewManage).get(paramInt);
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
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = GameGiftBagViewManage.getInflater(this.viewManage).inflate(R.layout.gift_bag_list_itemlayout, parent, false);
            // One holder is built per inflated row and kept as its tag, so a recycled row skips
            // the findViewById lookups; the holder is given the manager.
            GiftBagHolder holder = new GiftBagHolder(viewManage);
            holder.nameText = (TextView) convertView.findViewById(R.id.giftInfoText);
            holder.actionButton = (Button) convertView.findViewById(R.id.actionBtn);
            holder.titleText = (TextView) convertView.findViewById(R.id.giftCode);
            holder.codeText = (TextView) convertView.findViewById(R.id.giftCodeValue);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.giftBagImg);
            convertView.setTag(holder);
        }
        // Recycled rows arrive with the state of their last bind. Each of the three branches below
        // sets the button background, text, colour and enabled state and both code text
        // visibilities, so none of that old state survives.
        GiftBagHolder holder = (GiftBagHolder)convertView.getTag();
        GameCatalog.GameGiftBagItem giftBagItem = GameGiftBagViewManage.getGiftBagList(this.viewManage).get(position);
        holder.nameText.setText(giftBagItem.getTitle());
        // bindHolder runs before the state branches, so any button or code field it sets can be
        // overwritten below.
        this.viewManage.bindHolder(holder, giftBagItem, position);
        // Status is compared as the string "1". For example, status "1" with received true gives
        // an enabled copy button and shows the gift code, while status "0" with received true
        // falls to the last branch.
        if ((GameGiftBagViewManage.getGiftBagList(this.viewManage).get(position).getStatus().equals("1")) && (GameGiftBagViewManage.getGiftBagList(this.viewManage).get(position).isReceived()))
        {
            holder.actionButton.setBackgroundResource(R.drawable.v3_bookstore_showbook_read);
            holder.actionButton.setText("复制");
            holder.actionButton.setTextColor(((GameDetailActivity)GameGiftBagViewManage.getActivity(this.viewManage)).buttonTextColor);
            holder.titleText.setVisibility(View.VISIBLE);
            holder.codeText.setVisibility(View.VISIBLE);
            holder.codeText.setText(giftBagItem.getGiftCode());
            holder.actionButton.setEnabled(true);
        }
        else
        if (!GameGiftBagViewManage.getGiftBagList(this.viewManage).get(position).isReceived())
        {
            holder.actionButton.setBackgroundResource(R.drawable.v3_bookstore_showbook_read);
            holder.actionButton.setText("领取");
            holder.actionButton.setTextColor(((GameDetailActivity)GameGiftBagViewManage.getActivity(this.viewManage)).buttonTextColor);
            holder.actionButton.setEnabled(false);
            holder.codeText.setVisibility(View.VISIBLE);
            holder.codeText.setText("激活码已领完");
            holder.titleText.setVisibility(View.GONE);
        }
        else
        {
            // This is the remaining case, received but with a status other than "1": an enabled
            // claim button with white text (-1) and both code fields hidden.
            holder.actionButton.setBackgroundResource(R.drawable.v3_bookstore_showbook_unit_rent);
            holder.actionButton.setText("领取");
            holder.actionButton.setTextColor(-1);
            holder.titleText.setVisibility(View.GONE);
            holder.codeText.setVisibility(View.GONE);
            holder.actionButton.setEnabled(true);
        }
        // Falls back to the activity's default icon when the item has none
        String str = ((GameDetailActivity)GameGiftBagViewManage.getActivity(this.viewManage)).getDefaultIconUrl();
        // If the item's icon URL is empty, the activity default is used; if both are empty, no
        // load is requested for this bind.
        if (!giftBagItem.getIconUrl().equals(""))
            ((GameBaseActivity)GameGiftBagViewManage.getActivity(this.viewManage)).imageLoader.loadImage(giftBagItem.getIconUrl(), holder.iconImage);
        else if (!str.equals(""))
            ((GameBaseActivity)GameGiftBagViewManage.getActivity(this.viewManage)).imageLoader.loadImage(str, holder.iconImage);
        // A new listener is attached on every bind, so a click always targets the item now shown
        // at this position.
        convertView.setOnClickListener(new GiftBagLinkClickListener(this, giftBagItem));
        return convertView;
    }

    final GameGiftBagViewManage viewManage;
}
