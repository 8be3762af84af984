package com.jaltelio.QDReader.ui.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader_C6080.R;

import java.util.Date;

import org.json.JSONObject;

/**
 * The forum's comment rows (owner.dataList): avatar, name and time, then the comment with its
 * emoji tags drawn as images. A comment with a poll (VoteId) shows its two options; a tap votes.
 */
final class ForumListAdapter extends BaseAdapter {

	final ForumView owner;

	private ForumListAdapter(ForumView owner) {
		this.owner = owner;
	}

	/** The byte argument is unused; it only gives access to the private constructor. */
	ForumListAdapter(ForumView owner, byte ignored) {
		this(owner);
	}

	@Override
	public int getCount() {
		return owner.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final JSONObject row = (JSONObject) owner.dataList.get(position);
		if (view == null) {
			view = newRow();
		}
		LinearLayout rowLayout = (LinearLayout) view;
		ImageView avatar = (ImageView) ((LinearLayout) rowLayout.getChildAt(0)).getChildAt(0);
		TextView nameText = (TextView) ((LinearLayout) rowLayout.getChildAt(0)).getChildAt(1);
		TextView contentText = (TextView) rowLayout.getChildAt(1);
		LinearLayout voteLayout = (LinearLayout) rowLayout.getChildAt(2);
		long time = row.optLong("CreateTime");
		nameText.setText(row.optString("UserName") + "  " + (time > 0 ? owner.dateFormat.format(new Date(time)) : ""));
		contentText.setText(ForumView.parseEmojiHtml(owner, row.optString("Content")));
		if (owner.noImageMode || row.optString("UserHeadIcon").length() == 0) {
			avatar.setImageResource(R.drawable.user_default);
		} else {
			ForumView.getAvatarLoader(owner).loadImage(row.optString("UserHeadIcon"), avatar);
		}
		final int voteId = row.optInt("VoteId");
		if (voteId > 0) {
			voteLayout.setVisibility(View.VISIBLE);
			for (int i = 0; i < 2; i++) {
				final int choice = i;
				TextView option = (TextView) voteLayout.getChildAt(i);
				option.setText((i == 0 ? "支持" : "反对") + row.optInt(i == 0 ? "VoteYes" : "VoteAgainst"));
				option.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						owner.voteOption(row, voteId, choice);
					}
				});
			}
		} else {
			voteLayout.setVisibility(View.GONE);
		}
		return view;
	}

	private View newRow() {
		int pad = owner.activity.dpToPx(8);
		LinearLayout row = new LinearLayout(owner.activity);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(pad, pad, pad, pad);
		LinearLayout head = new LinearLayout(owner.activity);
		head.setOrientation(LinearLayout.HORIZONTAL);
		ImageView avatar = new ImageView(owner.activity);
		head.addView(avatar, new LinearLayout.LayoutParams(owner.activity.dpToPx(32), owner.activity.dpToPx(32)));
		TextView name = new TextView(owner.activity);
		name.setTextColor(Color.GRAY);
		name.setPadding(pad, 0, 0, 0);
		head.addView(name);
		row.addView(head);
		TextView content = new TextView(owner.activity);
		content.setTextColor(Color.BLACK);
		row.addView(content);
		LinearLayout votes = new LinearLayout(owner.activity);
		votes.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < 2; i++) {
			TextView option = new TextView(owner.activity);
			option.setPadding(0, pad / 2, pad * 2, 0);
			votes.addView(option);
		}
		row.addView(votes);
		return row;
	}
}
