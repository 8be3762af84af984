/*
 * Click handler for the news list's more button that sets a loading label, then asks the manager
 * to load news again.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

final class NewsRetryClickListener implements View.OnClickListener {

	final GameNewsViewManage manager;

	NewsRetryClickListener(GameNewsViewManage manager) {
		super();
		this.manager=manager;
	}

	@Override
	public final void onClick(View v) {
		GameNewsViewManage.getMoreButton(manager).setText("加载中...");
		manager.loadNews();
	}
}
