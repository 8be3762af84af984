/*
 * Caches the date, price, title and checkbox views of one list row.
 */
package com.jaltelio.QDReader.ui;

import android.widget.CheckBox;
import android.widget.TextView;

final class ViewHolder {
    public TextView dateView;
    public TextView priceView;
    public TextView titleView;
    public CheckBox checkBox;

    private ViewHolder() {}

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    ViewHolder(byte b) {
        this();
    }
}
