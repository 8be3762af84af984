/*
 * Shows one book-store ranking inside a full-size layout: showTopList replaces the container's
 * content with a new BookStore_BookList for the given top id, sets the callback's title,
 * configures paging and a tag, starts loading, and then loads the ad in the same layout. The
 * context passed in must be a BaseActivity.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

public final class TopListView extends RelativeLayout {
	LinearLayout topView;
	LayoutInflater inflater;
	BaseActivity activity;
	BookStore_TopList callback;
	LinearLayout container;

    public TopListView(Context context, BookStore_TopList taskcallback) {
        super(context);
        this.activity = (BaseActivity) context;
        this.callback = taskcallback;
        this.inflater = LayoutInflater.from(activity);
        this.topView = (LinearLayout)inflater.inflate(R.layout.bookstore_toplist, null);
        RelativeLayout.LayoutParams topViewParams = new RelativeLayout.LayoutParams(-1, -1);
        this.addView(topView, topViewParams);
        container = (LinearLayout)topView.findViewById(R.id.bookstore_container);
    }
	
    public final void showTopList(String topid, String topname){
        container.removeAllViews();
        BookStore_BookList list = new BookStore_BookList(activity);
        list.setSource("GetTopList", String.valueOf(topid));
        container.addView(list, -1, -1);
        callback.titleText.setText(topname);
        
        String url = "http://api.bookstore.example/BookStoreAPI/GetTopBooks.ashx?TopId=" + topid;
        // topid must be non-null here; only "23" gets a footer with no paging parameter, and every
        // other id pages through PageIndex.
        if(topid.equals("23"))
            list.setFooter(url, null);
        else
            list.setFooter(url, "PageIndex");
        
        // The tag is "topbooks" plus the id, for example "topbooks7" for id 7.
        list.setCurrentTag((new StringBuilder("topbooks")).append(topid).toString());
        list.loadData();
        AdView adView = (AdView)topView.findViewById(R.id.bookstore_toplist_ad);
        adView.setAdPosition("toplist");
        adView.loadAd();
    }
}
