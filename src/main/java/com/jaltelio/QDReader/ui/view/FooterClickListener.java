package com.jaltelio.QDReader.ui.view;

import android.view.View;

/**
 * The forum list's footer ("查看更多"): asks for the next page of comments.
 */
final class FooterClickListener implements View.OnClickListener {

	final ForumView owner;

	FooterClickListener(ForumView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.footerName.setText("正在加载...");
		owner.loadNextPage();
	}
}
