/*
 * Keeps MessageChargeActivity's selected charge option in step with its spinner. It copies the
 * key, value and coin count at the chosen position and shows the coin count in red.
 */
package com.jaltelio.QDReader.ui.v3;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

final class ChargeSpinnerListener implements AdapterView.OnItemSelectedListener {
    ChargeSpinnerListener(MessageChargeActivity activity){
        this.activity = activity;
    }
    final MessageChargeActivity activity;
    
    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The three lists are read at one index, so they must stay parallel and cover every
        // spinner position.
        activity.selectedChargeKey = (String) activity.chargeKeys.get(position);
        activity.selectedChargeValue = (String) activity.chargeValues.get(position);
        activity.selectedChargeCoins = (Integer) activity.chargeCoins.get(position);
        activity.chargeInfoView.setText(Html.fromHtml((new StringBuilder("\u5145\u503C\u8D77\u70B9\u5E01: <font color='red'>")).append(activity.selectedChargeCoins).append("</font>\u8D77\u70B9\u5E01").toString()));
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview)
    {
    }
}
