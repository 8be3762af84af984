package com.jaltelio.QDReader.GameTwo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.GameCatalog.GameNewsItem;
import com.jaltelio.QDReader_C6080.R;

/**
 * The news list's adapter: title, time and a game icon per row; a row opens its article.
 */
final class GameNewsContext extends BaseAdapter {
	final GameNewsViewManage manage;

	GameNewsContext(GameNewsViewManage manage) {
		this.manage = manage;
	}

	static GameNewsViewManage getViewManage(GameNewsContext adapter) {
		return adapter.manage;
	}

	public final void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return GameNewsViewManage.getNewsList(manage).size();
	}

	@Override
	public final Object getItem(int position) {
		return GameNewsViewManage.getNewsList(manage).get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView != null ? convertView
				: manage.inflater.inflate(R.layout.game_messagelistview_item_layout, parent, false);
		GameNewsItem item = GameNewsViewManage.getNewsList(manage).get(position);
		((TextView) itemView.findViewById(R.id.msgTitleText)).setText(item.getTitle());
		((TextView) itemView.findViewById(R.id.timeText)).setText(GameMessageViewManage.formatTime(item.getTime()));
		((ImageView) itemView.findViewById(R.id.messageImg)).setBackgroundResource(R.drawable.game_msg);
		itemView.setOnClickListener(new GameNewsItemClickListener(this, position, item));
		return itemView;
	}
}
