package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.view.BookStore_BookList;
import com.jaltelio.QDReader_C6080.R;

/**
 * A book list from the bookstore: the extra "URL" gives the list's address, "Title" the heading
 * and "Source" the screen it came from (the list's ad and event tag). Pages load as the footer is
 * tapped.
 */
public class HotBookActivity extends BaseActivity {

	BookStore_BookList bookList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_hot_book);
		String url = getIntent().getStringExtra("URL");
		String title = getIntent().getStringExtra("Title");
		String source = getIntent().getStringExtra("Source");
		((TextView) findViewById(R.id.channelName)).setText(title);
		findViewById(R.id.btnBack).setOnClickListener(new BackButtonListener(this));
		LinearLayout container = (LinearLayout) findViewById(R.id.hot_book_container);
		bookList = new BookStore_BookList(this);
		bookList.setCurrentTag(source != null ? source : "HotBook");
		bookList.setFooter(url, "PageIndex");
		container.addView(bookList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		bookList.loadData();
	}
}
