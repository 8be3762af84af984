/*
 * Starts a pull-to-refresh list's refresh when the bound view is clicked, unless a refresh is
 * already running.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

    /**
     * Default Constructor
     * @param listView
     *            the value of {@link DropDownToRefreshListView}
     */
    private RefreshClickListener(
            DropDownToRefreshListView listView) {
        this.listView = listView;
    }

    /**
     * The byte argument is ignored; this only delegates to the private constructor.
     */
    RefreshClickListener(DropDownToRefreshListView listView, byte b) {
        this(listView);
    }

    @Override
    public final void onClick(View v) {
        // Checking the state first keeps repeated taps from restarting a refresh that is still in
        // progress.
        if (DropDownToRefreshListView.getState(listView) != RefreshState.REFRESHING) {
            listView.setRefreshing();
        }
    }

    /** The {@link DropDownToRefreshListView}*/
    final DropDownToRefreshListView listView;

}
