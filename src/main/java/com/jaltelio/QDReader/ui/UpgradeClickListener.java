package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

/**
 * The VIP upgrade panel: charge opens the charge screen, update asks for the upgrade (at most once
 * a second), the cross closes the panel.
 */
final class UpgradeClickListener implements View.OnClickListener {
    final VipUpgradeView vipView;

    UpgradeClickListener(VipUpgradeView vipView) {
        this.vipView = vipView;
    }

    @Override
    public final void onClick(View v) {
        if (v == vipView.chargeLayout) {
            vipView.activity.startActivity(new Intent(vipView.activity, ChargeMainActivity.class));
        } else if (v == vipView.updateLayout) {
            long now = System.currentTimeMillis();
            if (now - vipView.lastClickTime < 1000L) {
                return;
            }
            vipView.lastClickTime = now;
            VipUpgradeView.startUpgrade(vipView);
        } else if (v == vipView.cancelImage) {
            vipView.userCenterView.dismissPopup();
        }
    }
}
