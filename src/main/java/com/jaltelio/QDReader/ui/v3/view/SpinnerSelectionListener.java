/*
 * Reacts to each gallery selection after the first by starting a new thread that runs
 * DelayedUiRunnable with the selected position.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener implements
		AdapterView.OnItemSelectedListener {
	@Override
	public final void onItemSelected(final AdapterView parent,
			final View view, final int position, final long id) {
		// the first selection fired on setup is ignored
		if (initialized) {
			new Thread(new DelayedUiRunnable(this, position)).start();
		}
		// Because the flag is set after the check, only the very first callback is skipped, and
		// every later one starts its own thread.
		initialized = true;
	}

	@Override
	public final void onNothingSelected(final AdapterView parent) {
	}

	SpinnerSelectionListener(final FindViewLayout findViewLayout) {
		outer = findViewLayout;
		initialized = false;
	}

	/**
	 * Static accessor for the host view, for code that holds only this listener.
	 */
	static FindViewLayout getOuter(
			final SpinnerSelectionListener spinnerSelectionListener) {
		return spinnerSelectionListener.outer;
	}

	private boolean initialized;

	final FindViewLayout outer;
}
