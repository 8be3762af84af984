/*
 * Handles a pick from the background-image list dialog: it shows the chosen label, keeps the index
 * in the activity's userId, either saves it as a setting or hands over to the activity's image
 * picker, and then closes the dialog.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;
import android.widget.TextView;

import com.jaltelio.QDReader.util.DialogUtil;

final class BackImageClickListener implements
		DialogInterface.OnClickListener {

	@Override
	public final void onClick(final DialogInterface dialog,
			final int which) {
		final String resourceName = this.items[which];
		final TextView backBgTextView = ReadStyleActivity
				.getBackBgText(this.activity);
		backBgTextView.setText(resourceName);
		this.activity.userId = String.valueOf(which);
		// option 6 is handled by the activity instead of being saved directly
		if (!this.activity.userId.equalsIgnoreCase("6")) {
			// The saved setting is one-based, so picking index 2 stores "3".
			this.activity.getDataAccess().saveLabel(
					"SettingBackImage", String.valueOf(which + 1));
		} else {
			this.activity.openImagePicker();
		}
		DialogUtil.dismiss(dialog);
	}

	BackImageClickListener(final ReadStyleActivity activity,
			final String[] items) {
		this.activity = activity;
		this.items = items;
	}

	final ReadStyleActivity activity;

	private final String[] items;
}
