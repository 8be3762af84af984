/*
 * Main-thread handler for the gift-bag view: code 1 carries a page of gifts as JSON to append, and
 * code 2 marks the item at arg1 with status "1" and can redraw its row through the holder. Both
 * cases hide the loading view first.
 */
package com.jaltelio.QDReader.GameTwo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.Game.GameCatalog.GameGiftBagItem;

import org.json.JSONObject;

final class GiftBagHandler extends Handler {

	final GameGiftBagViewManage manager;

	GiftBagHandler(GameGiftBagViewManage manager) {
		super();
		this.manager = manager;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			GameGiftBagViewManage.getContext(manager);
			GameBaseActivity.hideLoading(GameGiftBagViewManage
					.getLoadingView(manager));
			JSONObject json1 = (JSONObject) msg.obj;
			// With no JSON the footer is shown and the page index is left as it was, so the next
			// request asks for the same page.
			if (json1 == null) {
				GameGiftBagViewManage.getFooterView(manager).setVisibility(
						View.VISIBLE);
				return;
			}
			GameGiftBagViewManage.getFooterText(manager).setText("点击加载更多");
			// The page index moves on only after a page arrives: after page 1 it becomes 2, then
			// the gifts are appended.
			GameGiftBagViewManage.setPageIndex(manager,GameGiftBagViewManage.getPageIndex(manager) + 1);
			GameGiftBagViewManage.appendGifts(manager, json1);
			break;

		case 2:
			GameGiftBagViewManage.getContext(manager);
			GameBaseActivity.hideLoading(GameGiftBagViewManage
					.getLoadingView(manager));
			GiftBagHolder holder = (GiftBagHolder) msg.obj;
			int position = msg.arg1;
			GameGiftBagItem item = GameGiftBagViewManage.getGiftBagList(manager).get(position);
			item.setStatus("1");
			// The item's status changes in the list either way; its row is redrawn only when a
			// load task is present.
			if (GameGiftBagViewManage.getLoadTask(manager) != null) {
				GameGiftBagViewManage.refreshGiftItem(manager, holder, position);
			}
			break;
		}
	}
}
