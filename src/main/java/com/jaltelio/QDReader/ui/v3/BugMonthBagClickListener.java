/*
 * Handles the confirm tap on the monthly-bag purchase screen. If the activity flags that a charge
 * is required, it opens the charge screen with source BuyChapter and closes itself. Otherwise it
 * reads the selected item's TypeId and sends an action for it.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.ChargeMainActivity;

import org.json.JSONObject;

final class BugMonthBagClickListener implements View.OnClickListener {
    final BugMonthBagActivity activity;

    BugMonthBagClickListener(BugMonthBagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.chargeRequired) {
            Intent it = new Intent(this.activity, ChargeMainActivity.class);
            it.putExtra("Source", "BuyChapter");
            this.activity.startActivity(it);
            this.activity.finish();
            return;
        }
        JSONObject selectedItem = BugMonthBagActivity.getSelectedItem(this.activity);
        if (selectedItem != null) {
            int id = selectedItem.optInt("TypeId", 0);
            // The action type is 2 when the item has an AddAmount key and 1 otherwise; an item
            // whose TypeId is missing or 0 sends nothing.
            int actionType = 1;
            if (selectedItem.has("AddAmount")) {
                actionType = 2;
            }
            String actionLog = "ActionType:" + actionType;
            if (id != 0) {
                BugMonthBagActivity.sendAction(this.activity, actionType, id);
            }
        }
    }
}
