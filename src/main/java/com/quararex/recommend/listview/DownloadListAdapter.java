/*
 * Feeds download tasks into an Android list, one row per task. The tasks are kept in its own
 * AppItemList rather than in the storage the base ArrayAdapter provides, and add, clear and
 * getCount all work on that list. getView recycles rows through DownloadItemHolder and fills the
 * icon from the matching AppRecord held by the DownloadManager singleton. It then picks the status
 * icon, the text and which sections are visible from the task's numeric status. The list starts
 * null, so getCount reports zero until setDownloadList or add supplies one.
 */
package com.quararex.recommend.listview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quararex.recommend.TextUtil;
import com.quararex.recommend.BitmapLoader;
import com.quararex.recommend.DateUtils;
import com.quararex.recommend.FileHelper;
import com.quararex.recommend.DownloadManager;
import com.quararex.recommend.AppItemList;
import com.quararex.recommend.AppRecord;
import com.quararex.recommend.DownloadTask;
import com.quararex.recommend.RecommendUtils;
import com.quararex.recommend.StoragePaths;

public final class DownloadListAdapter extends ArrayAdapter {
	private AppItemList downloadList = null;

	private Context context;

	private LayoutInflater inflater;

	static Context contextOf(final DownloadListAdapter adapter) {
		return adapter.context;
	}

