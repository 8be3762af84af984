/*
 * Binds an array of Bookmark entries to list rows, each showing the entry's title, its reading
 * progress as a percentage and its update time. Rows come from one item layout, and their child
 * views are cached in a DirectoryViewHolder tag when the row is first inflated. The same array is
 * handed to ArrayAdapter and kept in chapters, and getView reads chapters by position.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.model.Bookmark;
import com.jaltelio.QDReader_C6080.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

final class BookDirectoryAdapter extends ArrayAdapter
{
  Context context;
  public Bookmark[] chapters;
  final LayoutInflater inflater;
  final BookDirectoryView panel;
  /**
   * One formatter is shared by every row this adapter binds.
   */
  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  public BookDirectoryAdapter(BookDirectoryView owner, Context context, Bookmark[] items)
  {
    super(context, android.R.layout.simple_list_item_1, items);
    this.panel = owner;
    this.context = context;
    this.chapters = items;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    DirectoryViewHolder holder;
    // Rows are recycled. Only views inflated here carry a DirectoryViewHolder tag, so a recycled row can
    // be cast back without looking up its children again.
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.v3_bookdirectory_qd_item, null);
      holder = new DirectoryViewHolder();
      // Holder field names do not match what they show: countView gets the title, timeView the
      // progress text and authorView the date.
      holder.countView = ((TextView)convertView.findViewById(R.id.txtChapterName));
      holder.timeView = ((TextView)convertView.findViewById(R.id.txtIsDownload));
      holder.authorView = ((TextView)convertView.findViewById(R.id.txtUpdateTime));
      holder.titleView = ((TextView)convertView.findViewById(R.id.bookdirectory_qd_group));
      holder.panel = ((LinearLayout)convertView.findViewById(R.id.bookdirectory_qd_item));
      holder.checkBox = ((CheckBox)convertView.findViewById(R.id.cbx));
      convertView.setTag(holder);
    }
    else
    {
      holder = (DirectoryViewHolder)convertView.getTag();
    }
    Bookmark chapter = this.chapters[position];
    holder.countView.setText(chapter.title);
    DecimalFormat format = new DecimalFormat("0.00");
    // progress is treated as a fraction, so 0.4567 becomes 45.67 and is formatted with two
    // decimals as 45.67%.
    String percent = new StringBuilder(String.valueOf(format.format(chapter.progress * 100.0F))).append("%").toString();
    // The group header is hidden on every bind, so a recycled row never shows it.
    holder.titleView.setVisibility(View.GONE);
    // updateTime is taken as epoch milliseconds by the Date constructor.
    Date date = new Date(chapter.updateTime);
    holder.timeView.setText("进度:" + percent);
    holder.authorView.setText(this.dateFormat.format(date));
    return convertView;
  }
}
