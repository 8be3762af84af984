/*
 * Click listener that records the tapped position as topList's currentIndex, which the category
 * adapter reads to style the selected row, and then asks topList to refresh.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.AdapterView;

final class CategoryClickListener
    implements AdapterView.OnItemClickListener
{
    final BookListCategoryView owner;

    CategoryClickListener(BookListCategoryView paramBookListCategoryView)
    {
        owner = paramBookListCategoryView;
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        owner.adapter.notifyDataSetChanged();
        owner.topList.currentIndex = paramInt;
        owner.topList.refresh();
    }
}
