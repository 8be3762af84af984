/*
 * Confirm handler that resets the stored data through the activity's data access, shows a "reset
 * done" toast, then ends the process.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.DialogInterface;
import android.widget.Toast;

final class ResetConfirmListener implements DialogInterface.OnClickListener {
	final MoreRowClickListener owner;
	
	ResetConfirmListener(MoreRowClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MoreRowClickListener.getActivity(this.owner).getDataAccess().reset();
		Toast.makeText(MoreRowClickListener.getActivity(this.owner), "重置完毕", Toast.LENGTH_SHORT).show();
		// Exit comes last, so the reset has already run when the process stops.
		System.exit(0);
	}
}
