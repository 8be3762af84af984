package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jaltelio.QDReader.network.RequestHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

import java.text.SimpleDateFormat;

import org.json.JSONArray;

/**
 * Charge log of the user centre: one page of charges (date and amount in 元), fetched once on a
 * background thread by ChargeLogLoadTask and shown by ChargeLogAdapter.
 */
public class BookStore_UserCenter_ChargeLogActivity extends BaseActivity {

	LinearLayout loadingLayout;
	ListView listView;
	LayoutInflater layoutInflater;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm");
	RequestHelper networkHelper;
	JSONArray dataArray;
	ChargeLogAdapter adapter;
	Handler handler = new ChargeLogHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookstore_usercenter_chargelog);
		layoutInflater = LayoutInflater.from(this);
		networkHelper = new RequestHelper(this);
		loadingLayout = (LinearLayout) findViewById(R.id.bookstore_loading);
		listView = (ListView) findViewById(R.id.bookstore_chargelog_list);
		findViewById(R.id.bookstore_back).setOnClickListener(new ChargeLogBackListener(this));
		// The list shows once the first rows have arrived; until then the loading layout stands.
		listView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		new Thread(new ChargeLogLoadTask(this)).start();
	}

	/**
	 * Binds the adapter on the first call and refreshes it on later ones.
	 */
	static void updateList(BookStore_UserCenter_ChargeLogActivity activity) {
		if (activity.adapter == null) {
			activity.adapter = new ChargeLogAdapter(activity);
			activity.listView.setAdapter(activity.adapter);
		}
		activity.adapter.notifyDataSetChanged();
	}
}
