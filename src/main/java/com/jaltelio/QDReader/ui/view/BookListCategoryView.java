/*
 * A full-size panel holding the category list: it inflates the left panel layout and binds a
 * CategoryAdapter and a CategoryClickListener to its ListView, and refresh() redraws the rows from
 * the adapter's data.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

public final class BookListCategoryView extends LinearLayout {
    LinearLayout leftPanel;
    ListView listView;
    CategoryAdapter adapter;
    LayoutInflater inflater;
    BaseActivity activity;
    BookStore_TopList topList;

    public BookListCategoryView(Context context, BookStore_TopList topList) {
	    super(context);
	    this.topList = topList;
	    // The context must be a BaseActivity; any other context fails this cast.
	    this.activity = (BaseActivity) context;
	    this.inflater = LayoutInflater.from(activity);
	    this.leftPanel = (LinearLayout)inflater.inflate(R.layout.bookstore_top_left, null);
	    // -1 for both sides is MATCH_PARENT, so the panel fills this layout.
	    LinearLayout.LayoutParams leftPanelParams = new LinearLayout.LayoutParams(-1,-1);
	    this.addView(leftPanel, leftPanelParams);
	    this.adapter = new CategoryAdapter(this, (byte) 0);
	    this.listView = (ListView)leftPanel.findViewById(R.id.lstCategorylist);
	    listView.setAdapter(adapter);
	    listView.setOnItemClickListener(new CategoryClickListener(this));
	}
	
    public final void refresh(){
        if (null != adapter)
            adapter.notifyDataSetChanged();
    }
}
