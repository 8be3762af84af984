/*
 * Toggles filtering: when the button reads 筛选 ("filter") the adapter applies the filter, and for
 * any other text it resets it.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

final class FilterClickListener implements View.OnClickListener {
    final FilterActivity activity;

    FilterClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.filterButton.getText().equals("筛选")) {
            this.activity.adapter.applyFilter();
        } else {
            this.activity.adapter.resetFilter();
        }
    }
}
