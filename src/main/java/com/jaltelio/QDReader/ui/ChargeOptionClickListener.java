/*
 * Starts the charge flow for one payment option of ChargeMainActivity and records that option as
 * the latest charge. The key picks the target screen and its extras, and any unmatched key opens
 * url through the activity. The history holds two slots in SettingsStore: slot 1 moves into slot 2
 * and the new option fills slot 1. The activity's fields and labels are then reloaded from
 * storage.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.alipay.AlipayChargeActivity;
import com.jaltelio.QDReader.ui.v3.MessageChargeActivity;
import com.jaltelio.QDReader.ui.v3.UnicomCdmaMessageChargeActivity;

final class ChargeOptionClickListener implements View.OnClickListener {
    final ChargeMainActivity activity;
    /**
     * A null or empty key makes the click do nothing beyond the log line: no screen, no event and
     * no history change.
     */
    private final String key;
    private final String url;
    private final String chargeName;

    ChargeOptionClickListener(ChargeMainActivity activity, String key, String url, String chargeName) {
        this.activity = activity;
        this.key = key;
        this.url = url;
        this.chargeName = chargeName;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        // String.valueOf lets a null key log as "null" instead of throwing.
        Log.e("key", new StringBuilder(String.valueOf(key)).toString());
        if (key != null && !"".equals(key)) {
            // Matching ignores case. The extras differ by option: the alipay shortcut gets only
            // key, the two card options get url and key, mmmarket gets only url, and umpaypay gets
            // none.
            if (key.equalsIgnoreCase("g_4_alipay_shortcut")) {
                intent = new Intent(activity, AlipayChargeActivity.class);
                intent.putExtra("key", key);
                activity.startActivity(intent);
            } else if (key.equalsIgnoreCase("g_1_alipay_debitcard")) {
                intent = new Intent(activity, AlipayChargeActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("key", key);
                activity.startActivity(intent);
            } else if (key.equalsIgnoreCase("g_4_mmmarket_shortcut")) {
                intent = new Intent(activity, IAPActivity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            } else if (key.equalsIgnoreCase("g_1_alipay_creditcard")) {
                intent = new Intent(activity, AlipayChargeActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("key", key);
                activity.startActivity(intent);
            } else if (key.equalsIgnoreCase("g_3_umpaypay_mobilesms")) {
                intent = new Intent();
                intent.setClass(activity, MessageChargeActivity.class);
                activity.startActivity(intent);
            } else if (key.equalsIgnoreCase("g_3_huajianpay_sms9165")) {
                intent = new Intent();
                intent.setClass(activity, UnicomCdmaMessageChargeActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("key", key);
                intent.putExtra("channel", "CDMA");
                activity.startActivity(intent);
            } else if (key.equalsIgnoreCase("g_3_huajianpay_sms5556")) {
                intent = new Intent();
                intent.setClass(activity, UnicomCdmaMessageChargeActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("key", key);
                intent.putExtra("channel", "WCDMA");
                activity.startActivity(intent);
            } else {
                // Any other non-empty key is handed to the activity as a URL to open.
                activity.openUrl(url);
            }
            activity.logEvent("NewCharge", key, "", "", "", activity.settings.deviceId);
            // Slot 2 is overwritten only when amountText differs from the chosen chargeName. If it
            // shows "A" and "B" is chosen, slot 2 becomes "A" with slot 1's stored url and key.
            // Choosing "A" again leaves slot 2 as it was.
            if (!(activity.amountText.getText().toString() == null || activity.amountText.getText().toString().equals(chargeName))) {
                SettingsStore.putString(activity.getDataAccess(), "SettingLastCharge2", activity.amountText.getText().toString());
                SettingsStore.putString(activity.getDataAccess(), "SettingLastChargeUrl2", SettingsStore.getString(activity.getDataAccess(), "SettingLastChargeUrl1", ""));
                SettingsStore.putString(activity.getDataAccess(), "SettingLastChargeKey2", SettingsStore.getString(activity.getDataAccess(), "SettingLastChargeKey1", ""));
            }
            // Slot 1 is always overwritten with the chosen option, after slot 2 has copied its old
            // url and key.
            SettingsStore.putString(activity.getDataAccess(), "SettingLastCharge1", chargeName);
            SettingsStore.putString(activity.getDataAccess(), "SettingLastChargeUrl1", url);
            SettingsStore.putString(activity.getDataAccess(), "SettingLastChargeKey1", key);
            // Reading back from storage keeps the activity fields equal to what was just
            // persisted.
            activity.lastCharge1 = SettingsStore.getString(activity.getDataAccess(), "SettingLastCharge1", "");
            activity.lastChargeUrl1 = SettingsStore.getString(activity.getDataAccess(), "SettingLastChargeUrl1", "");
            activity.lastChargeKey1 = SettingsStore.getString(activity.getDataAccess(), "SettingLastChargeKey1", "");
            activity.lastCharge2 = SettingsStore.getString(activity.getDataAccess(), "SettingLastCharge2", "");
            activity.lastChargeUrl2 = SettingsStore.getString(activity.getDataAccess(), "SettingLastChargeUrl2", "");
            activity.lastChargeKey2 = SettingsStore.getString(activity.getDataAccess(), "SettingLastChargeKey2", "");
            // An empty slot leaves its views as they were rather than hiding them.
            if (activity.lastCharge1 != null && activity.lastCharge1.length() > 0) {
                activity.chargeHistoryLayout.setVisibility(View.VISIBLE);
                activity.lastChargeLabel1.setVisibility(View.VISIBLE);
                // Slot 1 is shown in amountText, which is the value the next click compares
                // against chargeName.
                activity.amountText.setText(activity.lastCharge1);
            }
            if (activity.lastCharge2 != null && activity.lastCharge2.length() > 0) {
                activity.chargeHistoryLayout.setVisibility(View.VISIBLE);
                activity.lastChargeLabel2.setVisibility(View.VISIBLE);
                activity.lastChargeText2.setText(activity.lastCharge2);
            }
            // refreshLastCharge gets each slot's label, url, key and name, even when that slot is
            // empty.
            activity.refreshLastCharge(activity.lastChargeLabel1, activity.lastChargeUrl1, activity.lastChargeKey1, activity.lastCharge1);
            activity.refreshLastCharge(activity.lastChargeLabel2, activity.lastChargeUrl2, activity.lastChargeKey2, activity.lastCharge2);
        }
    }
}
