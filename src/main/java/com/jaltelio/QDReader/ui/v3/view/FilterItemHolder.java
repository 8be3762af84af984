package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Plain holder for one item's views. No field is set here.
 */
final class FilterItemHolder {
    public CheckBox checkBox;
    public TextView countView;
    public TextView nameView;
    public TextView priceView;
    public TextView tipView;

    private FilterItemHolder() {}

    // Package-visible entry to the private constructor; the byte is ignored.
    FilterItemHolder(byte ignored) {
        this();
    }
}
