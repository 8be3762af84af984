package com.jaltelio.QDReader.ui.v3;

import android.view.View;
import android.widget.ImageView;

/**
 * Toggles one genre of the grid and shows or hides its check mark (INVISIBLE keeps its space).
 */
final class SortItemClickListener implements View.OnClickListener {
	final AllFinishedFilterAdapter adapter;
	private final ImageView checkImage;
	private final int position;

	SortItemClickListener(AllFinishedFilterAdapter adapter, ImageView checkImage, int position) {
		this.adapter = adapter;
		this.checkImage = checkImage;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		SortItem item = AllFinishedFifterActivity.getSortItems(AllFinishedFilterAdapter.getActivity(adapter)).get(position);
		item.setChecked(!item.isChecked());
		checkImage.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
	}
}
