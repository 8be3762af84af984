/*
 * Feeds the consume log list from the activity's dataArray JSON array, with one row per entry.
 * Each new row caches its four TextViews in a FilterViewHolder tag, so recycled views skip the
 * findViewById lookups. A row shows the name, the price with the service text appended, the
 * formatted log time and the source area.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader_C6080.R;

import java.util.Date;

import org.json.JSONObject;

final class ConsumeLogAdapter extends BaseAdapter
{
    final BookStore_UserCenter_ConsumeLogActivity activity;
    public ConsumeLogAdapter(BookStore_UserCenter_ConsumeLogActivity activity){
		this.activity = activity;
	}
    
    
    @Override
    public int getCount()
    {
        // A null array counts as an empty list.
        return activity.dataArray != null ? activity.dataArray.length() : 0;
    }

    @Override
    public Object getItem(int i)
    {
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        JSONObject json = null;
        try {
			json = activity.dataArray.getJSONObject(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        // An entry that can't be read returns null instead of a row.
        if (json == null)
			return null;
        if (view == null) {
			view = activity.inflater.inflate(
					R.layout.bookstore_usercenter_consumelog_item, null);
			FilterViewHolder holder = new FilterViewHolder((byte) 0);
			// The holder's field names don't follow the layout: fourthText holds the name,
			// thirdText the price, firstText the source and secondText the time.
			holder.fourthText = (TextView) view
					.findViewById(R.id.bookstore_consumelog_item_name);
			holder.thirdText = (TextView) view
					.findViewById(R.id.bookstore_consumelog_item_price);
			holder.firstText = (TextView) view
					.findViewById(R.id.bookstore_consumelog_item_source);
			holder.secondText = (TextView) view
					.findViewById(R.id.bookstore_consumelog_item_time);
			view.setTag(holder);
		}
		FilterViewHolder holder = (FilterViewHolder) view.getTag();
		try {
			holder.fourthText.setText(json.getString("Name"));
			String charge = json.getString("Service");
			// The Service text is appended right after the price, so Price 5 with Service "pts"
			// shows as "5pts".
			holder.thirdText.setText(json.getInt("Price") + charge);
			// LogTime is read as milliseconds since the epoch, which is what java.util.Date
			// expects.
			Date time = new Date(json.getLong("LogTime"));
			holder.secondText.setText(activity.dateFormat.format(time));
			holder.firstText.setText("来自:" + json.getString("Area"));
			view.setBackgroundResource(R.drawable.listitembg);
			// Padding is set after the background, because setBackgroundResource can replace the
			// view's padding with the drawable's own padding.
			view.setPadding(activity.dpToPx(10F), activity.dpToPx(5F), 0,
					activity.dpToPx(5F));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
    }
}
