/*
 * Click handler for one gift bag entry: opens BrowserActivity on the URL the view manager builds
 * from the gift id, with the isShowBottom extra false, then writes two log events. The manager's
 * context must be both a GameBaseActivity and a BaseActivity, or the casts throw.
 */
package com.jaltelio.QDReader.GameTwo;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.Game.GameCatalog.GameGiftBagItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BrowserActivity;

final class GiftBagLinkClickListener implements View.OnClickListener {

	final GiftBagAdapter owner;
	private final GameGiftBagItem item;

	GiftBagLinkClickListener(GiftBagAdapter owner,GameGiftBagItem item) {
		super();
		this.owner=owner;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		GiftBagAdapter adapter=owner;
		Intent intent = new Intent(GameGiftBagViewManage.getContext(GiftBagAdapter.getViewManage(adapter)),
				BrowserActivity.class);
		intent.putExtra("Url", GameGiftBagViewManage.buildGiftUrl(GiftBagAdapter.getViewManage(adapter),item.getGiftId()));
		intent.putExtra("isShowBottom", false);
		// The browser starts before either log call, so a failing cast or log call comes after the
		// launch; the second log also passes the current page name from the activity's pageInfo.
		GameGiftBagViewManage.getContext(GiftBagAdapter.getViewManage(adapter)).startActivity(intent);
		((GameBaseActivity)GameGiftBagViewManage.getContext(GiftBagAdapter.getViewManage(adapter)))
				.logEvent(GameGiftBagViewManage.getGameId(GiftBagAdapter.getViewManage(adapter)),
						item.getGiftId(), "", "GameGiftBagViewManage",
						"GameGiftBagViewManage",
						"BrowserActivity", "", "");
		((BaseActivity)GameGiftBagViewManage.getContext(GiftBagAdapter.getViewManage(adapter)))
				.logEvent("GameGiftBagViewManage",
						GameGiftBagViewManage.getGameId(GiftBagAdapter.getViewManage(adapter)),
						item.getGiftId(),
						"BrowserActivity", "",
						((BaseActivity)GameGiftBagViewManage
								.getContext(GiftBagAdapter.getViewManage(adapter))).pageInfo
								.pageName);
	}
}
