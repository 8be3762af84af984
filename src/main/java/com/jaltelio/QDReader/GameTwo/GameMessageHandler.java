/*
 * Receives loaded message pages for the message view. Code 1 clears the notification, then either
 * appends the JSON page and advances paging or, when there is no result, shows the empty view and
 * hides the progress bar.
 */
package com.jaltelio.QDReader.GameTwo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jaltelio.QDReader.Game.GameBaseActivity;

import org.json.JSONObject;

final class GameMessageHandler extends Handler {
    final GameMessageViewManage manage;

    GameMessageHandler(GameMessageViewManage manage) {
        this.manage = manage;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                GameMessageViewManage.getActivity(manage);
                GameBaseActivity.clearNotification(GameMessageViewManage.getContext(manage));
                JSONObject nsJs = (JSONObject) msg.obj;
                if (nsJs != null && !nsJs.equals("")) {
                    GameMessageViewManage.appendMessages(manage, nsJs);
                    GameMessageViewManage.getLoadingText(manage).setText("点击加载更多");
                    // The page index moves forward only after a non-null page is appended, so 2
                    // becomes 3; a null result leaves it unchanged.
                    GameMessageViewManage.setPageIndex(manage, GameMessageViewManage.getPageIndex(manage) + 1);
                    return;
                } else {
                    GameMessageViewManage.getEmptyView(manage).setVisibility(View.VISIBLE);
                    GameMessageViewManage.getProgressBar(manage).setVisibility(View.GONE);
                    return;
                }
            default:
                return;
        }
    }
}
