package com.jaltelio.QDReader.reader;

/**
 * The reader menu's mode while one of its sub-menus (a settings panel such as brightness or
 * font) is open under the bars: the menu shows the bars together with that panel.
 */
public final class SubMenuMode {
	/** Which sub-menu panel is open. */
	public final int panel;

	public SubMenuMode(int panel) {
		this.panel = panel;
	}
}
