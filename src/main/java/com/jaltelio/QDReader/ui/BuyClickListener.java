package com.jaltelio.QDReader.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The buttons and text links of BuyChapterActivity.
 */
final class BuyClickListener implements View.OnClickListener {
    final BuyChapterActivity activity;

    BuyClickListener(BuyChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v == activity.btnBuyAll) {
            BuyChapterActivity.showBuyConfirm(activity);
        } else if (v == activity.btnBuyChapter) {
            // The current chapter plus any ticked ones.
            BuyChapterActivity.showBatchBuyConfirm(activity);
        } else if (v == activity.btnBuyForward) {
            BuyChapterActivity.showForwardChoices(activity);
        } else if (v == activity.chargeText || v == activity.charge2Text) {
            Intent intent = new Intent(activity, ChargeMainActivity.class);
            intent.putExtra("Source", "BuyChapter");
            // 103 brings the activity back to a reload of the balance.
            activity.startActivityForResult(intent, 103);
        } else if (v == activity.btnBack) {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else if (v == activity.autoBuyTxt) {
            activity.autoBuyCheck.toggle();
        } else if (v == activity.updateNotifyTxt) {
            BuyChapterActivity.toggleUpdateNotify(activity);
        }
    }
}
