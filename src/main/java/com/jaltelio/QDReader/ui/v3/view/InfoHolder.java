package com.jaltelio.QDReader.ui.v3.view;

/**
 * One filter option of CompleteFilterView: value is the text shown, extra the value sent to the
 * server, label the group code ("1" unit type, "2" category, "3" word range).
 */
final class InfoHolder {
	final CompleteFilterView owner;
	String value;
	String extra;
	String label;

	InfoHolder(CompleteFilterView owner) {
		this.owner = owner;
	}
}
