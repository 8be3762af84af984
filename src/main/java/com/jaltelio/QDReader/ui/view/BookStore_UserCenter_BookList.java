/*
 * Shows a single, unpaged list of recommended books in a user-center screen, built only from XML
 * since it has just the AttributeSet constructor. It inflates the same layout as
 * BookStore_BookList but uses a plain ListView, and it shares its books and categoryId fields with
 * the handler and listeners it creates. refreshList adds a banner once, keyed by categoryId,
 * creates the adapter on first use and shows either the list or an empty-state text.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.NetworkApi.ChannelDataManager;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader_C6080.R;

import java.text.SimpleDateFormat;

import org.json.JSONArray;

public class BookStore_UserCenter_BookList extends RelativeLayout {

	private BookStoreDataHelper dataHelper;
	private ChannelDataManager dataManager;

	SimpleDateFormat dateFormat;
	
	UserCenterBookListAdapter adapter;
	BaseActivity activity;

	LayoutInflater inflater;
	LinearLayout contentView;
	ListView listView;
	TextView emptyText;
	TextView infoText;

	JSONArray books;
	
	String categoryId;
	boolean showCover;

	/**
	 * The handler and the three list listeners each get this instance and read its fields.
	 */
	Handler handler=new UserCenterBookListHandler(this);

	// accessor for the private data manager
	static ChannelDataManager getDataManager(BookStore_UserCenter_BookList b){
		return b.dataManager;
	}

	// accessor for the private data helper
	static BookStoreDataHelper getHelper(BookStore_UserCenter_BookList b){
		return b.dataHelper;
	}

	public BookStore_UserCenter_BookList(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be a BaseActivity, or the cast throws.
		activity=(BaseActivity)context;
		// Only the data manager is made here; dataHelper is never set in this class.
		dataManager = new ChannelDataManager(activity);

		inflater=LayoutInflater.from(activity);
		contentView=(LinearLayout)inflater.inflate(R.layout.bookstore_booklist, null);
		this.addView(contentView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));

		listView = (ListView)contentView.findViewById(R.id.lstBooklist);
		emptyText = (TextView)contentView.findViewById(R.id.txtEmpty);
		
		TextView actionText = (TextView)contentView.findViewById(R.id.current_action);
		actionText.setText(actionText.getText() +"\n"+activity.getLoadingText());
		contentView.getChildAt(0).setVisibility(View.VISIBLE);
		contentView.getChildAt(1).setVisibility(View.GONE);

		dateFormat=new SimpleDateFormat("yyyy-MM-dd kk:mm");
		listView.setOnItemClickListener(new UserRecommendItemClickListener(this));
		listView.setOnScrollListener(new UserCenterBookListScrollListener(this));
		listView.setOnTouchListener(new UserCenterBookListTouchListener(this));
	}

	static void refreshList(BookStore_UserCenter_BookList b){
		if(b.listView.getHeaderViewsCount()==0){
			// categoryId is passed to the banner, so it should be set before the first refresh.
			AdView bannerAd=new AdView(b.activity, b.categoryId);
			bannerAd.loadAd();
			b.listView.addHeaderView(bannerAd);
		}

		if(b.adapter==null){
			b.adapter=new UserCenterBookListAdapter(b);
			b.listView.setAdapter(b.adapter);
		}

		// Unlike BookStore_BookList, the empty text appears whenever there are no books, whatever
		// the paging state, and its text is set here in code.
		if(b.books==null || b.books.length()==0){
			b.listView.setVisibility(View.GONE);
			b.emptyText.setVisibility(View.VISIBLE);
			b.emptyText.setText("暂无书籍");
		}else{
			b.listView.setVisibility(View.VISIBLE);
			b.emptyText.setVisibility(View.GONE);
		}
		// Visibility is settled before the adapter is notified, so an empty result never briefly
		// shows the list.
		b.adapter.notifyDataSetChanged();
	}

	public final void openBook(int bookId) {
		Intent bookInfoIntent = new Intent();
		bookInfoIntent.putExtra("QDBookId", bookId);
		bookInfoIntent.setClass(activity, ShowBookActivity.class);
		activity.startActivity(bookInfoIntent);
	}
}
