package com.jaltelio.QDReader.ui.v3.view;

/**
 * What DropDownToRefreshListView runs when a refresh starts; the owner calls the list's
 * onRefreshComplete once the new data is in.
 */
public interface DropDownRefreshListener {
    void onRefresh();
}
