/*
 * Plain holder for an item row's icon and text views; every field starts null and is filled by
 * whoever builds the row.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder
{
    public TextView countText;
    public TextView descText;
    public ImageView iconImage;
    public TextView nameText;
    public TextView priceText;
    public TextView tagText;
    public TextView titleText;

    private ItemViewHolder()
    {
    }

    /**
     * The byte argument is ignored.
     */
    ItemViewHolder(byte paramByte)
    {
        this();
    }
}
