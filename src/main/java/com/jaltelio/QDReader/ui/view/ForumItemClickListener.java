package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltelio.QDReader.ui.v3.BookForumCommentDetail;

import org.json.JSONObject;

/**
 * A tap on a comment opens it with its replies; header and footer rows are skipped.
 */
final class ForumItemClickListener implements AdapterView.OnItemClickListener {

	final ForumView owner;

	ForumItemClickListener(ForumView owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - owner.forumListView.getHeaderViewsCount();
		if (index < 0 || index >= owner.dataList.size()) {
			return;
		}
		JSONObject row = (JSONObject) owner.dataList.get(index);
		Intent intent = new Intent(owner.activity, BookForumCommentDetail.class);
		intent.putExtra("ReviewId", row.optInt("Id"));
		intent.putExtra("BookId", owner.forumType);
		owner.activity.startActivity(intent);
	}
}
