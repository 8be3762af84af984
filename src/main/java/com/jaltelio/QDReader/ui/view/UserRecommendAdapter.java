/*
 * Fills a list of recommended books in UserCenterView, with one row for each entry of its
 * recommendList JSON array. Each row shows the entry's BookName. Its cover is either loaded by
 * BookId through the view's cover loader or, when images are turned off, the default cover. Rows
 * reuse a UserRecommendViewHolder kept in the view tag, and read failures are printed rather than
 * thrown.
 */
package com.jaltelio.QDReader.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader_C6080.R;

import org.json.JSONObject;

final class UserRecommendAdapter extends BaseAdapter
{
	final UserCenterView outer;

	private UserRecommendAdapter(UserCenterView usercenterview)
	{
		outer = usercenterview;
	}

	/**
	 * The byte argument is unused; this constructor only delegates to the private one.
	 */
	UserRecommendAdapter(UserCenterView usercenterview, byte b)
	{
		this(usercenterview);
	}

	@Override
    public final int getCount()
    {
		// A null recommendList shows no rows.
		if(outer.recommendList != null)
		{
			return outer.recommendList.length();
		}
		else
		{
			return 0;
		}
	}

	@Override
	public final Object getItem(int i)
	{
		return null;
	}

	@Override
	public final long getItemId(int i)
	{
		return 0L;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup)
	{
		JSONObject jsonobject;
		try
		{
			// An index the array cannot read is printed and leaves jsonobject null.
			jsonobject = outer.recommendList.getJSONObject(i);
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
			jsonobject = null;
		}
		if(jsonobject == null)
		{
			view = null;
		}
		else
		{
			if(view == null)
			{
				view = outer.inflater.inflate(R.layout.bookstore_user_recommend_item, null);
				UserRecommendViewHolder holder = new UserRecommendViewHolder((byte)0);
				holder.cover = (ImageView)view.findViewById(R.id.bookstore_coverimage_img);
				holder.name = (TextView)view.findViewById(R.id.bookstore_coverimage_name);
				view.setTag(holder);
			}
			UserRecommendViewHolder tag = (UserRecommendViewHolder)view.getTag();
			try
			{
				// If BookName or BookId is missing, the exception skips the remaining steps, so a
				// recycled row keeps whatever it showed before.
				tag.name.setText(jsonobject.getString("BookName"));
				// Covers are only loaded when not disabled; otherwise the default cover is shown.
				if(!outer.noImageSetting)
				{
					outer.userCenterLoader.loadCover(jsonobject.getInt("BookId"), tag.cover);
				}
				else
				{
					tag.cover.setImageResource(R.drawable.defaultcover);
				}
			}
			catch(Exception exception1)
			{
				exception1.printStackTrace();
			}
		}
		return view;
	}
}
