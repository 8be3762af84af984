package com.quararex.recommend.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The app list with a refresh row on top: tapping it asks the listener to refresh, and the row
 * shows "refreshing" until onRefreshComplete.
 */
public final class DragRefreshListView extends ListView {
    private final TextView header;
    private Refreshable listener;
    private boolean refreshing;

    public DragRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, 16, 0, 16);
        header.setText("点击刷新");
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!refreshing && listener != null) {
                    refreshing = true;
                    header.setText("正在刷新...");
                    listener.refresh();
                }
            }
        });
        addHeaderView(header, null, false);
    }

    public void setListAdapter(ListAdapter adapter) {
        setAdapter(adapter);
    }

    public void setListener(Refreshable listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setText("点击刷新");
    }
}
