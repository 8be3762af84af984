/*
 * Dialog confirm handler that clears the game messages. It passes the first entry's news id to
 * deleteMessage, empties the in-memory list, clears the notification, removes the load-more
 * footer, refreshes the adapter and hides the clear button.
 */
package com.jaltelio.QDReader.GameTwo;

import android.content.DialogInterface;
import android.view.View;

import com.jaltelio.QDReader.Game.GameBaseActivity;

final class MessageClearClickListener implements DialogInterface.OnClickListener {
    final GameMessageViewManage manage;

    MessageClearClickListener(GameMessageViewManage manage) {
        this.manage = manage;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // An empty list skips deleteMessage because get(0) would throw; the rest of the clearing
        // still runs.
        if (GameMessageViewManage.getMessageList(manage).size() != 0) {
            ((GameBaseActivity) GameMessageViewManage.getActivity(manage)).deleteMessage(GameMessageViewManage.getMessageList(manage).get(0).getNewsId());
        }
        GameMessageViewManage.getMessageList(manage).clear();
        GameMessageViewManage.getActivity(manage);
        GameBaseActivity.clearNotification(GameMessageViewManage.getContext(manage));
        GameMessageViewManage.getListView(manage).removeFooterView(GameMessageViewManage.getFooterView(manage));
        GameMessageViewManage.getAdapter(manage).refresh();
        GameMessageViewManage.getClearView(manage).setVisibility(View.GONE);
    }
}
