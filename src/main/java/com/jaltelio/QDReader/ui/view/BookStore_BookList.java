/*
 * Shows a pull-to-refresh list of bookstore books for one source URL, loaded page by page, with an
 * optional "more" footer, a banner header and a small per-row popup menu. Callers configure it
 * with setSource, setFooter and setCurrentTag, then call loadData or requestPage, which runs a
 * load task on the activity; loadNextPage runs a query task for the next page. The helper classes
 * built around this instance share its books, pageIndex, hasMore and extraJson fields, and
 * refreshList rebinds the adapter and chooses between the list and the empty view. setFooter must
 * run before the first requestPage, because requestPage reads url.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.NetworkApi.ChannelDataLoader;
import com.jaltelio.QDReader.NetworkApi.ChannelDataManager;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.controller.TabController;
import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader_C6080.R;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookStore_BookList extends RelativeLayout {

	private BookStoreDataHelper dataHelper;
	private ChannelDataManager dataManager;
	
	
	UserCenterBookListAdapter adapter;
	BaseActivity activity;

	LayoutInflater inflater;
	LinearLayout contentView;
	PullToRefreshListView listView;

	SimpleDateFormat dateFormat;

	JSONArray books;
	TextView emptyView;

	LinearLayout footerView;
	TextView footerName;
	String url;

	String extraParam;
	JSONObject extraJson;
	String footerTitle;
	String currentTag;
	String sourceId;
	public TextView actionText;
	int pageIndex;
	ChannelDataLoader dataLoader;
	public TabController requester;
	public MessagePostRunnable jsonHandler;

	PopupWindow popupWindow;

	boolean hasMore = true;
	public boolean ready = false;
	public boolean refreshing = false;
	public boolean autoLoad = false;
	public boolean cacheEnabled = false;
	public boolean enabledMore=true;
	boolean noImageMode;

	/**
	 * The handler, both click listeners and the list listeners set up in initView all get this
	 * instance, so they work on its fields directly.
	 */
	Handler handler=new BookListHandler(this);


	OnClickListener footerClickListener=new BookListMoreClickListener(this);

	OnClickListener menuClickListener=new MenuClickListener(this);

	// accessor for the private data manager
	static ChannelDataManager getDataManager(BookStore_BookList b){
		return b.dataManager;
	}

	public BookStore_BookList(Context context) {
		super(context);
		// The context must be a BaseActivity; any other context throws ClassCastException here.
		activity = (BaseActivity)context;
		initView();
	}

	public BookStore_BookList(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (BaseActivity)context;
		initView();
	}
	
	public BookStore_BookList(Context context, boolean cacheEnabled) {
		super(context);
		activity=(BaseActivity)context;
		this.cacheEnabled=cacheEnabled;
		initView();
	}

	// accessor for the private data helper
	static BookStoreDataHelper getHelper(BookStore_BookList b){
		return b.dataHelper;
	}

	public final void setSource(String url, String extraParam) {
		this.sourceId=url;	
		this.extraParam = extraParam;
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		hasMore=true;
		
		dataManager=new ChannelDataManager(activity);
		requester=new TabController(activity);
		
		inflater=LayoutInflater.from(this.activity);
		// The same layout is used by BookStore_UserCenter_BookList; its first child starts visible
		// and its second starts hidden.
		contentView=(LinearLayout)inflater.inflate(R.layout.bookstore_booklist, null);
		this.addView(contentView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		
		listView = (PullToRefreshListView)contentView.findViewById(R.id.lstBooklist);
		emptyView=(TextView)contentView.findViewById(R.id.txtEmpty);

		
		actionText = (TextView)contentView.findViewById(R.id.current_action);
		actionText.setText(actionText.getText() +"\n"+activity.getLoadingText());
		contentView.getChildAt(0).setVisibility(View.VISIBLE);
		contentView.getChildAt(1).setVisibility(View.GONE);

		dateFormat=new SimpleDateFormat("yyyy-MM-dd kk:mm");

		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnScrollListener(new BookListScrollListener(this));
		listView.setOnTouchListener(new BookListTouchListener(this));
		listView.setOnRefreshListener(new RefreshListener(this));
	}

	public final void setCurrentTag(String currentTag){
		this.currentTag=currentTag;
	}

	public final void setNoMore(){
		this.hasMore=false;
	}

	public final void setFooter(String url, String footerTitle){
		this.url=url;
		this.footerTitle=footerTitle;
		// The footer is built only for a non-empty title, and each such call adds one more footer
		// view to the list.
		if(footerTitle!=null && footerTitle.length()>0){
			BookListMoreClickListener footerClick=new BookListMoreClickListener(this);
			footerView=(LinearLayout)inflater.inflate(R.layout.bookstore_booklist_footer, null);
			listView.addFooterView(footerView);
			footerView.setOnClickListener(footerClick);
			footerName=(TextView)footerView.findViewById(R.id.bookstore_booklist_footer_name);
		}
	}

	public final void loadData(){
		requestPage(false);
	}

	public final void requestPage(boolean forceLoad) {
		emptyView.setVisibility(GONE);
		if(dataLoader==null){
			dataLoader=new ChannelDataLoader(activity);
		}
		// Every full request restarts paging at page 1, even when no load task is started below.
		pageIndex=1;
		// The no-image setting is read again on each request, so a change takes effect on the next
		// load; only the stored value "1" (any case) turns it on.
		if(SettingsStore.getString(activity.getDataAccess(), "SettingBookStoreNoImage", "0").equalsIgnoreCase("1")){
			noImageMode=true;
		}else{
			noImageMode=false;
		}
		// A load runs only when nothing is held yet or forceLoad is set, so calling loadData again
		// once books are present does not fetch again.
		if(this.books==null || forceLoad){
			activity.runTask(new BookListLoadRunnable(this, forceLoad));
			// the tab name and query parts are parsed but not used
			if(url.indexOf("?")>=0){
				url.substring(url.lastIndexOf("/")+1, url.indexOf("?"));
				url.substring(url.indexOf("?")+1, url.length());
			}else{
				url.substring(url.lastIndexOf("/")+1, url.length());
			}
		}
	}

	public final void loadNextPage(){
		emptyView.setVisibility(GONE);
		// pageIndex goes up before the task runs: after requestPage sets it to 1, the first call
		// here asks for page 2.
		pageIndex++;
		activity.runTask(new BookListQueryRunnable(this));
	}

	public final void addHeader(View header){
		listView.addHeaderView(header);
	}

	static void refreshList(BookStore_BookList b){
		if(b.jsonHandler!=null)
			b.jsonHandler.onJsonLoaded(b.extraJson);

		// The banner is added only when the list has no header yet, so a header added earlier
		// through addHeader stops the banner from being added.
		if(b.listView.getHeaderViewsCount()==0){
			AdView bannerAd=new AdView(b.activity, b.currentTag);
			bannerAd.loadAd();
			b.listView.addHeaderView(bannerAd);
		}

		// The adapter is made once and reused; later refreshes only notify it.
		if(b.adapter==null){
			b.adapter=new UserCenterBookListAdapter(b);
			b.listView.setAdapter(b.adapter);
		}
		b.adapter.notifyDataSetChanged();
		
		// The empty view appears only on the first page, while more pages are still expected, and
		// with no books; after setNoMore an empty list stays shown instead.
		if( (b.hasMore) &&
				(b.pageIndex==1 || b.pageIndex==0) &&
				(b.books==null || b.books.length()==0)){
			b.emptyView.setVisibility(View.VISIBLE);
			b.listView.setVisibility(View.GONE);
		}else{
			b.listView.setVisibility(View.VISIBLE);
		}
	}

	public final void openBook(int bookId) {
		Intent bookInfoIntent = new Intent();
		bookInfoIntent.putExtra("QDBookId", bookId);
		bookInfoIntent.setClass(activity, ShowBookActivity.class);
		activity.startActivity(bookInfoIntent);
	}

	public final void showMenu(View v, int position){
		View contentView = inflater.inflate(R.layout.recomend_item_menu, null);

		TextView addBookText = (TextView)contentView.findViewById(R.id.add_book);
		TextView readText = (TextView)contentView.findViewById(R.id.open_to_read);
		// The row position is kept as the tag of both menu entries, so the one shared
		// menuClickListener can tell which book was picked.
		addBookText.setTag(position);
		readText.setTag(position);
		addBookText.setOnClickListener(menuClickListener);
		readText.setOnClickListener(menuClickListener);

		popupWindow=new PopupWindow(contentView);
		popupWindow.setWidth(activity.dpToPx(90.0F));
		popupWindow.setHeight(activity.dpToPx(100.0F));
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.PopupAnimationAlpha);
		// A background drawable is set so the popup can be closed by touching outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// The popup is placed 50dp to the left of and 30dp below the tapped view's position in the
		// window.
		int[] location=new int[2];
		v.getLocationInWindow(location);

		try {	
			popupWindow.showAtLocation(listView, 51, 
					location[0]-activity.dpToPx(50.0F), 
					location[1]+activity.dpToPx(30.0F));
			popupWindow.update();
		} catch(Exception e){}
	}

	/**
	 * Each showMenu call builds a new popup and overwrites the field, so only the most recent one
	 * is dismissed here.
	 */
	public final void dismissMenu(){
		if(popupWindow!=null)
			popupWindow.dismiss();
	}
}
