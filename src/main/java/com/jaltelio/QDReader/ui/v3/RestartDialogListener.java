/*
 * Shows a confirmation dialog on click, using the tishi title and restartSoft message. Its confirm
 * button is wired to RestartExitListener, which ends the process.
 */
package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.view.View;

import com.jaltelio.QDReader_C6080.R;

final class RestartDialogListener implements View.OnClickListener {
	final MoreActivity activity;
	
	RestartDialogListener(MoreActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// No dialog is built once the activity is finishing, so none is shown on a window that is
		// going away.
		if (!activity.isFinishing()){
			new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.tishi))
		    .setIcon(android.R.drawable.ic_dialog_info)
		    .setMessage(activity.getResources().getString(R.string.restartSoft))
		    .setPositiveButton(
		      "确认",
		
		      new RestartExitListener(this))
		    .show();
		}
	}
}
