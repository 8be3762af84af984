package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltelio.QDReader.network.RequestHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

import java.text.SimpleDateFormat;

import org.json.JSONArray;

/**
 * Consume log of the user centre, paged: ConsumeLogLoader fetches page pageIndex, the handler
 * appends it to dataArray, and the footer ("点击加载更多") asks for the next page.
 */
public class BookStore_UserCenter_ConsumeLogActivity extends BaseActivity {

	LinearLayout loadingLayout;
	LinearLayout footerLayout;
	TextView loadMoreText;
	TextView loadingText;
	ListView listView;
	LayoutInflater inflater;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm");
	RequestHelper httpHelper;
	JSONArray dataArray;
	int pageIndex = 1;
	ConsumeLogAdapter adapter;
	Handler handler = new ConsumeLogHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookstore_usercenter_consumelog);
		inflater = LayoutInflater.from(this);
		httpHelper = new RequestHelper(this);
		loadingLayout = (LinearLayout) findViewById(R.id.bookstore_loading);
		listView = (ListView) findViewById(R.id.bookstore_consumelog_list);
		ConsumeLogClickListener clickListener = new ConsumeLogClickListener(this);
		findViewById(R.id.bookstore_back).setOnClickListener(clickListener);
		// The footer is added before the adapter, as older list views require.
		footerLayout = (LinearLayout) inflater.inflate(R.layout.bookstore_booklist_footer, null);
		loadMoreText = (TextView) footerLayout.findViewById(R.id.bookstore_booklist_footer_name);
		loadingText = loadMoreText;
		footerLayout.setOnClickListener(clickListener);
		listView.addFooterView(footerLayout);
		listView.setVisibility(View.GONE);
		loadData();
	}

	/**
	 * Fetches page pageIndex off the UI thread; the result reaches the handler as what 1.
	 */
	void loadData() {
		loadingLayout.setVisibility(pageIndex == 1 ? View.VISIBLE : View.GONE);
		new Thread(new ConsumeLogLoader(this)).start();
	}

	static void updateList(BookStore_UserCenter_ConsumeLogActivity activity) {
		if (activity.adapter == null) {
			activity.adapter = new ConsumeLogAdapter(activity);
			activity.listView.setAdapter(activity.adapter);
		}
		activity.adapter.notifyDataSetChanged();
	}
}
