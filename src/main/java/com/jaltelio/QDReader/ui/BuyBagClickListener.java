/*
 * Handles the bag purchase screen's buttons. Back and cancel close the screen. On OK, a user who
 * already has a bag is sent to the charge screen. Otherwise the selected bag's JSON decides the
 * purchase: its TypeId names the bag, and the action type is 2 when an AddAmount key is present
 * and 1 when it is absent.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader_C6080.R;

import org.json.JSONObject;

final class BuyBagClickListener implements android.view.View.OnClickListener {
    final BuyBagActivity activity;

    BuyBagClickListener(BuyBagActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.buy_bag_back) {
            activity.finish();
        } else if (v.getId() == R.id.rent_cancel_btn) {
            activity.finish();
        } else if (v.getId() == R.id.rent_ok_btn) {
            if (activity.hasUserBag) {
                Intent intent = new Intent(activity, ChargeMainActivity.class);
                activity.startActivity(intent);
            } else {
                JSONObject obj = (JSONObject) BuyBagActivity.getSelectedInfo(activity);
                if (obj != null) {
                    // A missing TypeId yields 0, which the check below treats as nothing to buy,
                    // so no request is submitted.
                    int bagId = obj.optInt("TypeId", 0);
                    // For example, {"TypeId":5,"AddAmount":10} submits action type 2 for bag 5,
                    // and {"TypeId":5} submits type 1.
                    int actionType = obj.has("AddAmount") ? 2 : 1;
                    String actionLog = "ActionType:" + actionType;
                    if (bagId != 0) {
                        BuyBagActivity.submitBuy(activity, actionType, bagId);
                    }
                }
            }
        }
    }
}
