package com.jaltelio.QDReader.ui;

import android.graphics.Color;
import android.view.View;

import com.jaltelio.QDReader.ui.v3.view.BuyChapterView;
import com.jaltelio.QDReader.ui.v3.view.RentUnitView;
import com.jaltelio.QDReader.ui.view.OnTabChangeListener;

/**
 * Page callback of the buy screen's DragableSpace: the int is the page index.
 */
final class SpaceCallback implements OnTabChangeListener {
    final BuyActivity activity;

    SpaceCallback(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTabSelected(int index) {
        // Loads the selected page and marks its tab.
        BuyActivity.applyBuyState(activity, index, activity.leaseShown);
    }

    @Override
    public final void onTabScrolled(int index) {
        // While dragging only the tab colours follow the page under the finger; the page itself
        // is loaded when it is selected.
        View child = activity.dragableSpace.getChildAt(index);
        if (child == null) {
            return;
        }
        activity.unitRentButton.setTextColor(child instanceof RentUnitView ? Color.WHITE : Color.BLACK);
        activity.buyChapterButton.setTextColor(child instanceof BuyChapterView ? Color.WHITE : Color.BLACK);
        activity.unitBuyButton.setTextColor(child == activity.unitBuyView ? Color.WHITE : Color.BLACK);
    }
}
