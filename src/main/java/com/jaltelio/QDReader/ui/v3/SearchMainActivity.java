package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.jaltelio.QDReader.network.RequestHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.v3.view.BigSearchHeaderView;
import com.jaltelio.QDReader_C6080.R;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Book search of the store. The reply of one search ({Result, Author, Data[{BookId, BookName,
 * AuthorName}]}) fills the author card (BigSearchHeaderView, shown only on an author match) and
 * the list of books; a book opens its detail page.
 */
public class SearchMainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	EditText keywordEdit;
	ListView resultList;
	BigSearchHeaderView authorHeader;
	final ArrayList<String> bookNames = new ArrayList<String>();
	JSONArray books = new JSONArray();
	ArrayAdapter<String> adapter;
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showResult((JSONObject) msg.obj);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_search_main);
		keywordEdit = (EditText) findViewById(R.id.search_keyword);
		resultList = (ListView) findViewById(R.id.search_result_list);
		authorHeader = new BigSearchHeaderView(this);
		authorHeader.setVisibility(View.GONE);
		resultList.addHeaderView(authorHeader);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, bookNames);
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.bookstore_search_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
		} else if (v.getId() == R.id.bookstore_search_btn) {
			search(keywordEdit.getText().toString().trim());
		}
	}

	final void search(final String keyword) {
		if (keyword.length() == 0) {
			Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
			return;
		}
		logEvent("SearchMainActivity", "", "", "Search", keyword, pageInfo.pageId);
		final RequestHelper http = new RequestHelper(this);
		runTask(new Runnable() {
			@Override
			public void run() {
				JSONObject reply = null;
				try {
					reply = http.fetchJson("http://api.bookstore.example/BookStoreAPI/Search.ashx?Key="
							+ URLEncoder.encode(keyword, "UTF-8") + "&PageIndex=1", "UTF-8");
				} catch (java.io.UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				handler.sendMessage(handler.obtainMessage(0, reply));
			}
		});
	}

	final void showResult(JSONObject reply) {
		if (reply == null || reply.optInt("Result", -1) != 0) {
			Toast.makeText(this, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
			return;
		}
		JSONObject author = reply.optJSONObject("Author");
		if (author != null) {
			authorHeader.setVisibility(View.VISIBLE);
			authorHeader.bindData(author);
		} else {
			authorHeader.setVisibility(View.GONE);
		}
		books = reply.optJSONArray("Data") != null ? reply.optJSONArray("Data") : new JSONArray();
		bookNames.clear();
		for (int i = 0; i < books.length(); i++) {
			JSONObject book = books.optJSONObject(i);
			bookNames.add(book.optString("BookName") + "  " + book.optString("AuthorName"));
		}
		adapter.notifyDataSetChanged();
		if (books.length() == 0 && author == null) {
			Toast.makeText(this, "没有找到相关书籍", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject book = books.optJSONObject(position - resultList.getHeaderViewsCount());
		if (book != null && book.optInt("BookId") > 0) {
			Intent intent = new Intent(this, ShowBookActivity.class);
			intent.putExtra("QDBookId", book.optInt("BookId"));
			startActivity(intent);
		}
	}
}
