/*
 * Handles clicks on the extend-monthly-bag screen by view id. When chargeRequired is set, the OK
 * button sends the user to the charge screen with source BuyChapter and closes this screen.
 * Otherwise it sends an action for the selected item's TypeId. The back button finishes the
 * activity.
 */
package com.jaltelio.QDReader.ui.v3;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.ChargeMainActivity;
import com.jaltelio.QDReader_C6080.R;

import org.json.JSONObject;

final class ExtendMonthBagClickListener implements View.OnClickListener {
    final ExtendMonthBagActivity activity;

    ExtendMonthBagClickListener(ExtendMonthBagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.extend_month_bag_ok_btn) {
            if (this.activity.chargeRequired) {
                Intent it = new Intent(this.activity, ChargeMainActivity.class);
                it.putExtra("Source", "BuyChapter");
                this.activity.startActivity(it);
                this.activity.finish();
                return;
            }
            JSONObject selectedItem = ExtendMonthBagActivity.getSelectedItem(this.activity);
            if (selectedItem != null) {
                int id = selectedItem.optInt("TypeId", 0);
                // The action type is 2 for an item with an AddAmount key and 1 otherwise; a TypeId
                // that is absent or 0 sends nothing.
                int actionType = 1;
                if (selectedItem.has("AddAmount")) {
                    actionType = 2;
                }
                String actionLog = "ActionType:" + actionType;
                if (id != 0) {
                    ExtendMonthBagActivity.sendAction(this.activity, actionType, id);
                    return;
                }
                return;
            }
            return;
        }
        if (view.getId() == R.id.extend_month_bag_back) {
            this.activity.finish();
        }
    }
}
