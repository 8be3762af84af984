/*
 * Closes the charge-log screen when the clicked view is the bookstore_back button; clicks on any
 * other view it is attached to are ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C6080.R;

final class ChargeLogBackListener implements View.OnClickListener {
    final BookStore_UserCenter_ChargeLogActivity activity;

    ChargeLogBackListener(BookStore_UserCenter_ChargeLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.bookstore_back) {
            this.activity.finish();
        }
    }
}
