package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

/**
 * The footer of the chapter price list: the next page is fetched, unless one is on its way.
 */
final class LoadingClickListener implements View.OnClickListener {
	final BuyChapterView view;

	LoadingClickListener(BuyChapterView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		if (view.loadingState == 1) {
			return;
		}
		view.loadingState = 1;
		view.pageIndex++;
		view.footerNameText.setText("正在加载...");
		BuyChapterView.requestChapterList(view);
	}
}
