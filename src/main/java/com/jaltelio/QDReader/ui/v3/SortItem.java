package com.jaltelio.QDReader.ui.v3;

/**
 * Checked state of one genre in AllFinishedFifterActivity's grid.
 */
final class SortItem {
	private boolean checked;

	SortItem(boolean checked) {
		this.checked = checked;
	}

	final boolean isChecked() {
		return checked;
	}

	final void setChecked(boolean checked) {
		this.checked = checked;
	}
}
