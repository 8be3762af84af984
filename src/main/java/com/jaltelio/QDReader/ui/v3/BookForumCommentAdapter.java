/*
 * Feeds a forum thread's list view from the activity's commentArray, one JSON object per row, and
 * draws row 0 as the thread head. getView builds or recycles a row, makes this adapter the click
 * listener of its controls and tags each control with the row's JSON. onClick then reads that tag,
 * or the activity's detailJson, to reply, vote or open the more menu. The adapter keeps no rows of
 * its own, so changes to commentArray appear only after the list is refreshed.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.util.TextHelper;
import com.jaltelio.QDReader_C6080.R;

import org.json.JSONObject;

final class BookForumCommentAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Owning screen; its commentArray, detailJson, inflater and hideUserIcon drive every row and
	 * every click.
	 */
	final BookForumCommentDetail activity;
	
	private BookForumCommentAdapter(BookForumCommentDetail bookforumcommentdetail){
		super();
		activity = bookforumcommentdetail;
	}

	/**
	 * Package-level entry point; the byte argument is ignored and only selects this overload.
	 */
	BookForumCommentAdapter(BookForumCommentDetail bookforumcommentdetail, byte b){
		this(bookforumcommentdetail);
	}

	@Override
	public final int getCount() {
		// Zero rows while commentArray is null, so the list stays empty until comments are loaded.
		return activity.commentArray != null ? activity.commentArray.length() : 0;
	}

	@Override
	public final Object getItem(int position) {
		// Rows are read straight from commentArray by position, so no item object or stable id is
		// exposed.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		JSONObject json = null;
		try {
			// A bad index or a non-object entry is only logged; json stays null and the method
			// returns a null view.
			if (activity.commentArray != null) {
				json = activity.commentArray.getJSONObject(position);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (json == null) {
			return view;
		} else {

			CommentViewHolder holder = null;
			view = convertView;

			// First use of a row: inflate it and cache every child in a holder stored as the
			// view's tag, so recycled rows skip findViewById.
			if (view == null) {
				view = activity.inflater.inflate(R.layout.bookstore_comment_item, null);
				holder = new CommentViewHolder((byte) 0);
				holder.bodyText = (TextView) view.findViewById(R.id.showbook_forum_body);
				holder.timeText = (TextView) view.findViewById(R.id.showbook_forum_time);
				holder.nicknameText = (TextView) view.findViewById(R.id.showbook_forum_nickname);
				holder.commentText = (TextView) view.findViewById(R.id.showbook_forum_comment);
				holder.fromText = (TextView) view.findViewById(R.id.showbook_forum_from);
				holder.commentLayout = (LinearLayout) view.findViewById(R.id.commentLayout);
				holder.upButton = (Button) view.findViewById(R.id.comment_head_up);
				holder.downButton = (Button) view.findViewById(R.id.comment_head_down);
				holder.commentButton = (Button) view.findViewById(R.id.comment_head_comment);
				holder.moreButton = (Button) view.findViewById(R.id.comment_head_more);
				holder.upLayout = (LinearLayout) view.findViewById(R.id.comment_head_up_layout);
				holder.downLayout = (LinearLayout) view.findViewById(R.id.comment_head_down_layout);
				holder.commentButtonLayout = (LinearLayout) view.findViewById(R.id.comment_head_comment_layout);
				holder.moreLayout = (LinearLayout) view.findViewById(R.id.comment_head_more_layout);
				holder.userIcon = (ImageView)view.findViewById(R.id.showbook_user_icon);			
				view.setTag(holder);

			} else {
				holder = (CommentViewHolder) view.getTag();
			}

			// Listeners and tags are set on every call, not only at inflate time, because a
			// recycled row still holds the previous row's JSON, and onClick reads these tags.
			holder.upButton.setOnClickListener(this);
			holder.downButton.setOnClickListener(this);
			holder.commentButton.setOnClickListener(this);
			holder.moreButton.setOnClickListener(this);
			holder.commentText.setOnClickListener(this);
			holder.upLayout.setOnClickListener(this);
			holder.downLayout.setOnClickListener(this);
			holder.commentButtonLayout.setOnClickListener(this);
			holder.moreLayout.setOnClickListener(this);
			holder.upButton.setTag(json);
			holder.downButton.setTag(json);
			holder.commentButton.setTag(json);
			holder.moreButton.setTag(json);
			holder.commentText.setTag(json);
			holder.upLayout.setTag(json);
			holder.downLayout.setTag(json);
			holder.commentButtonLayout.setTag(json);
			holder.moreLayout.setTag(json);

			try {
				// Acts as a guard: a missing or non-integer ReviewId throws, and the catch skips
				// filling every field of this row.
				json.getInt("ReviewId");
				// Row 0 is the thread head, with vote, reply and more controls plus a source line;
				// e.g. VoteYes 3 makes the up button read 支持3. Every other row shows only its
				// reply link.
				if (position == 0) {

					holder.commentLayout.setVisibility(View.VISIBLE);
					holder.commentText.setVisibility(View.GONE);
					holder.upButton.setText("支持" + json.optInt("VoteYes"));
					holder.downButton.setText("反对" + json.optInt("VoteAgainst"));
					holder.commentButton.setText("回复" + json.optInt("PostCount"));

					holder.fromText.setVisibility(View.VISIBLE);
					holder.fromText.setText("" + json.optString("From"));
				} else {
					holder.commentLayout.setVisibility(View.GONE);
					holder.commentText.setVisibility(View.VISIBLE);
					holder.fromText.setVisibility(View.GONE);
				}

				// Only rows that carry Color change the body colour. An empty value means gray
				// #666666, and a string that parseColor rejects throws into the catch, so the
				// remaining fields are not set.
				if (json.has("Color")) {
					String s = json.optString("Color");
					if (s == null || "".equals(s)) {
						holder.bodyText.setTextColor(Color.parseColor("#666666"));
					} else {
						holder.bodyText.setTextColor(Color.parseColor(s));
					}
				}
				
				//设置用户头像
				String iconURL;
				// A missing UserHeadIcon falls back to the default icon.
				if (!activity.hideUserIcon && (iconURL = json.optString("UserHeadIcon", null)) != null) {
					BookForumCommentDetail.getImageLoader(activity).loadImage(iconURL, holder.userIcon);
				}else{
					holder.userIcon.setImageResource(R.drawable.icon);
				}
				
				// getString and getLong throw on a missing key, which ends the filling of this
				// row.
				String content=json.getString("PostContent");
				holder.bodyText.setText(BookForumCommentDetail.formatContent(activity,content));
				holder.nicknameText.setText(json.getString("NickName") + ":");
				holder.timeText.setText(TextHelper.formatTime(json.getLong("CreateTime")));

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return view;
	}

	@Override
	public final void onClick(View v) {
		// Every clickable control was tagged with its row's JSON in getView.
		JSONObject json = (JSONObject) v.getTag();
		Intent intent;
		switch (v.getId()) {
		// Replying to a single comment passes that comment's own ReviewId and author nickname.
		case R.id.showbook_forum_comment:
			intent = new Intent(activity.context, BookForumCommentPublish.class);
			intent.putExtra("ReviewId", json.optInt("ReviewId"));
			intent.putExtra("NickName", json.optString("NickName"));
			activity.startActivity(intent);
			break;
		case R.id.comment_head_up:
		case R.id.comment_head_up_layout:
			// Head votes use the thread's Id from detailJson, not the row JSON; the second
			// argument is 0 for support and 1 for against.
			activity.vote(activity.detailJson.optInt("Id"), 0, BookForumCommentDetail.getBookId(activity));
			break;
		case R.id.comment_head_down:
		case R.id.comment_head_down_layout:
			activity.vote(activity.detailJson.optInt("Id"), 1, BookForumCommentDetail.getBookId(activity));
			break;
		case R.id.comment_head_comment:
		case R.id.comment_head_comment_layout:
			// Replying to the thread itself opens the same publish screen with request code 100,
			// so the activity gets a result back, unlike the per-comment reply.
			intent = new Intent(activity.context, BookForumCommentPublish.class);
			intent.putExtra("ReviewId", activity.detailJson.optInt("Id"));
			intent.putExtra("NickName", activity.detailJson.optString("UserName"));
			activity.startActivityForResult(intent, 100);
			break;
		case R.id.comment_head_more:
		case R.id.comment_head_more_layout:
			activity.showMoreMenu(v);
			break;
		}
	}
}
