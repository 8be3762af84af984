/*
 * Each constructor sets exactly one of outer and owner and leaves the other null, and onClick
 * picks its path by testing owner. Both paths look the item up again by position in the manager's
 * current list to build the URL's nid. Both then start BrowserActivity with the extras Url and
 * isShowBottom false. Both log twice using the id of the item given at construction.
 */
package com.jaltelio.QDReader.GameTwo;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.Game.GameCatalog.GameNewsItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BrowserActivity;

/**
 * Opens one news item in a BrowserActivity and records the tap: a message of the inbox (built with
 * its MessageListAdapter) or an entry of the news list (built with its GameNewsContext). The host
 * context must be both a GameBaseActivity and a BaseActivity, or the casts below throw.
 */
final class GameNewsItemClickListener implements View.OnClickListener {
	/**
	 * Index into the manager's list, which is read at click time, so it must still be in range
	 * when the row is tapped.
	 */
	private final int position;
	private final GameNewsItem newsItem;
	final MessageListAdapter outer;
	final GameNewsContext owner;
	
	GameNewsItemClickListener(MessageListAdapter messageListAdapter, int position, GameNewsItem item) {
		this.outer = messageListAdapter;
		this.owner = null;
		this.position = position;
		this.newsItem = item;
	}

	GameNewsItemClickListener(GameNewsContext owner,int position, GameNewsItem item) {
		super();
		this.outer = null;
		this.owner=owner;
		this.position = position;
		this.newsItem = item;
	}
	
	@Override
	public final void onClick(View view) {	
		// A non-null owner means the news-list constructor was used.
		if (owner != null) {
			// A position past the end of the current list throws IndexOutOfBoundsException here.
			GameNewsItem item = GameNewsViewManage.getNewsList(GameNewsContext.getViewManage(owner)).get(position);
			String url = "http://news.example/GameArea/GameNewsInfo.aspx?nid=" + item.getNewsId();
			Intent intent = new Intent(
					GameNewsViewManage.getContext(GameNewsContext.getViewManage(owner)),
					BrowserActivity.class);
			intent.putExtra("Url", url);
			intent.putExtra("isShowBottom",false);
			GameNewsViewManage.getContext(GameNewsContext.getViewManage(owner)).startActivity(intent);
			((GameBaseActivity)GameNewsViewManage.getContext(GameNewsContext.getViewManage(owner))).logEvent(newsItem.getNewsId(), "", "", "GameNewsViewManage", "GameNewsViewManage", "BrowserActivity", "", "");
			((BaseActivity)GameNewsViewManage.getContext(GameNewsContext.getViewManage(owner))).logEvent("GameNewsViewManage", newsItem.getNewsId(), "", "BrowserActivity", "", ((BaseActivity)GameNewsViewManage.getContext(GameNewsContext.getViewManage(owner))).pageInfo.pageName);
			// Returning here keeps the message path below, which dereferences outer, from running
			// when outer is null.
			return;
		}
		// Reaching this point means owner is null, so the message-list constructor set outer.
		String url = "http://game.example/GameArea/GameNewsInfo.aspx?nid=" + GameMessageViewManage.getMessageList(MessageListAdapter.getManage(outer)).get(position).getNewsId();
		Intent intent = new Intent(GameMessageViewManage.getActivity(MessageListAdapter.getManage(outer)), BrowserActivity.class);
		intent.putExtra("Url", url);
		intent.putExtra("isShowBottom", false);
		GameMessageViewManage.getActivity(MessageListAdapter.getManage(outer)).startActivity(intent);
		((GameBaseActivity)GameMessageViewManage.getActivity(MessageListAdapter.getManage(outer))).logEvent(newsItem.getNewsId(), "", "", "GameMessageViewManage", "GameMessageViewManage", "BrowserActivity", "", "");
		((BaseActivity)GameMessageViewManage.getActivity(MessageListAdapter.getManage(outer))).logEvent("GameMessageViewManage", newsItem.getNewsId(), "", "BrowserActivity", "", ((BaseActivity)GameMessageViewManage.getActivity(MessageListAdapter.getManage(outer))).pageInfo.pageName);
	}
}
