package com.jaltelio.QDReader.ui.v3.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's views for FindViewLayout. The fields start null and are not set here.
 */
final class ViewHolder {
    public ImageView iconView;
    public TextView subtitleView;
    public TextView titleView;
    
    final FindViewLayout outer;
    private ViewHolder(FindViewLayout findViewLayout) {
        outer = findViewLayout;
    }

    // Package-visible entry to the private constructor; the byte is ignored.
    ViewHolder(FindViewLayout findViewLayout, byte ignored) {
        this(findViewLayout);
    }
}
