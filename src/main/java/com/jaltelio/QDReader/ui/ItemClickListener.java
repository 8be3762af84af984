package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Toggles one book's position in the batch selection.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    final BatchBookActivity activity;

    ItemClickListener(BatchBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Boxed, so remove works by value rather than by index.
        Integer index = Integer.valueOf(position);
        if (activity.selectedIndices.contains(index)) {
            activity.selectedIndices.remove(index);
        } else {
            activity.selectedIndices.add(index);
        }
        activity.adapter.notifyDataSetChanged();
    }
}
