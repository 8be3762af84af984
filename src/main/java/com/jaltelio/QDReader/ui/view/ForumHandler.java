package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Takes the forum's network replies on the main thread: a page of comments (the first one
 * replaces the list, later ones are added), a posted comment and a vote.
 */
final class ForumHandler extends Handler {
	static final int FIRST_PAGE = 1;
	static final int NEXT_PAGE = 2;
	static final int COMMENT_SENT = 3;
	static final int VOTED = 4;

	final ForumView owner;

	ForumHandler(ForumView owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		JSONObject reply = (JSONObject) msg.obj;
		switch (msg.what) {
		case FIRST_PAGE:
		case NEXT_PAGE:
			owner.loadingLayout.setVisibility(View.GONE);
			owner.forumListView.setVisibility(View.VISIBLE);
			if (reply == null || reply.optInt("Result", -1) != 0) {
				if (msg.what == NEXT_PAGE && owner.pageIndex > 1) {
					owner.pageIndex--;
				}
				owner.footerName.setText("加载失败，点击重试");
				Toast.makeText(owner.activity, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
				return;
			}
			JSONArray rows = reply.optJSONArray("Data");
			if (rows == null) {
				rows = new JSONArray();
			}
			if (msg.what == FIRST_PAGE) {
				owner.jsonData = rows;
				owner.dataList.clear();
			}
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.optJSONObject(i);
				if (row != null) {
					owner.dataList.add(row);
				}
			}
			owner.footerName.setText(rows.length() > 0 ? "查看更多" : "没有更多了");
			owner.refreshCommentList();
			break;
		case COMMENT_SENT:
			if (owner.activity.progressDialog != null) {
				owner.activity.progressDialog.dismiss();
			}
			if (reply != null && reply.optInt("Result", -1) == 0) {
				owner.commentInput.setText("");
				owner.hideKeyboard();
				Toast.makeText(owner.activity, "发表成功", Toast.LENGTH_SHORT).show();
				// The new comment shows at the top once page 1 is read again.
				owner.pageIndex = 1;
				owner.activity.runTask(new LoadForumTask(owner));
			} else {
				Toast.makeText(owner.activity, reply != null ? reply.optString("Message", "发表失败") : "访问网络失败,请检查网络",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case VOTED:
			if (reply != null && reply.optInt("Result", -1) == 0) {
				Toast.makeText(owner.activity, "投票成功", Toast.LENGTH_SHORT).show();
				owner.refreshCommentList();
			} else {
				Toast.makeText(owner.activity, reply != null ? reply.optString("Message", "投票失败") : "访问网络失败,请检查网络",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
