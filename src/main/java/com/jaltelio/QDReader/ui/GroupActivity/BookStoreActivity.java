/*
 * Hosts a four-page book store screen inside a parent tab activity: a QDViewPager holds the
 * recommend, channel, top-list and store views, and four tab buttons plus a search button share
 * one click listener. The current tab is marked by disabling its button, so button state and pager
 * position are changed together, as showScreen and onNewIntent both do. A "ScreenIndex" intent
 * extra picks the page at creation and on later intents. A "GoToCategory" extra forwards a
 * category and channel id to the channel page. The back key sends the parent MainGroupActivity to
 * its first tab.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.bookstore.BookStoreView;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.controller.TabController;
import com.jaltelio.QDReader.ui.view.BookStoreChannelView;
import com.jaltelio.QDReader.ui.view.BookStoreRecommendView;
import com.jaltelio.QDReader.ui.view.BookStore_TopList;
import com.jaltelio.QDReader.ui.view.BookstoreView;
import com.jaltelio.QDReader.ui.widget.QDViewPager;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;

public class BookStoreActivity extends BaseActivity
{
	public TabController tabController = null;
	public QDViewPager viewPager = null;

	public TextView btn1;
	public TextView btn2;
	public TextView btn3;
	public TextView btn4;
	public ImageView searchButton;
	/**
	 * One listener instance, built with this activity, serves all five buttons.
	 */
	View.OnClickListener clickListener = new BookStoreTabClickListener(this);

	/**
	 * Page views in add order: 0 recommend, 1 channel, 2 top list, 3 store. showCategory and
	 * onNewIntent cast entries by these positions, so reordering the adds breaks those casts.
	 */
	ArrayList pages;
	BookStorePagerAdapter pagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bookstore_main);
		tabController = new TabController(this);

		Intent intent = getIntent();


		btn1 = (TextView) findViewById(R.id.bookstore_btn1);
		btn2 = (TextView) findViewById(R.id.bookstore_btn2);
		btn3 = (TextView) findViewById(R.id.bookstore_btn3);
		btn4 = (TextView) findViewById(R.id.bookstore_btn4);
		searchButton = (ImageView) findViewById(R.id.bookstore_search_btn);
		viewPager = (QDViewPager) findViewById(R.id.bookstore_viewpager);
		viewPager.setOnPageChangeListener(new BookStorePageListener(this));

		btn1.setOnClickListener(clickListener);
		btn2.setOnClickListener(clickListener);
		btn3.setOnClickListener(clickListener);
		btn4.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);


		pages = new ArrayList();

        BookStoreRecommendView bookStoreRecommendView = new BookStoreRecommendView(this, viewPager);
		pages.add(bookStoreRecommendView);
		
        BookStoreChannelView bcv = new BookStoreChannelView(this, viewPager);
		pages.add(bcv);
		
		BookStore_TopList bookstore_TopList = new BookStore_TopList(this);
		pages.add(bookstore_TopList);
		
		BookstoreView bookstoreView = new BookstoreView(this);
		pages.add(bookstoreView);

		pagerAdapter = new BookStorePagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		
		// A missing extra and the getIntExtra default both give 0; for example ScreenIndex=2 opens
		// the top list with btn3 disabled.
		int mainIndex = 0;
		if(intent.hasExtra("ScreenIndex"))
			mainIndex = intent.getIntExtra("ScreenIndex", 0);
		
		// Only the recommend page at index 0 is asked to load data afterwards, whichever page
		// mainIndex selects.
		showScreen(mainIndex);
		
		((BookStoreView) pages.get(0)).loadData();
	}

	/**
	 * Keeps the tab buttons and the pager in step; an index outside 0..3 leaves every button as it
	 * was while still being passed to the pager.
	 */
	public final void showScreen(int index)
	{
		updateTabs(index);
		viewPager.setCurrentItem(index, true);
	}

	/**
	 * Forwards the category to the top-list page at index 2; the null check only covers a null
	 * list entry, not a page of another type.
	 */
	public final void showCategory(String category)
	{
		BookStore_TopList top = (BookStore_TopList) pages.get(2);
		if(top != null) top.selectItem(category);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    boolean ret = false;
	    
	    switch(keyCode) 
	    {
	    // Back is always consumed by returning true, even without a MainGroupActivity parent, so
	    // the default back handling never runs here; every other key returns false.
	    case KeyEvent.KEYCODE_BACK:
	        if(getParent() != null && getParent() instanceof MainGroupActivity)
			{
				MainGroupActivity parent = (MainGroupActivity) getParent();
				parent.selectTab(0);
			}
	        ret = true;
	    }
	     
	    return ret;
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Repeats the start-up index logic for an activity that is reused rather than recreated.
		if(intent.hasExtra("ScreenIndex"))
		{
			int mainIndex = 0;
			mainIndex = intent.getIntExtra("ScreenIndex", 0);
			updateTabs(mainIndex);
			viewPager.setCurrentItem(mainIndex, true);
		}
		
		// Handled independently of ScreenIndex, so one intent can both switch page and set a
		// category; a missing ChannelId reaches setCategory as null.
		if(intent.hasExtra("GoToCategory"))
		{
			BookStoreChannelView bcv = (BookStoreChannelView) pages.get(1);
			if(bcv != null)
			{
				bcv.setCategory(intent.getStringExtra("GoToCategory"), intent.getStringExtra("ChannelId"));
			}
		}
	}

	/**
	 * Disables exactly the button for index and enables the other three; for example index 1
	 * disables btn2. Any other index changes nothing.
	 */
	public final void updateTabs(int index)
	{
		if(index == 0)
		{
			btn1.setEnabled(false);
			btn2.setEnabled(true);
			btn3.setEnabled(true);
			btn4.setEnabled(true);
		}
		else if(index == 1)
		{
			btn1.setEnabled(true);
			btn2.setEnabled(false);
			btn3.setEnabled(true);
			btn4.setEnabled(true);
		}
		else if(index == 2)
		{
			btn1.setEnabled(true);
			btn2.setEnabled(true);
			btn3.setEnabled(false);
			btn4.setEnabled(true);
		}
		else if(index == 3)
		{
			btn1.setEnabled(true);
			btn2.setEnabled(true);
			btn3.setEnabled(true);
			btn4.setEnabled(false);
		}
	}

}
