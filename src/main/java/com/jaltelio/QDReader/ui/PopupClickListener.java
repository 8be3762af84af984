package com.jaltelio.QDReader.ui;

import android.view.View;

import com.jaltelio.QDReader.ui.v3.view.UnitPopupView;

/**
 * Buttons of the unit popup: "buy all" opens the unit-buy page, "buy forward" the chapter page,
 * back just closes the popup.
 */
final class PopupClickListener implements View.OnClickListener {
    final BuyActivity activity;

    PopupClickListener(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        UnitPopupView popupView = activity.unitPopup == null ? null : (UnitPopupView) activity.unitPopup.getContentView();
        activity.dismissUnitPopup();
        if (popupView == null) {
            return;
        }
        if (v == popupView.buyAllButton) {
            int index = activity.dragableSpace.indexOfChild(activity.unitBuyView);
            if (index >= 0) {
                activity.dragableSpace.snapToScreen(index);
            }
        } else if (v == popupView.buyForwardButton) {
            int index = activity.dragableSpace.indexOfChild(activity.chapterBuyView);
            if (index >= 0) {
                activity.dragableSpace.snapToScreen(index);
            }
        }
    }
}
