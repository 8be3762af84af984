package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.core.CustomImageLoader;
import com.jaltelio.QDReader.network.RequestHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One review of a book's forum with its replies (extras ReviewId, BookId). The reply
 * {Result, Review{Id, UserName}, Data[...]} holds the review as row 0 and the replies after it;
 * votes and new replies go back to the store, and a reply sent from here reloads the list.
 */
public class BookForumCommentDetail extends BaseActivity {

	static final String API = "http://api.bookstore.example/BookStoreAPI/";

	Context context;
	LayoutInflater inflater;
	JSONArray commentArray;
	JSONObject detailJson = new JSONObject();
	boolean hideUserIcon;
	private int bookId;
	private int reviewId;
	private CustomImageLoader imageLoader;
	private RequestHelper http;
	private ListView listView;
	private View loadingView;
	private BookForumCommentAdapter adapter;
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject reply = (JSONObject) msg.obj;
			if (msg.what == 0) {
				showComments(reply);
			} else if (reply != null && reply.optInt("Result", -1) >= 0) {
				Toast.makeText(BookForumCommentDetail.this, "投票成功", Toast.LENGTH_SHORT).show();
				load();
			} else {
				Toast.makeText(BookForumCommentDetail.this,
						reply != null ? reply.optString("Message", "投票失败") : "访问网络失败,请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	};

	static CustomImageLoader getImageLoader(BookForumCommentDetail activity) {
		return activity.imageLoader;
	}

	static int getBookId(BookForumCommentDetail activity) {
		return activity.bookId;
	}

	/**
	 * Forum text keeps its line breaks as &lt;br&gt; and may carry simple HTML.
	 */
	static CharSequence formatContent(BookForumCommentDetail activity, String content) {
		return Html.fromHtml(content == null ? "" : content.replaceAll("\r\n|\n", "<br>"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookstore_comment_detail);
		context = this;
		inflater = LayoutInflater.from(this);
		imageLoader = new CustomImageLoader(this);
		http = new RequestHelper(this);
		reviewId = getIntent().getIntExtra("ReviewId", 0);
		bookId = getIntent().getIntExtra("BookId", 0);
		hideUserIcon = "1".equals(SettingsStore.getString(getDataAccess(), "SettingBookStoreNoImage", "0"));
		loadingView = findViewById(R.id.bookstore_loading);
		listView = (ListView) findViewById(R.id.comment_list);
		adapter = new BookForumCommentAdapter(this, (byte) 0);
		listView.setAdapter(adapter);
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		load();
	}

	final void load() {
		loadingView.setVisibility(View.VISIBLE);
		runTask(new Runnable() {
			@Override
			public void run() {
				JSONObject reply = http.fetchJson(API + "GetReviewDetail.ashx?ReviewId=" + reviewId + "&BookId=" + bookId, "UTF-8");
				handler.sendMessage(handler.obtainMessage(0, reply));
			}
		});
	}

	final void showComments(JSONObject reply) {
		loadingView.setVisibility(View.GONE);
		if (reply == null || reply.optInt("Result", -1) != 0) {
			Toast.makeText(this, "加载失败，请检查网络", Toast.LENGTH_LONG).show();
			return;
		}
		if (reply.optJSONObject("Review") != null) {
			detailJson = reply.optJSONObject("Review");
		}
		commentArray = reply.optJSONArray("Data");
		adapter.notifyDataSetChanged();
	}

	/**
	 * Votes for (type 0) or against (type 1) the review.
	 */
	final void vote(final int id, final int type, final int bookId) {
		if (!isLoggedIn()) {
			promptLogin();
			return;
		}
		runTask(new Runnable() {
			@Override
			public void run() {
				JSONObject reply = http.fetchJson(API + "VoteReview.ashx?ReviewId=" + id + "&VoteType=" + type + "&BookId=" + bookId, "UTF-8");
				handler.sendMessage(handler.obtainMessage(1, reply));
			}
		});
	}

	final void showMoreMenu(View v) {
		new AlertDialog.Builder(this).setItems(new String[] { "刷新", "回复" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					load();
				} else {
					Intent intent = new Intent(context, BookForumCommentPublish.class);
					intent.putExtra("ReviewId", detailJson.optInt("Id"));
					intent.putExtra("NickName", detailJson.optString("UserName"));
					startActivityForResult(intent, 100);
				}
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == RESULT_OK) {
			load();
		}
	}
}
