/*
 * Keeps the detail page's indicator dots in step with the selected item: each selection passes the
 * new position and the manager's dot views to updateDots, and clearing the selection changes
 * nothing.
 */
package com.jaltelio.QDReader.GameTwo;

import android.view.View;
import android.widget.AdapterView;

final class GameDetailSpinnerListener implements AdapterView.OnItemSelectedListener {
    final GameDetailViewManage manage;

    GameDetailSpinnerListener(GameDetailViewManage manage) {
        this.manage = manage;
    }

    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        GameDetailViewManage.updateDots(position, GameDetailViewManage.dotViewsOf(manage));
    }

    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
