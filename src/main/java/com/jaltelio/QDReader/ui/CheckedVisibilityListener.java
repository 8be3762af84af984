/*
 * Checkbox listener that keeps the controller's target view and its autoHide flag in opposite
 * states: checked hides the view (GONE) and turns autoHide on, unchecked shows it and turns
 * autoHide off.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.widget.CompoundButton;

final class CheckedVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final ReadMenuController controller;

    CheckedVisibilityListener(ReadMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final void onCheckedChanged(CompoundButton cb, boolean isChecked) {
        if (!isChecked) {
            ReadMenuController.findTargetView(controller).setVisibility(View.VISIBLE);
            controller.autoHide = false;
        } else {
            ReadMenuController.findTargetView(controller).setVisibility(View.GONE);
            controller.autoHide = true;
        }
    }
}
