package com.jaltelio.QDReader.ui;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.NetworkApi;

/**
 * Shared by the two check boxes of BuyChapterActivity: update-notify toggles the book's flag,
 * auto-buy is sent to the server on its own thread.
 */
final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final BuyChapterActivity activity;

    CheckChangeListener(BuyChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (button == activity.updateNotifyCheck) {
            BuyChapterActivity.toggleUpdateNotify(activity);
        } else if (button == activity.autoBuyCheck) {
            final int value = isChecked ? 1 : 0;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new NetworkApi.ChapterRequest(activity, activity.bookId).setAutoBuy(activity.bookId, value);
                    activity.isAutoBuy = value;
                    BuyChapterActivity.postToast(activity, value == 1 ? "已开启自动订阅" : "已取消自动订阅");
                }
            }).start();
        }
    }
}
