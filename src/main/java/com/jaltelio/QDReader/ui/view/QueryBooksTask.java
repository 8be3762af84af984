/*
 * Runs queryBooks on a background thread, then sends message 0 so ThumbViewHandler applies the
 * result.
 */
package com.jaltelio.QDReader.ui.view;

final class QueryBooksTask implements Runnable {
    final BookcaseThumbView owner;

    QueryBooksTask(final BookcaseThumbView bookcaseThumbView) {
        this.owner = bookcaseThumbView;
    }

    @Override
    public void run() {
        BookcaseThumbView.queryBooks(this.owner);
        this.owner.handler.sendEmptyMessage(0);
    }
}
