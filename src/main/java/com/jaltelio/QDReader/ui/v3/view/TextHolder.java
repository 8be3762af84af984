/*
 * Row holder that caches one TextView; the byte constructor only delegates to the private one.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.TextView;

final class TextHolder {
	private TextHolder() {
	}

	TextHolder(final byte b) {
		this();
	}

	public TextView textView;
}
