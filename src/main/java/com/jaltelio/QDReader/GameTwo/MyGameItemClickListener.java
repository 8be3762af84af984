/*
 * Click handler for one game row that passes its item and the clicked view to the hosting
 * GameBaseActivity's handleItemClick, with true and the label MyGameViewManage; the cast throws if
 * the context is another activity type.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.Game.GameCatalog.GameGiftItem;

final class MyGameItemClickListener implements View.OnClickListener {
	
	final MyGameAdapter owner;

	private final GameGiftItem item;

	MyGameItemClickListener(MyGameAdapter owner,GameGiftItem item) {
		super();
		this.owner=owner;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		((GameBaseActivity)MyGameViewManage.contextOf(MyGameAdapter.getOwner(owner))).handleItemClick(item,v,true,"MyGameViewManage");
	}
}
