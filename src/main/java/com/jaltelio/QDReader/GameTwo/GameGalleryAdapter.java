/*
 * Supplies banner rows for the game hall gallery from the GameHallViewManage item list, taking the
 * list, inflater, activity and image loader from the manager on every call. Each row's image is
 * sized to the full screen width with a height derived from it, and then the item's image URL is
 * passed to the manager's image loader.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader_C6080.R;

final class GameGalleryAdapter extends BaseAdapter
{
    GameGalleryAdapter(GameHallViewManage viewManage)
    {
        this.viewManage = viewManage;
    }

    @Override
    public final int getCount()
    {
        return GameHallViewManage.getItems(this.viewManage).size();
    }

    @Override
    public final Object getItem(int paramInt)
    {
        // Returns the boxed position rather than the item.
        return Integer.valueOf(paramInt);
    }

    @Override
    public final long getItemId(int paramInt)
    {
        return paramInt;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = GameHallViewManage.getInflater(this.viewManage).inflate(R.layout.game_index_galleryitem, parent, false);
            // The row is its own tag, so a recycled view maps back to itself and no child lookups
            // are cached.
            convertView.setTag(convertView);
        }
        else
        {
            convertView = (View)convertView.getTag();
        }
        // Banner image spans the screen width with an 86:33 aspect ratio
        int i = ((GameBaseActivity)GameHallViewManage.getActivity(this.viewManage)).screenWidth;
        // Multiplying before dividing keeps precision in integer math, while 33 / 86 alone would
        // give 0. For example, width 1080 gives 35640 / 86 = 414 after truncation.
        int j = i * 33 / 86;
        ImageView imageView = (ImageView)convertView.findViewById(R.id.galleryImg);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(i, j));
        GameHallViewManage.getImageLoader(this.viewManage).loadImage(GameHallViewManage.getItems(this.viewManage).get(position).getImageUrl(), imageView);
        return convertView;
    }

    final GameHallViewManage viewManage;
}
