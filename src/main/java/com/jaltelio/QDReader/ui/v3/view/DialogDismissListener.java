/*
 * Closes the dialog whose button was pressed through DialogUtil; the held InteractionView plays no
 * part in the click.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.DialogInterface;

import com.jaltelio.QDReader.util.DialogUtil;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	DialogDismissListener(InteractionView interactionView) {
		outer = interactionView;
	}
	
	final InteractionView outer;
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DialogUtil.dismiss(dialog);
	}
}
