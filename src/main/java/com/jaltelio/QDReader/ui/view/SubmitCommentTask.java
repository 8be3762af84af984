package com.jaltelio.QDReader.ui.view;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Posts a comment to the book's forum, with the share flags: weiboContent (its first 30
 * characters) is what the server shares to Sina / Tencent when those toggles are on.
 */
final class SubmitCommentTask implements Runnable {

	final ForumView owner;
	private final String weiboContent;
	private final String comment;

	SubmitCommentTask(ForumView owner, String weiboContent, String comment) {
		this.owner = owner;
		this.weiboContent = weiboContent;
		this.comment = comment;
	}

	@Override
	public final void run() {
		JSONObject reply;
		try {
			String form = "BookId=" + owner.forumType
					+ "&Content=" + URLEncoder.encode(comment, "UTF-8")
					+ "&WeiboContent=" + URLEncoder.encode(weiboContent, "UTF-8")
					+ "&ShareSina=" + ForumView.getSinaShared(owner)
					+ "&ShareQQ=" + ForumView.getTencentShared(owner);
			reply = owner.dataLoader.postJson("http://api.bookstore.example/BookStoreAPI/AddReview.ashx", form, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			reply = null;
		}
		owner.handler.sendMessage(owner.handler.obtainMessage(ForumHandler.COMMENT_SENT, reply));
	}
}
