/*
 * Shows a list of recommended apps, one row per AppRecord, with name, description, author, a
 * new-item tag, an icon and a download button. getView recycles rows through SoftItemHolder and
 * alternates row backgrounds by position. It hands each record to
 * RecommendUtils.setupDownloadButton along with the callback given at construction. The list stays
 * null until setSoftList, and getCount, getItem and getView each check for that.
 */
package com.quararex.recommend.listview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quararex.recommend.ResultCallback;
import com.quararex.recommend.TextUtil;
import com.quararex.recommend.BitmapLoader;
import com.quararex.recommend.AppList;
import com.quararex.recommend.AppRecord;
import com.quararex.recommend.RecommendUtils;
import com.quararex.recommend.StoragePaths;

import java.lang.ref.WeakReference;

public final class SoftListAdapter extends BaseAdapter {
	private AppList softList = null;

	private Activity activity = null;

	/**
	 * Holds the callback only weakly, so get() may return null once it has been collected, and
	 * that null is then passed on to setupDownloadButton.
	 */
	private WeakReference refreshListenerRef = null;

	static Activity activityOf(final SoftListAdapter adapter) {
		return adapter.activity;
	}

	public SoftListAdapter(final Activity activity, final ResultCallback listener) {
		super();
		this.activity = activity;
		this.refreshListenerRef = new WeakReference(listener);
	}

	public final void setSoftList(final AppList softList) {
		this.softList = softList;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return this.softList == null ? 0 : this.softList.size();
	}

	@Override
	public final Object getItem(final int position) {
		return (this.softList == null ? null : this.softList.get(position));
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(int index, final View view, final ViewGroup parent) {
		// With no list set, the recycled view is returned as is.
		if (this.softList == null) return view;

		View row = view;
		SoftItemHolder softItemHolder = null;
		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(this.activity);
			
			row = inflater.inflate(RecommendUtils.getLayoutId(this.activity, "sdw_recommend_soft_item"), null);
			softItemHolder = new SoftItemHolder(this, row);
			row.setTag(softItemHolder);
		}
		else {
			softItemHolder = (SoftItemHolder) row.getTag();
		}
		
		// Odd positions take background1 and even ones background2, so index 0 uses background2
		// and index 1 uses background1.
		if (index%2==1) {
			row.setBackgroundResource(RecommendUtils.getDrawableId(this.activity, "sdw_recommend_softlist_item_background1"));
		}
		else {
			row.setBackgroundResource(RecommendUtils.getDrawableId(this.activity, "sdw_recommend_softlist_item_background2"));
		}

		final AppRecord app = this.softList.get(index);
		// A null record still gets the new background but keeps the rest of the recycled row's
		// content.
		if (app!=null) {
			softItemHolder.name.setText(app.appName);
			softItemHolder.desc.setText(app.desc);
			softItemHolder.author.setText(app.author);
			if (app.isNew)
				softItemHolder.newTag.setVisibility(View.VISIBLE);
			else
				softItemHolder.newTag.setVisibility(View.GONE);
			if (!TextUtil.isEmpty(app.iconUrl)) {
				BitmapLoader.display(this.activity, softItemHolder.icon, "http://res.m.snyu.com"+app.iconUrl, StoragePaths.getCacheDir());
			} else {
				final int drawableId = RecommendUtils.getDrawableId(this.activity, "sdw_recommend_icon");
				softItemHolder.icon.setImageResource(drawableId);
			}
			RecommendUtils.setupDownloadButton(this.activity, (ResultCallback)this.refreshListenerRef.get(), softItemHolder.download, app, true);
		}

		return row;
	}
}
