package com.jaltelio.QDReader.ui.v3.view;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltelio.QDReader.model.ChapterItem;
import com.jaltelio.QDReader.service.download.ChapterDownloadManager;
import com.jaltelio.QDReader_C6080.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The rows of the store book's directory: the volume's name above its first chapter, the chapter
 * name (red for the chapter being read), an icon for downloaded, downloading or still to buy, the
 * update date and, in edit mode, a check box that picks the chapter for a new download.
 */
final class DirectoryAdapter extends BaseAdapter {
	final ChapterDirectoryView owner;
	final ArrayList<ChapterItem> chapters = new ArrayList<ChapterItem>();
	/** Volume names by volume code. */
	final HashMap<String, String> volumeNames = new HashMap<String, String>();
	/** True while the chapter list is fetched again; the sort order cannot change meanwhile. */
	boolean isLoading;
	int currentChapterId;
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	DirectoryAdapter(ChapterDirectoryView owner) {
		this.owner = owner;
	}

	@Override
	public final int getCount() {
		return chapters.size();
	}

	@Override
	public final Object getItem(int position) {
		return chapters.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return chapters.get(position).chapterId;
	}

	/** complete, download or buy, as ChapterIconGetter draws them; "" for a free chapter not fetched. */
	private static String iconOf(ChapterItem item) {
		if (item.state != 0) {
			return "complete";
		}
		if (ChapterDownloadManager.getInstance().isDownloading(item.chapterId)) {
			return "download";
		}
		return item.vipFlag == 1 && item.isBought == 0 ? "buy" : "";
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: owner.inflater.inflate(R.layout.v3_bookdirectory_qd_item, parent, false);
		ChapterItem item = chapters.get(position);
		TextView group = (TextView) row.findViewById(R.id.bookdirectory_qd_group);
		String volume = item.volumeCode == null ? null : volumeNames.get(item.volumeCode);
		boolean firstOfVolume = position == 0 || chapters.get(position - 1).volumeIndex != item.volumeIndex;
		if (volume != null && firstOfVolume) {
			group.setText(volume);
			group.setVisibility(View.VISIBLE);
		} else {
			group.setVisibility(View.GONE);
		}
		TextView name = (TextView) row.findViewById(R.id.txtChapterName);
		name.setText(item.chapterName);
		name.setTextColor(item.chapterId == currentChapterId ? 0xFFFF0000 : 0xFF000000);
		String icon = iconOf(item);
		((TextView) row.findViewById(R.id.txtIsDownload)).setText(icon.length() == 0 ? ""
				: Html.fromHtml("<img src=\"" + icon + "\"/>", owner.iconGetter, null));
		((TextView) row.findViewById(R.id.txtUpdateTime))
				.setText(item.updateTime > 0 ? dateFormat.format(new Date(item.updateTime)) : "");
		CheckBox check = (CheckBox) row.findViewById(R.id.cbx);
		check.setVisibility(owner.isEditMode ? View.VISIBLE : View.GONE);
		check.setFocusable(false);
		check.setClickable(false);
		check.setChecked(owner.downloadFlag.contains(item));
		return row;
	}
}
