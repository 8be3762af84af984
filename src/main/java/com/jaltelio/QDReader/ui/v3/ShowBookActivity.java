package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.NetworkApi;
import com.jaltelio.QDReader.network.RequestHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

import org.json.JSONObject;

/**
 * Detail page of a book of the store (extra QDBookId): cover, name, author, state, word count,
 * latest chapter and description, fetched from the store; it can put the book on the shelf, read
 * it or open its chapter list.
 */
public class ShowBookActivity extends BaseActivity implements View.OnClickListener {

	int qdBookId;
	String bookName;
	View loadingView;
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showInfo((JSONObject) msg.obj);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_show_book);
		qdBookId = getIntent().getIntExtra("QDBookId", 0);
		loadingView = findViewById(R.id.bookstore_loading);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.show_book_add).setOnClickListener(this);
		findViewById(R.id.show_book_read).setOnClickListener(this);
		findViewById(R.id.show_book_directory).setOnClickListener(this);
		new NetworkApi.ChannelDataManager(this).loadCover(qdBookId, (ImageView) findViewById(R.id.show_book_cover));
		final RequestHelper http = new RequestHelper(this);
		runTask(new Runnable() {
			@Override
			public void run() {
				JSONObject reply = http.fetchJson("http://api.bookstore.example/BookStoreAPI/GetBookInfo.ashx?BookId=" + qdBookId, "UTF-8");
				handler.sendMessage(handler.obtainMessage(0, reply));
			}
		});
	}

	final void showInfo(JSONObject reply) {
		loadingView.setVisibility(View.GONE);
		JSONObject book = reply == null || reply.optInt("Result", -1) != 0 ? null : reply.optJSONObject("Data");
		if (book == null) {
			Toast.makeText(this, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
			return;
		}
		bookName = book.optString("BookName");
		((TextView) findViewById(R.id.show_book_name)).setText(bookName);
		((TextView) findViewById(R.id.show_book_author)).setText("作者: " + book.optString("AuthorName"));
		((TextView) findViewById(R.id.show_book_info)).setText(book.optString("CategoryName") + "  "
				+ book.optString("BookStatus") + "  " + book.optInt("WordsCount") + "字");
		((TextView) findViewById(R.id.show_book_chapter)).setText("最新：" + book.optString("LastUpdateChapterName"));
		((TextView) findViewById(R.id.show_book_description)).setText(Html.fromHtml(book.optString("Description")));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnBack) {
			finish();
		} else if (id == R.id.show_book_add) {
			addToShelf(qdBookId, bookName, true, "ShowBook");
		} else if (id == R.id.show_book_read || id == R.id.show_book_directory) {
			// The reader finds the book on the shelf by its QD id, so it is put there first.
			addToShelf(qdBookId, bookName, false, "ShowBook");
			Intent intent = new Intent(this, TextReadActivity.class);
			intent.putExtra("QDBookId", qdBookId);
			if (id == R.id.show_book_directory) {
				intent.putExtra("OpenDir", true);
			}
			startActivity(intent);
		}
	}
}
