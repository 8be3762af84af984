package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.BaseActivity;

/**
 * The forum's send button: only a signed-in reader may post.
 */
final class SubmitClickListener implements View.OnClickListener {

	final ForumView owner;

	SubmitClickListener(ForumView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (!BaseActivity.isLoggedIn()) {
			Toast.makeText(owner.activity, "请先登录后再发表评论", Toast.LENGTH_SHORT).show();
			return;
		}
		ForumView.getEmojiGrid(owner).setVisibility(View.GONE);
		ForumView.submitComment(owner);
	}
}
