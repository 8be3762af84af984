package com.jaltelio.QDReader.ui.v3;

import android.widget.SeekBar;

/**
 * Follows the font-size seek bar: progress 0..80 is size 12..92, kept in fontSizeValue and shown
 * in the dialog until it is confirmed.
 */
final class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ReadStyleActivity activity;

	FontSizeSeekListener(ReadStyleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		this.activity.fontSizeValue = String.valueOf(progress + 12);
		this.activity.fontSizeDialogText.setText("字体大小：" + this.activity.fontSizeValue);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
