package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jaltelio.QDReader.model.DownloadRecord;
import com.jaltelio.QDReader_C6080.R;

/**
 * Rows of UserActivity: the user's name, id (and "current" for the signed-in one) and a delete
 * button.
 */
final class ListAdapter extends BaseAdapter {
	final UserActivity activity;

	ListAdapter(UserActivity activity) {
		this.activity = activity;
	}

	static UserActivity getActivity(ListAdapter adapter) {
		return adapter.activity;
	}

	@Override
	public final int getCount() {
		return activity.users.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.users.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return activity.users.get(position).id;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		UserViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.user_list_item, parent, false);
			holder = new UserViewHolder(activity);
			holder.title = (TextView) convertView.findViewById(R.id.user_title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.user_subtitle);
			holder.button = (Button) convertView.findViewById(R.id.user_delete);
			convertView.setTag(holder);
		} else {
			holder = (UserViewHolder) convertView.getTag();
		}
		DownloadRecord user = activity.users.get(position);
		holder.title.setText(user.name);
		holder.subtitle.setText("ID:" + user.id + (user.id == activity.currentSelection.id ? "（当前）" : ""));
		holder.button.setText("删除");
		holder.button.setOnClickListener(new DeleteOnClickListener(this, user));
		convertView.setOnClickListener(new SelectOnClickListener(this, user));
		return convertView;
	}
}
