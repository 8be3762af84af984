package com.quararex.recommend.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The download list; a ListView the layout names by class.
 */
public final class RmdListView extends ListView {

    public RmdListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
