/*
 * Routes clicks in the user center by view id. The charge, bag, charge log, history and logout
 * buttons all ask the activity for a login, and the settings button opens settings.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;

import com.jaltelio.QDReader_C6080.R;

final class UserCenterClickListener implements View.OnClickListener {

    /**
     * Default Constructor
     * @param userCenterView
     *            The value of {@link UserCenterView}
     */
    UserCenterClickListener(UserCenterView userCenterView) {

        this.userCenterView = userCenterView;
    }

    @Override
    public final void onClick(View v) {

        // Ids not listed here fall through the switch, so their clicks do nothing.
        switch (v.getId()) {
            case R.id.bookstore_usercenter_charge:
            case R.id.buy_bag_btn:
            case R.id.bookstore_usercenter_chargelog:
            case R.id.bookstore_usercenter_history:
            case R.id.bookstore_usercenter_logout:
                userCenterView.activity.promptLogin();
                break;
            case R.id.usercenter_setting_btn:
                userCenterView.openSettings();
                break;
        }

    }

    /** The {@link UserCenterView}. */
    final UserCenterView userCenterView;

}
