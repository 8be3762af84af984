/*
 * Click listener that switches the top list between its states: expand is called when isExpanded
 * reports true, and collapse otherwise.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;

final class ToggleClickListener
    implements View.OnClickListener
{
    final BookStore_TopList owner;

    ToggleClickListener(BookStore_TopList paramBookStore_TopList)
    {
        owner = paramBookStore_TopList;
    }

    @Override
    public final void onClick(View paramView)
    {
        if (owner.isExpanded()) {
            owner.expand();
        } else {
            owner.collapse();
        }
    }
}
