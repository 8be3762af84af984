/*
 * Click handler tied to one game entry that asks the adapter's owning MyGameViewManage to
 * uninstall that entry's package.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

import com.jaltelio.QDReader.Game.GameCatalog.GameGiftItem;

final class MyGameActionClickListener implements View.OnClickListener {

	final MyGameAdapter owner;
	private final GameGiftItem item;

	
	MyGameActionClickListener(MyGameAdapter owner,GameGiftItem item) {
		super();
		this.owner=owner;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		MyGameViewManage.uninstallPackage(MyGameAdapter.getOwner(owner),item);
	}
}
