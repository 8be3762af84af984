package com.jaltelio.QDReader.ui;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * Results of BuyChapterActivity's worker threads: what 1 the buy info, what 2 a purchase, what 4
 * one page of the chapter list.
 */
final class BuyChapterHandler extends Handler {
    final BuyChapterActivity activity;

    BuyChapterHandler(BuyChapterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
        case 1:
            if (msg.obj == null) {
                activity.loadingLayout.setVisibility(android.view.View.GONE);
                BuyChapterActivity.postToast(activity, "获取信息出错，请检查网络");
                return;
            }
            activity.hasChapterInfo = true;
            activity.loadingLayout.setVisibility(android.view.View.GONE);
            activity.contentLayout.setVisibility(android.view.View.VISIBLE);
            BuyChapterActivity.applyBuyInfo(activity, (JSONObject) msg.obj);
            break;
        case 2:
            handleBuyResult((JSONObject) msg.obj, msg.arg1, msg.arg2, msg.getData().getString("Ids"));
            break;
        case 4:
            if (msg.obj == null) {
                // The page that failed is asked for again by the next "load more" click.
                if (activity.pageIndex > 1) {
                    activity.pageIndex--;
                }
                activity.chapterProgress.setVisibility(android.view.View.GONE);
                activity.bookListView.setVisibility(android.view.View.VISIBLE);
                activity.footerNameText.setText("加载失败，点击重试");
                return;
            }
            BuyChapterActivity.applyChapterList(activity, (JSONObject) msg.obj);
            break;
        default:
            break;
        }
    }

    private void handleBuyResult(JSONObject response, int type, int count, String ids) {
        activity.loadingLayout.setVisibility(android.view.View.GONE);
        activity.contentLayout.setVisibility(android.view.View.VISIBLE);
        if (response == null) {
            BuyChapterActivity.postToast(activity, "访问网络失败,请检查网络");
            return;
        }
        int result = response.optInt("Result", -1);
        String message = response.optString("Message", "订阅失败");
        if (result >= 0) {
            // The ids bought go back to the reader: the whole list for a batch, otherwise the
            // current chapter, from which the reader counts forward or reloads.
            java.util.ArrayList<Integer> chapterIds = new java.util.ArrayList<Integer>();
            if (type == 3 && ids != null && ids.length() > 0) {
                for (String id : ids.split(",")) {
                    try {
                        chapterIds.add(Integer.valueOf(id.trim()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                chapterIds.add(Integer.valueOf(activity.chapterId));
            }
            activity.setResultAndFinish(type, count, chapterIds);
            return;
        }
        // -2 is an expired session: the confirm leads to login. Any other failure leads to the
        // charge screen.
        activity.needCharge = (result != -2);
        new ConfirmDialogRunnable(activity, message).run();
    }
}
