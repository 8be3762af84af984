package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.view.BookFilterView;
import com.jaltelio.QDReader.ui.view.BookStore_BookList;
import com.jaltelio.QDReader_C6080.R;

/**
 * Finished books of one site. The filter button opens BookFilterView's popup; applying it calls
 * loadUrl with baseUrl plus the chosen category, word range and unit type, and the list reloads.
 */
public class AllFinishedBookActivity extends BaseActivity implements View.OnClickListener {

	public String baseUrl;
	public TextView filterResultView;
	/** Publishing (Yuncheng) sites filter by volume count, the others by word count. */
	public boolean showUnitType;
	public boolean showWordRange;
	BookFilterView filterView;
	BookStore_BookList bookList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_all_finished_book);
		int siteId = getIntent().getIntExtra("siteId", getIntent().getIntExtra("channelId", 0));
		baseUrl = "http://api.bookstore.example/BookStoreAPI/GetFinishDataV3.ashx?siteId=" + siteId;
		showUnitType = getIntent().getIntExtra("IsYuncheng", 0) == 1;
		showWordRange = !showUnitType;
		String title = getIntent().getStringExtra("channelName");
		((TextView) findViewById(R.id.channelName)).setText(title != null ? title : "全部完本");
		filterResultView = (TextView) findViewById(R.id.filter_result);
		filterResultView.setVisibility(View.GONE);
		LinearLayout container = (LinearLayout) findViewById(R.id.all_finished_container);
		filterView = new BookFilterView(this);
		container.addView(filterView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0));
		bookList = new BookStore_BookList(this);
		bookList.setCurrentTag("finish");
		container.addView(bookList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.titleChannelButton).setOnClickListener(this);
		loadUrl(baseUrl);
	}

	/**
	 * Shows the books at url, first page again.
	 */
	public final void loadUrl(String url) {
		bookList.setFooter(url, "PageIndex");
		bookList.requestPage(true);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
		} else if (v.getId() == R.id.titleChannelButton) {
			filterView.show();
		}
	}
}
