/*
 * Forwards a click on its view to the owning directory's reload().
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
	final ChapterDirectoryView owner;
	
	ReloadClickListener(ChapterDirectoryView owner) {
		this.owner=owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.reload();
	}
}
