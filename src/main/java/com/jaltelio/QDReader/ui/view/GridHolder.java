package com.jaltelio.QDReader.ui.view;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one cell of the recommend page's grids (TopGridAdapter, FootGridAdapter).
 */
final class GridHolder {
	TextView nameText;
	LinearLayout layout;
}
