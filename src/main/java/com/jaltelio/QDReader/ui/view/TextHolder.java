package com.jaltelio.QDReader.ui.view;

import android.widget.TextView;

/**
 * Holds one text label for rows of ChannelExpandableAdapter.
 */
final class TextHolder extends ExpandableHolder
{
    TextView label;
    final ChannelExpandableAdapter owner;

    TextHolder(ChannelExpandableAdapter paramChannelExpandableAdapter)
    {
        super(paramChannelExpandableAdapter);
        owner = paramChannelExpandableAdapter;
    }
}
