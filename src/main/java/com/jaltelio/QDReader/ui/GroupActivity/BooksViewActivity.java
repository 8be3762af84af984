/*
 * Runs the bookshelf screen. A sliding pane holds a drawer list (BookListView) and a paged group
 * view (BookGroupLayout), and both get their data from the category lists built in refreshViews.
 * onCreate wires the views and loads the list type, screen and sort order from SettingsStore, then
 * passes a SyncRunnable to runTask. refreshViews rebuilds the lists on resume, on configuration
 * change and on returning results, and it also queues the first-run guide popups from flags kept
 * in SettingsStore. Search and edit modes change the toolbar and lock the panel or pager, and
 * resetViews or closeSearchView undo that. The helper listener and runnable classes are built with
 * this activity and call back into its public methods.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.DataAccess.DataStore;
import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.BookCategory;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.controller.TabController;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader.ui.view.BookGroupLayout;
import com.jaltelio.QDReader.ui.view.BookListView;
import com.jaltelio.QDReader.ui.view.PageSelectionCallback;
import com.jaltelio.QDReader.ui.widget.QDSlidingPaneLayout;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;

/**
 * Hosted inside a parent activity: the guide popups, the sort dialog and the back key all go
 * through getParent(), and onKeyDown casts it to MainGroupActivity.
 */
public class BooksViewActivity extends BaseActivity{	
	TextView topTitleView;
	ImageView topSearchButton, topMoreButton;
	BookGroupLayout bookGroupLayout;
	BookListView bookListView;
	QDSlidingPaneLayout slidingPaneLayout;
	RelativeLayout leftDrawerContainer;
	public TabController tabController;
	InputMethodManager inputMethodManager;
	RelativeLayout searchPanel, searchContainer, backDrawer;
	EditText searchEdit;
	ImageView searchCloseButton; 
	CompleteCallback completeCallback;
	AdView dayRecommendAd;
	LayoutInflater layoutInflater;
	PopupWindow morePopupWindow, 
			guidePopupWindow01, guidePopupWindow04, guidePopupWindow03;
	Button topCancelButton;
	ImageView leftDrawerAvatar, vipLevelIcon;
	TextView leftDrawerNickname;
	
	/**
	 * refreshViews queues guide 04 only when pendingPopupFlag is 0, and it starts at -1.
	 */
	int pendingCount = 0, pendingPopupFlag = -1;
	/**
	 * Despite their names, these three hold the shown flags of guides 03 (guideStatus), 04
	 * (recentReadState) and 01 (lastGroupId), read in refreshViews.
	 */
	String guideStatus;
	String recentReadState, lastGroupId;
	
	/**
	 * 0 pages through categoryBookList and any other value through localShelfBookList when logged
	 * out; it is stored as SettingBooksViewScreen and forced to 0 when logged in.
	 */
	public int booksViewScreen;
	public int currentPosition;
	/**
	 * 0 or 1, flipped by toggleListType and passed to every BookGroupLayout.setData call.
	 */
	public int listType;
	/**
	 * One of the sort expressions listed in showSortDialog; an empty string matches the
	 * shelf-order entry.
	 */
	public String sortField;
	/**
	 * Raw lists of BookCategory; which one feeds the pager depends on the login state and
	 * booksViewScreen.
	 */
	public ArrayList categoryBookList, localShelfBookList, myBookshelfList;
	
	/**
	 * Posts the delayed guide runnables queued by refreshViews.
	 */
	Handler uiHandler = new BooksViewHandler(this);
	
	PageSelectionCallback pageSelectionCallback = new TabPageChangeListener(this);
	View.OnClickListener clickListener = new ToolbarClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        setContentView(R.layout.booksview_activity);
        
        layoutInflater = LayoutInflater.from(this);
        slidingPaneLayout = (QDSlidingPaneLayout) findViewById(R.id.sliding_pane_layout);
        slidingPaneLayout.setupPanel();
        slidingPaneLayout.setupDrawer();
        
