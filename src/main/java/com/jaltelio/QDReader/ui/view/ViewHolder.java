/*
 * Groups the widgets of one shelf list row in public fields. The listeners read menuLayout from
 * it, and the adapter's holder map links each holder to a row position.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder {

    public TextView descText;
    public LinearLayout menuLayout;
    public TextView updateText;
    public TextView lastReadText;
    public TextView statusText;
    public TextView moreText;
    public TextView buyText;
    public ImageButton actionButton;
    public TextView sizeText;
    public TextView titleText;
    public ProgressBar progressBar;
    public RelativeLayout bottomLayout;
    public TextView wordCountText;
    public TextView timeText;
    public ImageView coverImage;
    public TextView nameText;
    public TextView authorText;
    public RelativeLayout itemLayout;
    public CheckBox selectBox;
    public ImageView arrowImage;

    private ViewHolder() {
    }

    /**
     * The byte argument is not used. This constructor only forwards to the private one, and it is
     * how code outside the class creates a holder.
     */
    ViewHolder(byte ignored) {
        this();
    }
}
