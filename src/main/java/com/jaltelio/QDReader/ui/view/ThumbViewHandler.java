/*
 * Applies a finished query on the view's own thread. Message 0 creates and attaches the adapter on
 * first use, copies queriedBooks into books, recomputes column metrics, updates the empty panel,
 * notifies the adapter and hides the spinner; other message codes are ignored.
 */
package com.jaltelio.QDReader.ui.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ThumbViewHandler extends Handler {
    final BookcaseThumbView owner;

    ThumbViewHandler(final BookcaseThumbView bookcaseThumbView) {
        this.owner = bookcaseThumbView;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                if (owner.adapter == null) {
                    owner.adapter = new ThumbGridAdapter(owner);
                    owner.listView.setAdapter(owner.adapter);
                }
                owner.books = owner.queriedBooks;
                owner.adapter.computeColumnMetrics();
                owner.updateEmptyState();
                BookcaseThumbView.refreshFromHandler(owner);
                owner.loadingView.setVisibility(View.GONE);
                break;
        }
    }
}
