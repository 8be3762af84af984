/*
 * Handles a tap on the cover ad screen by stopping its timer and then branching on actionType.
 * "Url" opens the target as a URL when mode is 0 and as a book otherwise. "ShowBook" and
 * "OpenBook" start the book detail or reading activity with the target id. Any other action type
 * only cancels the timer.
 */
package com.jaltelio.QDReader.ui;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.v3.ShowBookActivity;
import com.jaltelio.QDReader.ui.v3.TextReadActivity;

final class CoverADClickListener implements android.view.View.OnClickListener {
    final CoverADActivity activity;

    CoverADClickListener(CoverADActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The timer is cancelled before any branch runs, even when the action type matches none of
        // them.
        if (activity.timer != null) {
            activity.timer.cancel();
        }
        if ("Url".equals(activity.actionType)) {
            if (activity.mode == 0)
                activity.openUrl(activity.targetId);
            else
                activity.openBook(activity.targetId);
        } else if ("ShowBook".equals(activity.actionType)) {
            Intent intent = new Intent(activity, ShowBookActivity.class);
            intent.putExtra("QDBookId", Integer.valueOf(activity.targetId));
            activity.startActivity(intent);
            // Finishing right after starting the next activity takes the ad screen off the back
            // stack, so back does not return to it.
            activity.finish();
        } else if ("OpenBook".equals(activity.actionType)) {
            Intent intent = new Intent(activity, TextReadActivity.class);
            intent.putExtra("BookId", Integer.valueOf(activity.targetId));
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
