/*
 * Animation listener that, when its animation ends, reveals and animates in the top and bottom
 * bars, plus the sub-menu when the menu is in a SubMenuMode, so the bars enter only after that
 * animation finishes.
 */
package com.jaltelio.QDReader.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.reader.SubMenuMode;

final class MenuAnimationListener implements Animation.AnimationListener {
    final ReadMenuController controller;

    MenuAnimationListener(ReadMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Orientation 1 re-lays out the top bar full width and wrap height, pushed down by
        // menuView.topMargin; otherwise its existing layout stays.
        if (controller.menuView.orientation == 1) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
            params.setMargins(0, controller.menuView.topMargin, 0, 0);
            controller.topBar.setLayoutParams(params);
        }
        controller.topBar.setVisibility(View.VISIBLE);
        controller.topBar.startAnimation(controller.topInAnim);
        controller.bottomBar.setVisibility(View.VISIBLE);
        controller.bottomBar.startAnimation(controller.bottomInAnim);
        if (controller.menuView.menuMode instanceof SubMenuMode) {
            controller.subMenu.setVisibility(View.VISIBLE);
            controller.subMenu.startAnimation(controller.subInAnim);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
