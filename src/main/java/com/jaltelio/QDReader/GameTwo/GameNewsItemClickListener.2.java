package com.jaltelio.QDReader.GameTwo;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.Game.entity.GameNewsItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BrowserActivity;

/**
 * Opens a news entry in BrowserActivity and logs the click. The host context must be both a
 * GameBaseActivity and a BaseActivity, or the casts below throw.
 */
final class GameNewsItemClickListener implements View.OnClickListener {

	private final int position;
	private final GameNewsItem item;
	final GameNewsContext owner;

	GameNewsItemClickListener(GameNewsContext owner,int position, GameNewsItem item) {
		super();
		this.owner=owner;
		this.position = position;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		// The page opened comes from the list entry at position at click time, while logging uses
		// the item captured at construction.
		GameNewsItem newsItem = (GameNewsItem) GameNewsViewManage.getNewsList(GameNewsContext.getViewManage(owner)).get(position);
		String url = "http://news.example/GameArea/GameNewsInfo.aspx?nid=" + newsItem.getNewsId();
		Intent intent = new Intent(
				GameNewsViewManage.getContext(GameNewsContext.getViewManage(owner)),
				BrowserActivity.class);
		intent.putExtra("Url", url);
		intent.putExtra("isShowBottom",false);
		GameNewsViewManage.getContext(GameNewsContext.getViewManage(owner)).startActivity(intent);
		((GameBaseActivity)GameNewsViewManage.getContext(GameNewsContext.getViewManage(owner))).recordClick(item.getNewsId(), "", "", "GameNewsViewManage", "GameNewsViewManage", "BrowserActivity", "", "");
		((BaseActivity)GameNewsViewManage.getContext(GameNewsContext.getViewManage(owner))).recordEvent("GameNewsViewManage", item.getNewsId(), "", "BrowserActivity", "", ((BaseActivity)GameNewsViewManage.getContext(GameNewsContext.getViewManage(owner))).pageInfo.pageName);
	}
}
