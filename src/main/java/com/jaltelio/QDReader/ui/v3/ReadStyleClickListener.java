/*
 * One click handler shared by the reading-style controls, dispatching on the clicked view's id.
 * Font size, color and font entries call their own picker methods. Background, line spacing and
 * padding open managed dialogs by number, and back finishes the activity.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C6080.R;

final class ReadStyleClickListener implements View.OnClickListener {
	
	final ReadStyleActivity activity;
	
	ReadStyleClickListener(ReadStyleActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.font_size) {
			ReadStyleActivity.showFontSizeDialog(activity);
		} else if (view.getId() == R.id.bg) {
			// The numbers 2, 0 and 3 are managed dialog ids, which showDialog passes on to the
			// activity's onCreateDialog.
			this.activity.showDialog(2);
		} else if (view.getId() == R.id.bg_color) {
			this.activity.showColorPicker(false);
		} else if (view.getId() == R.id.font_color) {
			this.activity.showColorPicker(true);
	    } else if (view.getId() == R.id.font_set) {
	      this.activity.showFontPicker();
	    } else if (view.getId() == R.id.line_spacing) {
	      this.activity.showDialog(0);
	    } else if (view.getId() == R.id.btnBack) {
		  this.activity.finish();
	    } else if (view.getId() == R.id.font_padding) {
		  // A view with any other id is ignored.
		  this.activity.showDialog(3);
	    }
	}
}