        topMoreButton = (ImageView) findViewById(R.id.main_top_more);
        topSearchButton = (ImageView) findViewById(R.id.main_top_search);
        topTitleView = (TextView) findViewById(R.id.main_top_textview);
        topCancelButton = (Button) findViewById(R.id.main_top_cancel);
        RelativeLayout leftDrawerrootView = (RelativeLayout) findViewById(R.id.left_drawer);
        ViewGroup.LayoutParams drawparams = leftDrawerrootView.getLayoutParams();
        // A drawer narrower than half the display is widened to 87.5% of it. For example, on a 720
        // px display a 300 px drawer is under 360, so it becomes 630. A MATCH_PARENT width (-1)
        // also passes this test.
        if(drawparams.width < getWindowManager().getDefaultDisplay().getWidth() / 2){
        	drawparams.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.875);
        }
        leftDrawerrootView.setLayoutParams(drawparams);
        
        backDrawer = (RelativeLayout) findViewById(R.id.back_drawer);
        leftDrawerAvatar = (ImageView) findViewById(R.id.left_drawer_img);
        vipLevelIcon = (ImageView) findViewById(R.id.left_drawer_viplevel); 
        leftDrawerNickname = (TextView) findViewById(R.id.left_drawer_nickname);
        leftDrawerContainer = (RelativeLayout) findViewById(R.id.left_drawer_container);
        searchPanel = (RelativeLayout) findViewById(R.id.booksview_activity_search);
        searchEdit = (EditText) findViewById(R.id.booksview_activity_search_edittext);
        searchCloseButton = (ImageView) findViewById(R.id.booksview_activity_search_close); 
        dayRecommendAd = (AdView) findViewById(R.id.booksview_activity_dayrecommend);
        searchContainer = (RelativeLayout) findViewById(R.id.booksview_search);
        
        // The ad position has to be set before loadAd so the load targets that position.
        dayRecommendAd.setAdPosition("noticepush");
        dayRecommendAd.loadAd();
        searchPanel.setVisibility(View.GONE);
        bookListView = new BookListView(this);
        // -1, -1 are MATCH_PARENT width and height.
        leftDrawerContainer.addView(bookListView, -1,-1);
        
        topMoreButton.setOnClickListener(clickListener);
        topSearchButton.setOnClickListener(clickListener);
        topTitleView.setOnClickListener(clickListener);
        leftDrawerAvatar.setOnClickListener(clickListener);
        leftDrawerNickname.setOnClickListener(clickListener);
        topCancelButton.setOnClickListener(clickListener);
        searchCloseButton.setOnClickListener(clickListener);
        
        slidingPaneLayout.setPanelListener(new DismissListener(this));
        // The same BookGroupLayout is the pane's drawer view and a child of backDrawer; giving it
        // to bookListView lets drawer picks drive the pager.
        bookGroupLayout = new BookGroupLayout(this, pageSelectionCallback);
        slidingPaneLayout.setDrawerView(bookGroupLayout);
        backDrawer.addView(bookGroupLayout, -1, -1);
        bookListView.setBookGroupLayout(bookGroupLayout);
        
        // First-run setup: when no init marker exists, list type "1" is written before it is read
        // below. Integer.parseInt throws on any non-numeric stored value.
        int inited = Integer.parseInt(SettingsStore.getString(getDataAccess(), "SettingListTypeInited", "0"));
        if(inited == 0){
        	SettingsStore.putString(getDataAccess(), "SettingListType", "1");
        	SettingsStore.putString(getDataAccess(), "SettingListTypeInited", "1");
        }
        listType = Integer.parseInt(SettingsStore.getString(getDataAccess(), "SettingListType", "1"));      
        booksViewScreen = Integer.parseInt(SettingsStore.getString(getDataAccess(), "SettingBooksViewScreen", "0")); 
        // A logged-in user only has myBookshelfList, so the screen index is pinned to 0.
        if(isLoggedIn())
        	booksViewScreen = 0;
        	
        sortField = SettingsStore.getString(getDataAccess(), "SettingSortField", ""); 
        // Released in onDestroy.
        tabController = new TabController(this, null);
        runTask(new SyncRunnable(this));
    }

    /**
     * Restores the normal toolbar, then rebuilds the category lists and pushes them into both
     * views. The toolbar part logs and ignores its exceptions. The text watcher is removed before
     * the text is cleared so that clearing does not fire a search through bookGroupLayout.
     */
    public final void refreshViews(){
		try{
			if(slidingPaneLayout != null){
				slidingPaneLayout.resetPanel();
			}
			if(topTitleView != null){
	    		topTitleView.setVisibility(View.VISIBLE);
			}
			if(topSearchButton != null){
	    		topSearchButton.setVisibility(View.VISIBLE);
			}
	        if(topMoreButton != null){
	        	topMoreButton.setVisibility(View.VISIBLE);
	        }
			if(topCancelButton != null){
	    		topCancelButton.setVisibility(View.GONE);
			}
	        if(searchPanel != null){
				searchPanel.setVisibility(View.GONE);
			}
			if(searchEdit != null && bookGroupLayout != null){
				searchEdit.removeTextChangedListener(bookGroupLayout.textWatcher);
				searchEdit.setText("");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
    	
		/*创建总分类数据*/
		if(isLoggedIn()){
			myBookshelfList = new ArrayList();
			BookCategory myShelfCategory = new BookCategory();
			myShelfCategory.name = "我的书架";
			myShelfCategory.categoryId = -1;
			myBookshelfList.add(myShelfCategory);
			DataStore dataStore = getDataAccess();
			application.getLoginUserId();
			// localShelfBookList keeps the stored category list itself, and addAll puts the same
			// BookCategory objects into myBookshelfList.
			localShelfBookList = dataStore.getCategories();  
			myBookshelfList.addAll(localShelfBookList);
			
			BookCategory trialCategory = new BookCategory();
			trialCategory.name = "试读历史 ";
			trialCategory.categoryId = -10;
			myBookshelfList.add(trialCategory);
			if(bookGroupLayout != null){
				bookGroupLayout.setData(myBookshelfList, booksViewScreen, listType, sortField); 
			}
			bookListView.setBookList(myBookshelfList);
		}else{
			// Logged-out list: fixed ids -1, -2 and 0, shelves 1 to 3, trial history -10, then one
			// entry for each stored group name.
			categoryBookList = new ArrayList();
		
			//最近阅读
			BookCategory recentCategory = new BookCategory();
			recentCategory.categoryId = -1;
			recentCategory.name = "最近阅读";
			recentCategory.type = 0;
			categoryBookList.add(recentCategory);

			//完本特惠
			BookCategory discountCategory = new BookCategory();
			discountCategory.categoryId = -2;
			discountCategory.name = "完本特惠";
			discountCategory.type = 0;
			categoryBookList.add(discountCategory);
			
			//VIP book shelf
			BookCategory vipcategory = new BookCategory();
			vipcategory.categoryId = 0;
			vipcategory.name = "VIP书架";
			vipcategory.type = 0;
			categoryBookList.add(vipcategory);
			
			//分类手动设置数量
			int categoryCount = 3;
			// With categoryCount 3 this adds ids 1, 2 and 3, named with the matching number.
			for(int i = 0; i < categoryCount; i ++){
				BookCategory category = new BookCategory();
				category.categoryId = i + 1;
				category.name = "书架" + (i + 1);
				category.type = 0;
				categoryBookList.add(category);
			}

			//试读历史
			BookCategory trialCategory = new BookCategory();
			trialCategory.categoryId = -10;
			trialCategory.name = "试读历史";
			trialCategory.type = 0;
			categoryBookList.add(trialCategory);

			// Group names come back as one comma-separated string, and ids count up from 4. For
			// example, "a,b" adds ids 4 and 5. A null or empty string adds nothing.
			String groups = getDataAccess().getGroupIds(application.getLoginUserId());
			if(groups != null && !"".equals(groups)){
				String[] groupNames = groups.split(",");
				for(int i = 0; i < groupNames.length; i ++){
					BookCategory category = new BookCategory();
					category.categoryId = i + 4;
					category.name = groupNames[i];
					category.type = 0;
					categoryBookList.add(category);
				}	
			}
			
			/*创建分类相关数据*/
			localShelfBookList = getDataAccess().getCategories();
			
			BookCategory localBookCategory = new BookCategory();
			localBookCategory.categoryId = 0;
			localBookCategory.name = "本地书";
			// The local-book entry is inserted at index 0 of the list returned by getCategories,
			// so it is the pager's first page on the local screen.
			localShelfBookList.add(0, localBookCategory);

			if(bookGroupLayout != null){
				if(booksViewScreen == 0){
					bookGroupLayout.setData(categoryBookList, booksViewScreen, listType, sortField); 
				}else{
					bookGroupLayout.setData(localShelfBookList, booksViewScreen, listType, sortField); 
				}
			}
			// The drawer gets both lists joined, so it can offer entries from either screen;
			// selectBook switches screens when needed.
			ArrayList listAllData = new ArrayList();
			listAllData.addAll(categoryBookList);
			listAllData.addAll(localShelfBookList);
			bookListView.setBookList(listAllData);
		}
		// No null check here, unlike the setData calls above.
		bookGroupLayout.refreshCategories();
		// Each guide's shown flag ("0" once shown, "-1" before) is read from the store on every rebuild.
		lastGroupId = SettingsStore.getString(getDataAccess(), "SettingBookStoreGuidePopupWindowStatus_01", "-1");
		guideStatus = SettingsStore.getString(getDataAccess(), "SettingBookStoreGuidePopupWindowStatus_03", "-1");
		recentReadState = SettingsStore.getString(getDataAccess(), "SettingBookStoreGuidePopupWindowStatus_04", "-1");
		// Guide 01 opens 2 s after the first rebuild in which its flag is still -1.
		if("-1".equals(lastGroupId)){
    		uiHandler.postDelayed(new InitRunnable(this), 2000);
    	}
    	// Guide 03 waits until launchCount is at least 2, guide 01 has been shown and guide 03 has
    	// not.
    	if(application.launchCount >= 2 && "0".equals(lastGroupId) && "-1".equals(guideStatus)){
    		uiHandler.postDelayed(new PostRunnable(this), 500);
    	}
    	// Guide 04 depends on the count of the first category (the id -1 entry in either branch)
    	// being at least 5.
    	if((isLoggedIn()? ((BookCategory)myBookshelfList.get(0)).count : ((BookCategory)categoryBookList.get(0)).count) >= 5
    			&& pendingPopupFlag == 0 && "-1".equals(recentReadState)){
    		uiHandler.postDelayed(new RefreshRunnable(this), 500);
    	}
		
		if(bookListView != null){
			bookListView.refresh();
		}
    }
    
    /**
     * Restores the same toolbar state as refreshViews and unlocks the pager, but leaves the
     * category data as it is.
     */
    public final void resetViews(){
		if(slidingPaneLayout != null){
			slidingPaneLayout.resetPanel();
		}
		if(topTitleView != null){
    		topTitleView.setVisibility(View.VISIBLE);
		}
		if(topSearchButton != null){
    		topSearchButton.setVisibility(View.VISIBLE);
		}
		if(topMoreButton != null){
			topMoreButton.setVisibility(View.VISIBLE);
		}
		if(topCancelButton != null){
    		topCancelButton.setVisibility(View.GONE);
		}
		if(searchPanel != null){
			searchPanel.setVisibility(View.GONE);
		}
		if(searchEdit != null && bookGroupLayout != null){
			searchEdit.removeTextChangedListener(bookGroupLayout.textWatcher);
			searchEdit.setText("");
		}
		if(bookGroupLayout != null){
			bookGroupLayout.unlockPager();
		}
    }
    
	/**
	 * Inflates the menu again on each call, and the new PopupWindow replaces the field.
	 * Outside-touch dismissal of PopupWindow needs a background on older Android versions, hence
	 * the empty BitmapDrawable.
	 */
	public final void showMorePopup(){
		if(isFinishing())return;
	 
		View morePopupView = layoutInflater.inflate(R.layout.booksview_activity_more, null);
		TextView setItem = (TextView) morePopupView.findViewById(R.id.booksview_activity_more_swtich);
		TextView syncItem = (TextView) morePopupView.findViewById(R.id.booksview_activity_more_sync);
		TextView batchDeleItem= (TextView) morePopupView.findViewById(R.id.booksview_activity_more_batch);
		TextView sortItem= (TextView) morePopupView.findViewById(R.id.booksview_activity_more_sort);

		setItem.setOnClickListener(clickListener);
		syncItem.setOnClickListener(clickListener);
		batchDeleItem.setOnClickListener(clickListener);
		sortItem.setOnClickListener(clickListener);

		//弹出view并处理按钮事件
		morePopupWindow = new PopupWindow(morePopupView);
		morePopupWindow.setWidth(dpToPx(140));
		morePopupWindow.setHeight(dpToPx(185));
		morePopupWindow.setFocusable(true); 
		morePopupWindow.setTouchable(true);
		morePopupWindow.setOutsideTouchable(true); 
		morePopupWindow.setAnimationStyle(R.style.PopupAnimationAlpha); 
		morePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		int[] location = new int[2];
		topMoreButton.getLocationInWindow(location); 
		try{
			// Anchored top-right, 30 dp below the more button's window y. For example, a button at
			// y 100 px on a 2x density display gives y 160. Show failures are dropped silently.
			morePopupWindow.showAtLocation(slidingPaneLayout, Gravity.RIGHT | Gravity.TOP, 0, location[1] + dpToPx(30)); 
			morePopupWindow.update();
		}catch(Exception e){}
	}

	/**
	 * Full-screen first guide. Its flag is written as "0" after the show attempt even if
	 * showAtLocation threw, so the guide is not queued again.
	 */
	public final void showGuidePopup01(){
		if(isFinishing())return;
		
		View guide01View = layoutInflater.inflate(R.layout.bookstore_popupwindow_01, null);
		ImageView clickView = (ImageView) guide01View.findViewById(R.id.bookstore_popupwindow_click_btn);
		clickView.setOnClickListener(clickListener);
		
		Rect frame = new Rect();
		// The visible frame of the parent activity's window supplies the top inset, which pads the
		// guide below the status bar area.
		getParent().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		guide01View.setPadding(dpToPx(2), frame.top, 0, 0);
		guidePopupWindow01 = new PopupWindow(guide01View);
		guidePopupWindow01.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		guidePopupWindow01.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		guidePopupWindow01.setFocusable(true); 
		guidePopupWindow01.setTouchable(true);
		guidePopupWindow01.setOutsideTouchable(true); 
		guidePopupWindow01.setAnimationStyle(R.style.BookStoreGuide_PopWindow_Style); 
		guidePopupWindow01.setBackgroundDrawable(new BitmapDrawable());
		
		try{
			guidePopupWindow01.showAtLocation(slidingPaneLayout, Gravity.TOP, 0, 0); 	
			guidePopupWindow01.update();
		}catch(Exception e){}
		SettingsStore.putString(getDataAccess(), "SettingBookStoreGuidePopupWindowStatus_01", "0");
	}
	
	/**
	 * Does nothing if guide 01 was never created; dismiss errors are ignored.
	 */
	public final void dismissGuidePopup01(){
		//消失01引导
		try{
			if(guidePopupWindow01 != null){
				guidePopupWindow01.dismiss();
			}
		}catch(Exception e){}									
	}
	
	/**
	 * Centered guide 04, offset 20 raw pixels down. ToolbarTouchListener handles touches on the
	 * whole guide view, and flag 04 is written whether or not the show succeeded.
	 */
	public final void showGuidePopup04(){
		if(isFinishing())return;
		
		View guide01View = layoutInflater.inflate(R.layout.bookstore_popupwindow_04, null);
		
		Rect frame = new Rect();
		getParent().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		guide01View.setPadding(0, frame.top, 0, 0);
		guide01View.setOnTouchListener(new ToolbarTouchListener(this));
		
		
		guidePopupWindow04 = new PopupWindow(guide01View);
		guidePopupWindow04.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		guidePopupWindow04.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		guidePopupWindow04.setFocusable(true); 
		guidePopupWindow04.setTouchable(true);
		guidePopupWindow04.setOutsideTouchable(true); 
		guidePopupWindow04.setAnimationStyle(R.style.BookStoreGuide_PopWindow_Style); 
		guidePopupWindow04.setBackgroundDrawable(new BitmapDrawable());
		
		try{
			guidePopupWindow04.showAtLocation(slidingPaneLayout, Gravity.CENTER, 0, 20); 	
			guidePopupWindow04.update();
		}catch(Exception e){}
		SettingsStore.putString(getDataAccess(), "SettingBookStoreGuidePopupWindowStatus_04", "0");
	}
	
	/**
	 * Does nothing if guide 04 was never created.
	 */
	public final void dismissGuidePopup04(){
		//消失04引导
		try{
			if(guidePopupWindow04 != null){
				guidePopupWindow04.dismiss();
			}
		}catch(Exception e){}									
	}
	
	/**
	 * Same layout as guide 04, but BookListTouchListener handles touches and flag 03 is written.
	 */
	public final void showGuidePopup03(){
		if(isFinishing())return;
		
		View guide01View = layoutInflater.inflate(R.layout.bookstore_popupwindow_03, null);
		
		Rect frame = new Rect();
		getParent().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		guide01View.setPadding(0, frame.top, 0, 0);
		guide01View.setOnTouchListener(new BookListTouchListener(this));
		
		
		guidePopupWindow03 = new PopupWindow(guide01View);
		guidePopupWindow03.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		guidePopupWindow03.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		guidePopupWindow03.setFocusable(true); 
		guidePopupWindow03.setTouchable(true);
		guidePopupWindow03.setOutsideTouchable(true); 
		guidePopupWindow03.setAnimationStyle(R.style.BookStoreGuide_PopWindow_Style); 
		guidePopupWindow03.setBackgroundDrawable(new BitmapDrawable());
		
		try{
			guidePopupWindow03.showAtLocation(slidingPaneLayout, Gravity.CENTER, 0, 20); 
			guidePopupWindow03.update();
		}catch(Exception e){}
		SettingsStore.putString(getDataAccess(), "SettingBookStoreGuidePopupWindowStatus_03", "0");
	}
	
	/**
	 * Does nothing if guide 03 was never created.
	 */
	public final void dismissGuidePopup03(){
		//消失03引导
		try{
			if(guidePopupWindow03 != null){
				guidePopupWindow03.dismiss();
			}
		}catch(Exception e){}
	}
	
	/**
	 * Keeps a CategorySelectCallback for the book in completeCallback, then closes the pane.
	 */
	public final void showBookActionDialog(final BookCategory book){
		completeCallback = new CategorySelectCallback(this, book);
		slidingPaneLayout.closePanel();
	}

	/**
	 * Maps a drawer pick to a pager page: its index in myBookshelfList when logged in, otherwise
	 * its index in the list chosen by its type, where indexOf gives -1 if it is absent. If the
	 * type differs from the current screen, the pager is cleared and reloaded with the other list
	 * first. For example, when logged out on screen 0, a type-1 entry at index 2 switches to
	 * screen 1 and then page 2. The screen is stored each time.
	 */
	static void selectBook(BooksViewActivity context, BookCategory object) {
		int page = 0;
		if(context.isLoggedIn()){
			page = context.myBookshelfList.indexOf(object);
		}else{
			if(object.type == 0){
				page = context.categoryBookList.indexOf(object);
			}else{
				page = context.localShelfBookList.indexOf(object);
			}
			if(context.booksViewScreen != object.type){
				context.booksViewScreen = object.type;
				context.bookGroupLayout.clearPages();
				if(context.booksViewScreen == 0){
					context.bookGroupLayout.setData(context.categoryBookList, context.booksViewScreen, context.listType, context.sortField); 
				}else{
					context.bookGroupLayout.setData(context.localShelfBookList, context.booksViewScreen, context.listType, context.sortField); 
				}
				context.bookGroupLayout.refreshCategories();
			}
			
			context.bookGroupLayout.setCurrentPage(page);	
		}
		SettingsStore.putString(context.getDataAccess(), "SettingBooksViewScreen", String.valueOf(context.booksViewScreen));
		context.bookGroupLayout.setCurrentPage(page);
	}
    
	/**
	 * Every part runs in its own try block, so a failure in the avatar code does not stop the
	 * refresh or the receiver registration.
	 */
	@Override
	public void onResume() {
		try{
			super.onResume();
		}catch(Exception e){
			e.printStackTrace();
		}
		try{//头像
			if(application.user != null){
				leftDrawerNickname.setText(application.user.name);
				String path = application.user.findLocalPath(application);	
				// An empty or null local path skips decoding and leaves the avatar as it was.
				Bitmap bmp = (path != null && path.length() > 0) ? BitmapFactory.decodeFile(path) : null;
				if(bmp != null){
					leftDrawerAvatar.setVisibility(View.VISIBLE);
					ImageView avatarView = leftDrawerAvatar;
					//圆角处理
					Bitmap roundBmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(roundBmp);
					Paint paint = new Paint();
					Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
					RectF rectF = new RectF(rect);
					paint.setAntiAlias(true);
					// Clears the new bitmap to fully transparent, so the area outside the rounded
					// rect stays clear.
					canvas.drawARGB(0, 0, 0, 0);
					paint.setColor(0xff000000);
					canvas.drawRoundRect(rectF, 15.0F, 15.0F, paint);
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					canvas.drawBitmap(bmp, rect, rect, paint);
					avatarView.setImageBitmap(roundBmp);
				}
				
				vipLevelIcon.setVisibility(View.VISIBLE);
				// Each of the state values 0 to 4 picks its own badge; any other value leaves the
				// previous image showing.
				if(application.user.state  == 1){
					vipLevelIcon.setImageResource(R.drawable.bookstore_usercenter_sign_senior_vip);
				}else if(application.user.state  == 2){
					vipLevelIcon.setImageResource(R.drawable.bookstore_usercenter_sign_primary_vip);
				}else if(application.user.state == 4){
					vipLevelIcon.setImageResource(R.drawable.bookstore_usercenter_sign_senior);
				}else if(application.user.state == 3){
					vipLevelIcon.setImageResource(R.drawable.bookstore_usercenter_sign_vip);
				}else if(application.user.state == 0){
					vipLevelIcon.setImageResource(R.drawable.bookstore_usercenter_sign_general);
				}
			}else{
				vipLevelIcon.setVisibility(View.GONE);
			}
		}catch(Exception e){
			e.printStackTrace();
		}	

		try{
			// Skipped while the pager is locked so that an open search is not wiped by the
			// rebuild.
			if(bookGroupLayout != null && !bookGroupLayout.isPagerLocked()){
				refreshViews();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		//注册广播
		try{
			// Registered on every resume and unregistered in onPause, so the two calls must stay
			// paired.
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.jaltelio.QDReader.ACTION_BOOK_DOWNLOAD_COMPLETED");
			filter.addAction("com.jaltelio.QDReader.ACTION_CHAPTER_COMPLETE");
			registerReceiver(bookReceiver, filter);
		}catch(Exception e){
			e.printStackTrace();
		}
	} 	
	
	@Override
	public void onPause(){
		super.onPause();
		
		//清除广播
		unregisterReceiver(bookReceiver);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 100 releases the static state of BookGroupLayout before the rebuild; 111 and 112 clear
		// the pager pages first; other codes change nothing.
		switch (requestCode) {
			case 100:{
				BookGroupLayout.release();
				refreshViews();
				break;
			}
			case 111:{
				bookGroupLayout.clearPages();
				refreshViews();
				break;
			}
			case 112:{
				bookGroupLayout.clearPages();
				refreshViews();
				break;
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the lists and toolbar so the views match the new configuration.
		refreshViews();
	}
	
    @Override 
    public void onDestroy() {  
    	super.onDestroy();
    	try{
			if(tabController != null){
				tabController.release();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
    }
 
	
	/**
	 * Any value other than 0 becomes 0. The pages are cleared after setData so that
	 * refreshCategories rebuilds them in the new layout.
	 */
	public final void toggleListType(){
		if(listType == 0)
			listType = 1;
		else
			listType = 0;
		SettingsStore.putString(getDataAccess(), "SettingListType", String.valueOf(listType));
		if(isLoggedIn()){
			bookGroupLayout.setData(myBookshelfList, booksViewScreen, listType, sortField );
		}else
		{
			if(booksViewScreen == 0){
				bookGroupLayout.setData(categoryBookList, booksViewScreen, listType, sortField);
			}else{
				bookGroupLayout.setData(localShelfBookList, booksViewScreen, listType, sortField);
			}
		}
		bookGroupLayout.clearPages();
		bookGroupLayout.refreshCategories();
	}
	
	/**
	 * The labels and sortfieldItems are parallel arrays, so index i of one matches index i of the
	 * other. The stored field is matched case-insensitively to preselect a row. For example, ""
	 * selects 1 and "authorpinyin desc" selects 6, while no match leaves 0. The dialog uses the
	 * parent activity as its context.
	 */
	public final void showSortDialog(){
		if(getParent().isFinishing())
			return;
		String[] sortItems = new String[]{"按最后阅读时间", "按起点网站书架顺序", "按最后更新时间", "按书名(正序A-Z)", "按书名(倒序Z-A)", "按作者名(正序A-Z)", "按作者名(倒序Z-A)"};
		String[] sortfieldItems = new String[]{"LastReadTime desc", "", "LocalLastChapterTime desc", "BookNamePinyin", "BookNamePinyin desc", "AuthorPinyin", "AuthorPinyin desc"};
		if(sortField == null || sortField.length() == 0)
			sortField = "";
		int selected = 0;
		for(int i = 0; i < sortfieldItems.length; i ++){
			if(sortField.equalsIgnoreCase(sortfieldItems[i]))
				selected = i;
		}
		
		// Gets the field array so the chosen index can be turned back into a sort expression.
		SortDialogListener listener = new SortDialogListener(this, sortfieldItems);

	
		AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
		builder.setTitle("书架排序")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setSingleChoiceItems(sortItems, selected, listener)
		.setNegativeButton("取消", null)
		.show();
	}
	
	/**
	 * Back-key priority: leave edit mode, then close an open search, then close the pane, then
	 * exit the group. Other keys return false without going to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(bookGroupLayout.isEditing()){
				exitSearchMode();
				handled = true;
			}else if(bookGroupLayout.isPagerLocked()){
				closeSearchView();
				handled = true;
			}else if(slidingPaneLayout.isOpen()){
				slidingPaneLayout.closePanel();
				handled = true;
			}else{
				((MainGroupActivity) getParent()).exitGroup();
				handled = true;
			}
		}
		return handled;
	}
	

	//**书架**

	public final void bindTopCancelButton(Button topCancelButton){
		bookGroupLayout.toggleSelectAll(topCancelButton);
	}

	/**
	 * Calls batchUpdateDownload on the group layout.
	 */
	public final void refreshBookList(){
		bookGroupLayout.batchUpdateDownload();
	}
	
	public final void batchUpdateNotify(){
		bookGroupLayout.batchUpdateNotify();
	}
	
	public final void batchMoveCategoryAction(){
		bookGroupLayout.batchMoveCategory();
	}
	
	/**
	 * Calls batchDelete on the group layout.
	 */
	public final void openBatchManager(){
		bookGroupLayout.batchDelete();
	}
	
	/**
	 * Edit mode: the search panel shows but its search container stays hidden, and the title
	 * remains. exitSearchMode reverses this without touching the title or container.
	 */
	public final void enterSearchMode(){
		slidingPaneLayout.lockPanel();
		topSearchButton.setVisibility(View.GONE);
		topMoreButton.setVisibility(View.GONE);
		searchPanel.setVisibility(View.VISIBLE);
		searchContainer.setVisibility(View.GONE);
		topCancelButton.setVisibility(View.VISIBLE);
		bookGroupLayout.enterEditMode();
	}
	
	public final void exitSearchMode(){
		slidingPaneLayout.resetPanel();
		topCancelButton.setVisibility(View.GONE);
		topSearchButton.setVisibility(View.VISIBLE);
		topMoreButton.setVisibility(View.VISIBLE);
		searchPanel.setVisibility(View.GONE);
		bookGroupLayout.exitEditMode();
	}
	
	/**
	 * Locking the pager is the state that onKeyDown and onResume check. The watcher attached here
	 * lets typed text filter bookGroupLayout, and closeSearchView detaches it.
	 */
	public final void openSearchInput(){
		slidingPaneLayout.lockPanel();
		topTitleView.setVisibility(View.GONE);
		topSearchButton.setVisibility(View.GONE);
		topMoreButton.setVisibility(View.GONE);
		topCancelButton.setVisibility(View.VISIBLE);
		searchPanel.setVisibility(View.VISIBLE);
		searchContainer.setVisibility(View.VISIBLE);
		searchEdit.addTextChangedListener(bookGroupLayout.textWatcher);
		searchEdit.requestFocus();
		inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
		bookGroupLayout.lockPager();
	}


	public final void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	/**
	 * Hides the keyboard, restores the toolbar and unlocks the pager, then refreshViews rebuilds
	 * the data. The keyboard is hidden once more from whichever view holds focus after the
	 * rebuild.
	 */
	public final void closeSearchView(){
		inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		if(slidingPaneLayout != null){
			slidingPaneLayout.resetPanel();
		}
		if(topTitleView != null){
			topTitleView.setVisibility(View.VISIBLE);
		}
		if(topSearchButton != null){
			topSearchButton.setVisibility(View.VISIBLE);
		}
		if(topMoreButton != null){
			topMoreButton.setVisibility(View.VISIBLE);
		}
		if(topCancelButton != null){
			topCancelButton.setVisibility(View.GONE);
		}
		if(searchPanel != null){
			searchPanel.setVisibility(View.GONE);
		}
		if(searchEdit != null && bookGroupLayout != null){
			searchEdit.removeTextChangedListener(bookGroupLayout.textWatcher);
			searchEdit.setText("");
		}
		if(bookGroupLayout != null){
			bookGroupLayout.unlockPager();
		}
		
		refreshViews();
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE); 
		if (imm != null) { 
			View currentFocus = this.getCurrentFocus();
			if (currentFocus != null) {
				imm.hideSoftInputFromWindow(currentFocus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
			}
		} 
	}
	
	/**
	 * Only reloads the recommendation ad.
	 */
	public final void dismissSearchTip(){
		if(dayRecommendAd != null){
			dayRecommendAd.loadAd();
		}
	}
		
	/**
	 * Created with the activity so it exists before the first onResume registers it.
	 */
	BroadcastReceiver bookReceiver = new DownloadReceiver(this);
}
