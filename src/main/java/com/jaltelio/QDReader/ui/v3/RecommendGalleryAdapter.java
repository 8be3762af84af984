/*
 * Adapter feeding the recommended-book gallery from the activity's bookListJson. Each row is a
 * JSON object whose description, name and author fill a recycled item view held in a
 * ChannelViewHolder. Its BookId drives cover loading through the activity's data manager.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C6080.R;

import org.json.JSONObject;

public final class RecommendGalleryAdapter extends BaseAdapter
{
    final ChannelActivity activity;
    
    public RecommendGalleryAdapter(ChannelActivity activity){
		this.activity = activity;
	}
    
    @Override
    public int getCount()
    {
        // A null bookListJson counts as zero items.
        return activity.bookListJson != null ? activity.bookListJson.length() : 0;
    }

    @Override
    public Object getItem(int i)
    {
        // Items are identified by position alone, because getView reads the JSON row itself.
        return i;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
	public View getView(int i, View view, ViewGroup viewgroup)
    {
    	JSONObject bean = null;
    	try {
    		bean = activity.bookListJson.getJSONObject(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A row that is missing or fails to parse yields a null view instead of an exception.
		if (bean == null)
			return null;
		// Inflation and view lookups happen only for a new view; a recycled view reuses the holder
		// stored in its tag.
		if (view == null) {
			view = activity.layoutInflater.inflate(
					R.layout.recommend_gallery_item, null);
			view.setLayoutParams(new Gallery.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			ChannelViewHolder holder = new ChannelViewHolder(activity, (byte) 0);
			holder.image = (ImageView) view
					.findViewById(R.id.recommend_header_cover);
			holder.thirdText = (TextView) view
					.findViewById(R.id.book_infor);
			holder.secondText = (TextView) view
					.findViewById(R.id.book_name);
			holder.firstText = (TextView) view
					.findViewById(R.id.book_author);
			view.setTag(holder);

		}
		ChannelViewHolder holder = (ChannelViewHolder) view.getTag();
		holder.thirdText.setText(bean.optString("Description"));
		holder.secondText.setText(bean.optString("BookName"));
		// The author name gets a fixed suffix, and a missing BookId falls back to optInt's default
		// of 0.
		holder.firstText.setText(bean.optString("AuthorName")+"/著");
		ChannelActivity.getDataManager(activity).loadCover(bean.optInt("BookId"),
				holder.image);

		return view;
    }
}
