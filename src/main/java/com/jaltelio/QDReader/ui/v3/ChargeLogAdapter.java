package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltelio.QDReader_C6080.R;

import java.util.Date;

import org.json.JSONObject;

/**
 * Shows chargeLogArray rows. getItem and getItemId return nothing useful, so callers get only
 * views.
 */
final class ChargeLogAdapter
  extends BaseAdapter
{
  public ChargeLogAdapter(BookStore_UserCenter_ChargeLogActivity activity)
  {
     this.activity = activity;
  }
  
  
  final BookStore_UserCenter_ChargeLogActivity activity;

  @Override
  public final int getCount() {
    // A null array counts as empty.
    return this.activity.dataArray != null ? this.activity.dataArray.length() : 0;
  }
  
  @Override
  public final Object getItem(int position) {
    return null;
  }
  
  @Override
  public final long getItemId(int position) {
    return 0L;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    JSONObject itemJson = null;
    
    View v = convertView;
  
    try {
    	itemJson = this.activity.dataArray.getJSONObject(position);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      itemJson = null;
    }
    if (itemJson != null)
    {
      ItemTextHolder holder;
      // Row views are reused: the holder is created once per inflated view and read back from its
      // tag.
      if (v == null) {
        v = this.activity.layoutInflater.inflate(R.layout.bookstore_usercenter_consumelog_item, null);
        holder = new ItemTextHolder((byte) 0);
        holder.fourthText = ((TextView)v.findViewById(R.id.bookstore_consumelog_item_name));
        holder.thirdText = ((TextView)v.findViewById(R.id.bookstore_consumelog_item_price));
        holder.firstText = ((TextView)v.findViewById(R.id.bookstore_consumelog_item_source));
        holder.secondText = ((TextView)v.findViewById(R.id.bookstore_consumelog_item_time));
        v.setTag(holder);
      } else {
    	  holder = (ItemTextHolder)v.getTag();
      }
      
      try {
        // CreateTime is read as epoch milliseconds.
        Date createTime = new Date(itemJson.getLong("CreateTime"));
        holder.fourthText.setText(this.activity.dateFormat.format(createTime));
        // Price is printed as a double with the unit appended, e.g. 12.5 gives "12.5元".
        holder.thirdText.setText(new StringBuilder(String.valueOf(itemJson.getDouble("Price"))).append("元").toString());
        // 8 is View.GONE. Source and time are hidden, and the date goes into the name view.
        holder.secondText.setVisibility(View.GONE);
        holder.firstText.setVisibility(View.GONE);
  
        v.setBackgroundResource(R.drawable.listitembg);
        v.setPadding(this.activity.dpToPx(10.0F), this.activity.dpToPx(5.0F), 0, this.activity.dpToPx(5.0F));
      } catch (Exception e) {
    	  e.printStackTrace();
      } } else {
    	  v = null;
      }

    return v;
  }
}
