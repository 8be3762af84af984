package com.jaltelio.QDReader.ui;

import android.os.Message;

import org.json.JSONObject;

/**
 * Run on the activity's task runner when the VIP upgrade panel opens: asks whether the user can
 * upgrade and hands the reply ({Result, Message}) to the panel's handler as what 2.
 */
final class BuyForwardListener implements Runnable {
    final VipUpgradeView vipView;

    BuyForwardListener(VipUpgradeView vipView) {
        this.vipView = vipView;
    }

    @Override
    public final void run() {
        JSONObject json = vipView.apiLoader.requestJson("http://4.if.bookapp.example/api/VipUpgrade.ashx?a=q");
        vipView.lastUpdateTime = System.currentTimeMillis();
        Message message = new Message();
        message.what = 2;
        message.obj = json;
        vipView.handler.sendMessage(message);
    }
}
