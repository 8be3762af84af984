/*
 * Holds one row's title, subtitle and button views together with the owning UserActivity.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.Button;
import android.widget.TextView;

public final class UserViewHolder {
	TextView title;
	TextView subtitle;
	Button button;
	final UserActivity activity;
	
	public UserViewHolder(UserActivity activity) {
		super();
		this.activity = activity;
	}
}
