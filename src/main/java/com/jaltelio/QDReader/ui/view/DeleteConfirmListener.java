/*
 * Confirms a delete by closing the dialog, reading whether the checkbox asks for the files to be
 * deleted too, showing a progress dialog and handing the work to DeleteBooksTask.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final BookGroupLayout owner;

	private final CheckBox checkBox;

	DeleteConfirmListener(BookGroupLayout owner, CheckBox checkBox) {
		this.owner = owner;
		this.checkBox = checkBox;
	}

	static BookGroupLayout getOwner(DeleteConfirmListener listener) {
		return listener.owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		com.jaltelio.QDReader.util.DialogUtil.dismiss(dialog);

		// The checkbox is read here, on the UI thread, so the background task receives a plain
		// boolean.
		boolean deleteFiles = checkBox.isChecked();

		owner.activity.progressDialog = ProgressDialog.show(owner.activity, null,
				"正在删除书籍,请稍候..." + "\n" + owner.activity.getLoadingText(), true, true);
		owner.activity.progressDialog.show();

		owner.activity.runTask(new DeleteBooksTask(this, deleteFiles));
	}
}
