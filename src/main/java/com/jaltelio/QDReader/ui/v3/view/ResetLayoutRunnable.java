package com.jaltelio.QDReader.ui.v3.view;

final class ResetLayoutRunnable implements Runnable {

    /**
     * Default Constructor
     * @param extendView
     *            the value for the {@link ExtendView}
     */
    ResetLayoutRunnable(final ExtendView extendView) {

        this.extendView = extendView;

    }

    @Override
    public final void run() {

        //Reset Collapse to false
        extendView.collapsed = false;

        //Force the view to lay out again
        extendView.requestLayout();

    }

    /** The extendView. */
    final ExtendView extendView;

}
