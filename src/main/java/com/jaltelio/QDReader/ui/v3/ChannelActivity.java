/*
 * Shows one book-store channel as a pull-to-refresh list whose header holds a recommendation
 * gallery, a point indicator and an ad view, and whose footer triggers loading more. onCreate
 * reads the channel id and name from the starting intent, wires the views and listeners, and
 * starts loading by passing ChannelMessageRunnable to runTask. The helper classes reach this
 * screen's state through the static accessors and package-private fields, and call the static
 * updateView to hide the loading panel and attach or refresh the adapters. The three title links
 * and the filter button each open FilterActivity with their own extras.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.NetworkApi.ChannelDataLoader;
import com.jaltelio.QDReader.NetworkApi.ChannelDataManager;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.view.ContinueReadView;
import com.jaltelio.QDReader.ui.widget.RefreshListView.PullToRefreshListView;
import com.jaltelio.QDReader.ui.widget.SmoothGallery;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelActivity extends BaseActivity implements View.OnClickListener
{
	ChannelDataLoader channelDataHelper;
	boolean dataLoaded;
	View headerView;
	RecommendGalleryAdapter galleryAdapter;
	public SmoothGallery gallery;
	private Context context;
	public TextView currentActionView;
	PullToRefreshListView listView;
	/**
	 * Starts at 1, not 0, unlike currentPage below.
	 */
	int pageIndex = 1;
	LinearLayout footerView;
	ChannelListAdapter listAdapter;
	TextView footerNameView;
	
	boolean noImageSetting;
	
	LinearLayout loadingLayout;
	LinearLayout channelTitleLayout;
	JSONArray bookListJsonCache = null;
	JSONArray pendingJson = null;
	
	int currentPage = 0;
	int totalPages = 0;
	
	String channelNameCache;
	private ChannelDataManager dataManager;
	
	public String channelName;
	public int channelId;

	private String[] channelTitles = { "\u65b0\u4e66\u7cbe\u9009", 
			"\u91cd\u70b9\u63a8\u8350",
			"\u5206\u7c7b\u5f3a\u63a8" };

	// Accessors used by the helper classes of this screen
	static Context getContext(ChannelActivity activity)
	{
		return activity.context;
	}

	static ChannelDataManager getDataManager(ChannelActivity activity)
	{
		return activity.dataManager;
	}

	static ImageView getPointImageView(ChannelActivity activity)
	{
		return activity.pointImageView;
	}

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        // A missing extra gives channel id 0 and a null channel name.
        channelId = getIntent().getIntExtra("channelId", 0);
        channelName = getIntent().getStringExtra("channelName");      
        dataManager = new ChannelDataManager(this);
    
        setContentView(R.layout.bookstore_channel_detail);
        loadingLayout = (LinearLayout)findViewById(R.id.bookstore_loading);
        loadingLayout.setVisibility(View.VISIBLE);
        currentActionView = (TextView)findViewById(R.id.current_action);
        // Appends the loading text on a new line, so the text already in the layout stays as the
        // first line.
        currentActionView.setText(currentActionView.getText() + "\n" + getLoadingText());
    	continueReadView = (ContinueReadView) findViewById(R.id.continue_read_view);
    	
        layoutInflater = LayoutInflater.from(this);    
        listView = (PullToRefreshListView) findViewById(R.id.channelist);
        headerView = (LinearLayout) layoutInflater.inflate(R.layout.channel_header_layout_new, null);
        headerView.findViewById(R.id.recommend_title).setVisibility(View.GONE);
        gallery = (SmoothGallery)headerView.findViewById(R.id.myGallery);
        channelTitleLayout = (LinearLayout)findViewById(R.id.channelTitle);
        pointImageView = (ImageView) headerView.findViewById(R.id.point);
        // The header and footer are added here, while the adapter is only set later in updateView;
        // on older Android versions a ListView rejects headers added after its adapter.
        listView.addHeaderView(headerView);
        
        // Only the first three of the six title slots are used; the other three are hidden.
        findViewById(R.id.titleChannel4).setVisibility(View.GONE);
        findViewById(R.id.titleChannel5).setVisibility(View.GONE);
        findViewById(R.id.titleChannel6).setVisibility(View.GONE);
        
        ((TextView)findViewById(R.id.channelName)).setText(channelName);
        ((TextView)findViewById(R.id.titleChannel1)).setText("\u514d\u8d39\u4f5c\u54c1");
        ((TextView)findViewById(R.id.titleChannel2)).setText("\u5b8c\u672c\u4f5c\u54c1");
        ((TextView)findViewById(R.id.titleChannel3)).setText("\u60c5\u8282\u5c55\u5f00");
        findViewById(R.id.titleChannel1).setOnClickListener(this);
        findViewById(R.id.titleChannel2).setOnClickListener(this);
        findViewById(R.id.titleChannel3).setOnClickListener(this);
        
        findViewById(R.id.titleChannelButton).setOnClickListener(this);
        findViewById(R.id.titleChannelButton).setVisibility(View.VISIBLE);
        
        footerView = (LinearLayout) layoutInflater.inflate(
                R.layout.bookstore_booklist_footer, null);
        listView.addFooterView(footerView);
        footerNameView = (TextView)footerView.findViewById(R.id.bookstore_booklist_footer_name);
        // INVISIBLE keeps the footer's space but hides it until updateView shows it once data is
        // in.
        footerView.setVisibility(View.INVISIBLE);

        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnSearch).setOnClickListener(this);
        dataLoaded = false;
        
        gallery.setOnItemClickListener(new ChannelListItemClickListener(this));
        gallery.setOnItemSelectedListener(new RecommendGalleryListener(this));

        footerView.setOnClickListener(new LoadMoreClickListener(this));
        if (channelDataHelper == null) {
	        channelDataHelper = new ChannelDataLoader(this);
        }

        String noImage = "SettingBookStoreNoImage";
        String noImageDefault = "0";
        // No-image mode is on only when the stored value is "1", compared ignoring case; the
        // default "0" or any other value leaves it off.
        String settingValue = SettingsStore.getString(getDataAccess(), noImage, noImageDefault);
        if (settingValue.equalsIgnoreCase("1"))
            noImageSetting = true;
        else
            noImageSetting = false;
        
        // The loading panel stays up until updateView hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        
        // Starts the channel data load; nothing fills the list until this task's results reach
        // updateView.
        runTask(new ChannelMessageRunnable(this));
    	
        AdView adView = (AdView) headerView.findViewById(R.id.bookstore_channel_ad2);
        adView.setAdPosition("channel");
        adView.loadAd();
     
    	// The continue-reading bar is shown and built only when a last-read book exists; otherwise
    	// it keeps the visibility set in the layout.
    	if(getLastReadBook() != null){
    		continueReadView.setVisibility(View.VISIBLE);
    		continueReadView.buildLayout();
    	}
	    listView.setOnRefreshListener(new ChannelRefreshListener(this));
    }
	
	/**
	 * Opens the book detail screen, passing the id under the "QDBookId" key.
	 */
	public final void showBook(int bookId) {
		Intent i = new Intent();
		i.putExtra("QDBookId", bookId);
		i.setClass(this, ShowBookActivity.class);
		startActivity(i);	
	}

	/**
	 * Does nothing when no popup has been created yet.
	 */
	public final void dismissPopup() {
    	if(popupWindow != null)
    		popupWindow.dismiss();
	}
	
	/**
	 * Dispatches on the clicked view's id; ids not listed here are ignored. Every case but Back
	 * also logs an event under this screen's page name.
	 */
	public void onClick(View v)
	{
		Intent intent;
		switch(v.getId()){
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnSearch:
			intent = new Intent();
			intent.setClass(this, SearchMainActivity.class);
			startActivity(intent);
			logEvent("ChannelActivity", "", "", "SearchMainActivity", "", pageInfo.pageName);
			break;
		// The three title links differ only in the type, name and value extras and the logged
		// label; all pass the channel name, channel id and IsYuncheng 0.
		case R.id.titleChannel1:
			intent = new Intent(this, FilterActivity.class);
			intent.putExtra("type", 5);
			intent.putExtra("name", "\u53ea\u770b\u514d\u8d39\u4f5c\u54c1");
			intent.putExtra("value", "0a-1a-1");
			intent.putExtra("channelName", channelName);
			intent.putExtra("channelId", channelId);
			intent.putExtra("IsYuncheng", 0);
			startActivity(intent);
			logEvent("ChannelActivity", channelId + "", "", "channelFree", "", pageInfo.pageName);
			break;
		case R.id.titleChannel2:
			intent = new Intent(this, FilterActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("name", "\u5df2\u7ecf\u5b8c\u672c");
			intent.putExtra("value", "5");
			intent.putExtra("channelName", channelName);
			intent.putExtra("channelId", channelId);
			intent.putExtra("IsYuncheng", 0);
			startActivity(intent);
			logEvent("ChannelActivity", channelId + "", "", "channelFinish", "", pageInfo.pageName);
			break;
		case R.id.titleChannel3:
			intent = new Intent(this, FilterActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("name", "\u60c5\u8282\u5c55\u5f00");
			intent.putExtra("value", "2");
			intent.putExtra("channelName", channelName);
			intent.putExtra("channelId", channelId);
			intent.putExtra("IsYuncheng", 0);
			startActivity(intent);
			logEvent("ChannelActivity", channelId + "", "", "channelUnfolds", "", pageInfo.pageName);
			break;
			
		case R.id.titleChannelButton:
			intent = new Intent(this, FilterActivity.class);
			intent.putExtra("channelName", channelName);
			intent.putExtra("channelId", channelId);
			intent.putExtra("IsYuncheng", 0);
			// The filter button sends no type, name or value, only GoToFilter 999 along with the
			// channel.
			intent.putExtra("GoToFilter", 999);
			startActivity(intent);
			logEvent("ChannelActivity", channelId + "", "", "channelFilter", "", pageInfo.pageName);
			break;
		}
	}
	
	private int selectedPosition = 0;
	
    ArrayList channelItems = new ArrayList();
    ContinueReadView continueReadView;
	JSONArray channelsJson;

    ArrayList bookItems = new ArrayList();
    JSONArray bookListJson;
    JSONObject channelJson = null;
    // The last group's list, the one load-more extends; the load-more reply; the popup's book.
    JSONArray groupList;
    JSONObject recommendJson;
    JSONObject bookJson;
    int currentRecommendIndex = 0;
    
    LayoutInflater layoutInflater;
    
    /**
     * These listeners and the handler are built during construction, so they receive the activity
     * before onCreate has found any view.
     */
    View.OnClickListener onClickListener = new TagIdClickListener(this);
	View.OnClickListener onClickListener2 = new ChannelBookClickListener(this);
	
	long lastClickTime = 0;
	
	Handler handler = new ChannelDataHandler(this);


	private ImageView pointImageView;
	
	JSONArray freeJson = null;
	
	JSONObject extraJson;
	JSONObject pageJson;

	PopupWindow popupWindow;


    /**
     * Hides the loading panel and shows the list. Adapters are created and attached only on the
     * first call and reused after that, and every call notifies both of them. For example, the
     * first call creates both adapters and the second only refreshes them.
     */
    static void updateView(ChannelActivity activity)
    {
        activity.loadingLayout.setVisibility(View.GONE);
        activity.listView.setVisibility(View.VISIBLE);
        if(activity.listAdapter == null){
        	activity.listAdapter = new ChannelListAdapter(activity);
        	activity.listView.requestLayout();
            activity.listView.setAdapter(activity.listAdapter);        	
        }
        activity.listAdapter.notifyDataSetChanged();
        
        if(activity.galleryAdapter == null){
        	activity.galleryAdapter = new RecommendGalleryAdapter(activity);
        	activity.gallery.setAdapter(activity.galleryAdapter);
        }
        activity.galleryAdapter.notifyDataSetChanged();
        
		// The indicator is redrawn only when there are book entries and the gallery's selected
		// position is 0 or there is none. It is drawn 20 dp in size, with one point per entry and index 0 passed as
		// the current one.
		if (activity.bookListJson != null && activity.bookListJson.length() > 0 && activity.gallery.getSelectedItemPosition() <= 0) {
			Bitmap bmp = activity.channelDataHelper.getPointBitmap(activity.dpToPx(20.0F), activity.bookListJson.length(), 0);
			activity.pointImageView.setImageBitmap(bmp);
		}
        
        // Revealing the footer here makes load-more reachable only after the first data has
        // arrived.
        activity.footerView.setVisibility(View.VISIBLE);
    }
	
	/**
	 * Despite its name, this only hands ChannelRecommendLoader to runTask; the parameter is the
	 * activity itself.
	 */
	static void showPopup(ChannelActivity context)
	{
		context.runTask(new ChannelRecommendLoader(context));
	}
}
