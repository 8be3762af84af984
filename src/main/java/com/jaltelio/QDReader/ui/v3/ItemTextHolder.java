/*
 * Caches four text views of one list row; the byte constructor argument is ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.TextView;

final class ItemTextHolder {
    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;
    public TextView fourthText;

    private ItemTextHolder() {
    }

    ItemTextHolder(byte b) {
        this();
    }
}
