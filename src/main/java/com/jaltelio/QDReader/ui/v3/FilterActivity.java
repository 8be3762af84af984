package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.BookStore_BookList;
import com.jaltelio.QDReader_C6080.R;

/**
 * Books of a channel (extras channelId, channelName, IsYuncheng) narrowed by filter conditions.
 * A condition given as the extras type / name / value starts checked; GoToFilter 999 opens the
 * condition panel at once. "筛选" applies the checked conditions, after which the button resets
 * them.
 */
public class FilterActivity extends BaseActivity {

	static final String BASE_URL = "http://api.bookstore.example/BookStoreAPI/GetFilterBooks.ashx?siteId=";

	Button filterButton;
	FilterConditionAdapter adapter;
	ListView conditionList;
	BookStore_BookList bookList;
	int channelId;
	int isYuncheng;
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_filter_layout);
		channelId = getIntent().getIntExtra("channelId", 0);
		isYuncheng = getIntent().getIntExtra("IsYuncheng", 0);
		String channelName = getIntent().getStringExtra("channelName");
		((TextView) findViewById(R.id.channelName)).setText(channelName != null ? channelName : "筛选");
		findViewById(R.id.btnBack).setOnClickListener(new FilterCloseClickListener(this));
		filterButton = (Button) findViewById(R.id.titleChannelButton);
		filterButton.setText("筛选");
		filterButton.setOnClickListener(new FilterClickListener(this));

		adapter = new FilterConditionAdapter(this);
		String type = getIntent().hasExtra("type") ? String.valueOf(getIntent().getIntExtra("type", 0)) : null;
		if (type != null) {
			adapter.check(type, getIntent().getStringExtra("name"), getIntent().getStringExtra("value"));
		}
		conditionList = (ListView) findViewById(R.id.filter_condition_list);
		conditionList.setAdapter(adapter);
		conditionList.setOnItemClickListener(adapter);
		conditionList.setVisibility(View.GONE);

		LinearLayout container = (LinearLayout) findViewById(R.id.filter_book_container);
		bookList = new BookStore_BookList(this);
		bookList.setCurrentTag("filter");
		container.addView(bookList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		if (type != null) {
			filterButton.setText("重置");
		}
		loadBooks();
		handler.post(new FilterRefreshTask(this, getIntent().getIntExtra("GoToFilter", 0)));
	}

	/**
	 * Loads the channel's books under the checked conditions, from the first page.
	 */
	final void loadBooks() {
		bookList.setFooter(BASE_URL + channelId + "&IsYuncheng=" + isYuncheng + "&filter=" + adapter.getQuery(), "PageIndex");
		bookList.requestPage(true);
	}
}
