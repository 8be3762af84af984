/*
 * Row holder that caches one TextView along with the FindViewLayout it belongs to; the byte
 * constructor only delegates to the private one.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.widget.TextView;

final class TextViewHolder {
	private TextViewHolder(final FindViewLayout findViewLayout) {
		outer = findViewLayout;
	}

	TextViewHolder(final FindViewLayout findViewLayout, final byte b) {
		this(findViewLayout);
	}

	public TextView textView;

	final FindViewLayout outer;
}