	public DownloadListAdapter(final Activity context) {
		// Resource id 0 is passed because the overridden getView inflates its own layout by name.
		super(context, 0);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public final void setDownloadList(final AppItemList downloadList) {
		this.downloadList = downloadList;
		notifyDataSetChanged();
	}

	@Override
	public final void add(final Object item) {
		final DownloadTask task = (DownloadTask) item;
		if (this.downloadList==null) {
			this.downloadList = new AppItemList();
		}
		this.downloadList.add(task);
	}

	@Override
	public final void clear() {
		// Empties the list in place, keeping the same object, and does nothing while no list has
		// been set.
		if (downloadList != null) this.downloadList.clear();
	}

	@Override
	public final int getCount() {
		return this.downloadList == null ? 0 : this.downloadList.size();
	}

	@Override
	public final Object getItem(final int position) {
		return getDownloadItem(position);
	}

	public final DownloadTask getDownloadItem(final int position) {
		return this.downloadList.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(int index, final View view0, final ViewGroup parent) {
		// The cast holds because the constructor only accepts an Activity.
		final Activity ctx = (Activity) getContext();
		final DownloadTask task = this.getDownloadItem(index);
		// A null entry at this index returns the recycled view untouched.
		if (task==null) return view0;

		View view = view0;
		DownloadItemHolder downloadItemHolder = null;
		if (view == null) {
			view = this.inflater.inflate(RecommendUtils.getLayoutId(this.context, "sdw_recommend_download_item"), null);
			downloadItemHolder = new DownloadItemHolder(this, view);
			view.setTag(downloadItemHolder);
		}
		else {
			downloadItemHolder = (DownloadItemHolder) view.getTag();
		}
		final LinearLayout process = (LinearLayout) view.findViewById(RecommendUtils.getViewId(ctx, "layout_process"));
		final LinearLayout processBar = (LinearLayout) view.findViewById(RecommendUtils.getViewId(ctx, "layout_process_bar"));
		final LinearLayout time = (LinearLayout) view.findViewById(RecommendUtils.getViewId(ctx, "layout_time"));

		// The task is matched to its app record by appId. With no record, the icon tag is cleared
		// and the default icon is shown, so a recycled row does not keep an earlier app's image.
		final AppRecord app = DownloadManager.getInstance().appList.get(task.appId);
		if (app!=null) {
			final String iconUrl = "http://res.m.snyu.com" + app.iconUrl;
			if (!TextUtil.isEmpty(app.iconUrl)) {
				// The full URL, a fixed host prefix plus the record's relative path, is stored as
				// the view's tag before loading.
				downloadItemHolder.icon.setTag(iconUrl);
				BitmapLoader.display(this.context, downloadItemHolder.icon, iconUrl, StoragePaths.getCacheDir());
			}
			else {
				final int drawableId = RecommendUtils.getDrawableId(this.context, "sdw_recommend_icon");
				downloadItemHolder.icon.setImageResource(drawableId);
			}
		}
		else {
			downloadItemHolder.icon.setTag(null);
			downloadItemHolder.icon.setImageResource(RecommendUtils.getDrawableId(this.context, "sdw_recommend_icon"));
		}

		// States 2 to 6 all show the pause icon, 1 the finished icon
		final ImageView status = downloadItemHolder.status;
		// Status values outside 0 to 6 set no icon, leaving whatever a recycled row last showed.
		if (task.status == 0) {
			status.setBackgroundResource(RecommendUtils.getDrawableId(ctx, "sdw_play"));
		}
		else if (task.status == 4) {
			status.setBackgroundResource(RecommendUtils.getDrawableId(ctx, "sdw_pause"));
		}
		else if (task.status == 2) {
			status.setBackgroundResource(RecommendUtils.getDrawableId(ctx, "sdw_pause"));
		}
		else if (task.status == 3) {
			status.setBackgroundResource(RecommendUtils.getDrawableId(ctx, "sdw_pause"));
		}
		else if (task.status == 5) {
			status.setBackgroundResource(RecommendUtils.getDrawableId(ctx, "sdw_pause"));
		}
		else if (task.status == 6) {
			status.setBackgroundResource(RecommendUtils.getDrawableId(ctx, "sdw_pause"));
		}
		else if (task.status == 1) {
			status.setBackgroundResource(RecommendUtils.getDrawableId(ctx, "sdw_finish"));
		}
		downloadItemHolder.name.setText(task.appName);
		if (task.status == 1) {
			process.setVisibility(View.GONE);
			processBar.setVisibility(View.GONE);
			time.setVisibility(View.VISIBLE);
			// Finished tasks hide both progress sections and show the creation time, formatted
			// with a year, month, day and hour pattern.
			String date = DateUtils.formatDate(DateUtils.toDate(task.createTime), "yyyy年MM月dd日 HH点");
			downloadItemHolder.time.setText(date);
		}
		else {
			process.setVisibility(View.VISIBLE);
			processBar.setVisibility(View.VISIBLE);
			time.setVisibility(View.GONE);
			int percent = 0;
			// Percent is integer division after scaling by 100L, so 512 of 2048 bytes gives 51200
			// / 2048 = 25. A zero total skips the division and leaves 0.
			if (task.totalBytes != 0) {
				percent = (int) (task.downloadedBytes * 100L / task.totalBytes);
			}

			String size = FileHelper.formatSize(task.downloadedBytes) + "/" + FileHelper.formatSize(task.totalBytes);
			downloadItemHolder.process.setText(size);

			// Only status 0 shows the numeric percent, and the other listed statuses show a fixed
			// message. Any other value keeps the recycled row's text.
			if (task.status == 3) {
				downloadItemHolder.percent.setText("等待WIFI下载");
			}
			else if (task.status == 0) {
				downloadItemHolder.percent.setText(String.valueOf(percent) + "%");
			}
			else if (task.status == 4) {
				downloadItemHolder.percent.setText("已被手工暂停");
			}
			else if (task.status == 2) {
				downloadItemHolder.percent.setText("下载失败");
			}
			else if (task.status == 5) {
				downloadItemHolder.percent.setText("等待下载中");
			}
			else if (task.status == 6) {
				downloadItemHolder.percent.setText("正在取消下载");
			}

			if (downloadItemHolder.progressBar.getProgress()!=percent) {
				downloadItemHolder.progressBar.setProgress(percent);
			}
		}

		return view;
	}
}
