package com.jaltelio.QDReader.ui.v3;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.view.BaseHolder;

/**
 * Caches one row's views for ChannelListAdapter. The public fields stay null until the code that
 * inflates the row assigns them.
 */
final class BookItemHolder extends BaseHolder {


    BookItemHolder(ChannelListAdapter owner){
		super(owner);
    	this.owner = owner;
    }
    
    final ChannelListAdapter owner;
    public ImageView coverView;
    public TextView nameView;
    public TextView authorView;
    public TextView chapterView;
    public TextView timeView;
    public TextView indexView;
    public TextView wordCountView;
    public TextView unitCountView;
    public ImageView addBookButton;
    public TextView extraView;
    public TextView unitSaleCountView;
    public ImageView unitBuyIcon;
    public LinearLayout lastLayout;
}
