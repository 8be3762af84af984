/*
 * Stores a color picked in the reading-style screen as a setting, written as the decimal string of
 * the int color. The foreground flag fixed at construction chooses text or background.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.ui.widget.OnColorSelectedListener;

final class ColorPickedListener implements OnColorSelectedListener {
	
	final ReadStyleActivity activity;
	
	private final boolean foreground;

	ColorPickedListener(ReadStyleActivity activity, boolean foreground) {
		super();
		this.activity = activity;
		this.foreground = foreground;
	}

	@Override
	public final void onColorSelected(int color) {
		if (this.foreground){
			this.activity.getDataAccess().saveLabel("SettingFontColor", String.valueOf(color));
		}else{
			this.activity.getDataAccess().saveLabel("SettingBackColor", String.valueOf(color));
			// A background color choice also overwrites the background image setting with "-999".
			this.activity.getDataAccess().saveLabel("SettingBackImage", "-999");
		}
	}
}
