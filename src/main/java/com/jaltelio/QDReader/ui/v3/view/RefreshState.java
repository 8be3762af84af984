package com.jaltelio.QDReader.ui.v3.view;

/**
 * States of DropDownToRefreshListView's header.
 */
enum RefreshState {
    CLICK_TO_REFRESH,
    DROP_DOWN_TO_REFRESH,
    RELEASE_TO_REFRESH,
    REFRESHING
}
