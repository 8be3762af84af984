package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltelio.QDReader.network.RequestHelper;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Writes a reply to a forum review (extras ReviewId and NickName, the one replied to). A sent reply
 * returns RESULT_OK so the review screen reloads.
 */
public class BookForumCommentPublish extends BaseActivity implements View.OnClickListener {

	private int reviewId;
	private EditText contentEdit;
	private boolean sending;
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			sending = false;
			JSONObject reply = (JSONObject) msg.obj;
			if (reply != null && reply.optInt("Result", -1) >= 0) {
				Toast.makeText(BookForumCommentPublish.this, "回复成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(BookForumCommentPublish.this,
						reply != null ? reply.optString("Message", "回复失败") : "访问网络失败,请检查网络", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookstore_comment_publish);
		reviewId = getIntent().getIntExtra("ReviewId", 0);
		String nickName = getIntent().getStringExtra("NickName");
		((TextView) findViewById(R.id.comment_publish_title)).setText("回复 " + (nickName != null ? nickName : ""));
		contentEdit = (EditText) findViewById(R.id.comment_publish_content);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.comment_publish_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
			return;
		}
		final String content = contentEdit.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(this, "请输入回复内容", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!isLoggedIn()) {
			promptLogin();
			return;
		}
		if (sending) {
			return;
		}
		sending = true;
		final RequestHelper http = new RequestHelper(this);
		runTask(new Runnable() {
			@Override
			public void run() {
				JSONObject reply = null;
				try {
					reply = http.postJson(BookForumCommentDetail.API + "AddReviewPost.ashx",
							"ReviewId=" + reviewId + "&Content=" + URLEncoder.encode(content, "UTF-8"), "UTF-8");
				} catch (java.io.UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				handler.sendMessage(handler.obtainMessage(0, reply));
			}
		});
	}
}
