/*
 * List adapter over the manager's message list, which it reads from the manager on every call, so
 * refresh() is what makes the list redraw after that list changes. Each row shows the item's
 * title, its time formatted by the manager, and an icon chosen by the item's type. Each row also
 * gets a click listener bound to its position and item.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.GameCatalog.GameNewsItem;
import com.jaltelio.QDReader_C6080.R;

final class MessageListAdapter extends BaseAdapter
{
  final GameMessageViewManage manage;

  static GameMessageViewManage getManage(MessageListAdapter adapter)
  {
    return adapter.manage;
  }

  private MessageListAdapter(GameMessageViewManage messageViewManage)
  {
    this.manage = messageViewManage;
  }

  /**
   * The byte argument is ignored and only selects this package-visible overload.
   */
  MessageListAdapter(GameMessageViewManage messageViewManage, byte unused)
  {
    this(messageViewManage);
  }

  @Override
  public final int getCount()
  {
    return GameMessageViewManage.getMessageList(this.manage).size();
  }

  @Override
  public final Object getItem(int position)
  {
    return GameMessageViewManage.getMessageList(this.manage).get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  public final void refresh()
  {
    notifyDataSetChanged();
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View itemView;
    if (convertView == null)
    {
      itemView = GameMessageViewManage.getInflater(this.manage).inflate(R.layout.game_messagelistview_item_layout, parent, false);
      // The row stores itself as its tag, so getTag on a recycled convertView returns that same
      // view. No holder caches the child views, so they are looked up on every bind.
      itemView.setTag(itemView);
    }
    else
    {
      itemView = (View)convertView.getTag();
    }
    GameNewsItem newsItem = GameMessageViewManage.getMessageList(this.manage).get(position);
    ((TextView)itemView.findViewById(R.id.msgTitleText)).setText(newsItem.getTitle());
    TextView timeText = (TextView)itemView.findViewById(R.id.timeText);
    timeText.setText(GameMessageViewManage.formatTime(newsItem.getTime()));
    ImageView messageImage = (ImageView)itemView.findViewById(R.id.messageImg);
    // type "1" is a platform message, type "2" a game message
    if (GameMessageViewManage.getMessageList(this.manage).get(position).getType().equals("1"))
    {
      messageImage.setBackgroundResource(R.drawable.platform_msg);
    }
    else if (GameMessageViewManage.getMessageList(this.manage).get(position).getType().equals("2"))
    {
      messageImage.setBackgroundResource(R.drawable.game_msg);
    }
    itemView.setOnClickListener(new GameNewsItemClickListener(this, position, newsItem));
    return itemView;
  }
}
