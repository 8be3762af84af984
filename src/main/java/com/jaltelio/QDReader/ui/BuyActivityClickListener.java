/*
 * Maps the purchase screen's back button and three tab buttons onto the activity. Back returns a
 * cancelled result and closes the screen. Each tab snaps the activity's dragable space to its
 * page: 0, 1 or 2.
 */
package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader_C6080.R;

final class BuyActivityClickListener implements View.OnClickListener {
    final BuyActivity activity;

    BuyActivityClickListener(BuyActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.buy_back) {
            // The activity's own launching intent is handed back together with the cancelled
            // result.
            Intent intent = activity.getIntent();

            activity.setResult(Activity.RESULT_CANCELED, intent);
            activity.finish();
        } else if (v.getId() == R.id.buy_unit_rent) {
            // Each child-count check keeps snapToScreen from being asked for a page that was never
            // added; with two pages, for example, the chapter-buy tab (page 2) does nothing.
            if (activity.dragableSpace.getChildCount() > 0)
                activity.dragableSpace.snapToScreen(0);
        } else if (v.getId() == R.id.buy_unit_buy) {
            if (activity.dragableSpace.getChildCount() > 1)
                activity.dragableSpace.snapToScreen(1);
        } else if (v.getId() == R.id.buy_chapter_buy) {
            if (activity.dragableSpace.getChildCount() > 2)
                activity.dragableSpace.snapToScreen(2);
        }
    }
}
