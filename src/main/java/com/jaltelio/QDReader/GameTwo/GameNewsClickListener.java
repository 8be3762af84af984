/*
 * Click listener that calls the news manager's showLoading and then its adapter's refresh, in that
 * order.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

final class GameNewsClickListener implements View.OnClickListener {
   final GameNewsViewManage manager;
	

	GameNewsClickListener(GameNewsViewManage gameNewsViewManage) {
		this.manager=gameNewsViewManage;
	}
	
    @Override
	public final void onClick(View view) {	
		this.manager.showLoading();
		this.manager.getAdapter().refresh();
	}
}
