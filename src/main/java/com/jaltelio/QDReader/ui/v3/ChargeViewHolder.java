package com.jaltelio.QDReader.ui.v3;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.view.BaseHolder;

/**
 * Caches one row's views for ChannelListAdapter. The public fields stay null until the code that
 * inflates the row assigns them.
 */
final class ChargeViewHolder extends BaseHolder {


    ChargeViewHolder(ChannelListAdapter owner){
		super(owner);
    	this.owner = owner;
    }
    
    final ChannelListAdapter owner;
    public ImageView coverImage;
    public TextView titleView;
    public TextView authorView;
    public TextView subtitleView;
    public TextView priceView;
    public TextView descriptionView;
    public TextView countView;
    public TextView statusView;
    public ImageView arrowImage;
    public TextView extraView;
    public TextView badgeView;
    public ImageView iconImage;
    public LinearLayout containerLayout;
}
