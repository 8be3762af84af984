package com.jaltelio.QDReader.GameTwo;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.Game.GameBaseActivity;
import com.jaltelio.QDReader.Game.GameCatalog.GameNewsItem;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.BrowserActivity;

/**
 * Opens one news item in a BrowserActivity and records the tap.
 */
final class GameNewsItemClickListener implements View.OnClickListener {
	private final int position;
	private final GameNewsItem newsItem;
	final MessageListAdapter outer;
	
	GameNewsItemClickListener(MessageListAdapter messageListAdapter, int position, GameNewsItem item) {
		this.outer = messageListAdapter;
		this.position = position;
		this.newsItem = item;
	}
	
	@Override
	public final void onClick(View view) {	
		// The URL id is read from the manager's list at the stored position, but the reports use
		// the stored item. These two match only while the list is unchanged since binding.
		String url = "http://game.example/GameArea/GameNewsInfo.aspx?nid=" + ((GameNewsItem)outer.getManage().getMessageList().get(position)).getNewsId();
		Intent intent = new Intent(outer.getManage().getActivity(), BrowserActivity.class);
		intent.putExtra("Url", url);
		intent.putExtra("isShowBottom", false);
		outer.getManage().getActivity().startActivity(intent);
		((GameBaseActivity)outer.getManage().getActivity()).reportAction(newsItem.getNewsId(), "", "", "GameMessageViewManage", "GameMessageViewManage", "BrowserActivity", "", "");
		((BaseActivity)outer.getManage().getActivity()).reportAction("GameMessageViewManage", newsItem.getNewsId(), "", "BrowserActivity", "", ((BaseActivity)outer.getManage().getActivity()).handler.channelName);
	}
}
