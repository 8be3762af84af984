package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.TextView;

final class TextViewClickListener implements View.OnClickListener {

    /**
     * Default constructor for the <code>TextViewClickListener</code> class
     * @param view
     *            the value for {@link CompleteFilterView}
     */
    TextViewClickListener(CompleteFilterView view) {
        owner = view;
    }

    @Override
    public final void onClick(View v) {
        owner.toggleExpand((TextView) v);
    }

    /** The view which is owner of this listener. */
    final CompleteFilterView owner;

}
