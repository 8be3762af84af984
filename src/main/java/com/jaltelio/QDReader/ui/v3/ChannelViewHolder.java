/*
 * Holds one image and three text views of a channel list row, so they are looked up only once per
 * row; the byte constructor argument is ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.ImageView;
import android.widget.TextView;

final class ChannelViewHolder {
    final ChannelActivity activity;
    public TextView firstText;
    public ImageView image;
    public TextView secondText;
    public TextView thirdText;

    private ChannelViewHolder(ChannelActivity activity) {
        this.activity = activity;
    }

    ChannelViewHolder(ChannelActivity activity, byte b) {
        this(activity);
    }
}
