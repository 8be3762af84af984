/*
 * Holds a navigation row's layout and title view for reuse.
 */
package com.jaltelio.QDReader.ui.view;

import android.widget.LinearLayout;
import android.widget.TextView;

final class NavHolder {
	public LinearLayout navLayout;
	public TextView navTitle;
}
