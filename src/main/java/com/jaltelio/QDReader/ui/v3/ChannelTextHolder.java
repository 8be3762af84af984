/*
 * View holder for a channel list row showing one TextView, tied to the ChannelListAdapter that
 * created it.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.TextView;

import com.jaltelio.QDReader.ui.view.ExpandableHolder;

final class ChannelTextHolder extends ExpandableHolder{

	final ChannelListAdapter adapter;
	
	ChannelTextHolder(ChannelListAdapter channellistadapter){
		super(channellistadapter);
		adapter = channellistadapter;
	}
	TextView textView;
}
