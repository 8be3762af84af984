/*
 * View holder for a group row of the channel expandable adapter. It holds the row's header and
 * item layouts, its title, subtitle, count and more text views, and the adapter it belongs to.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class GroupHolder
    extends BaseHolder
{
    public RelativeLayout headerLayout;
    public RelativeLayout itemLayout;
    public TextView countText;
    public TextView moreText;
    public TextView subtitleText;
    public TextView titleText;
    final ChannelExpandableAdapter owner;

    GroupHolder(ChannelExpandableAdapter paramChannelExpandableAdapter)
    {
        super(paramChannelExpandableAdapter);
        owner = paramChannelExpandableAdapter;
    }
}
