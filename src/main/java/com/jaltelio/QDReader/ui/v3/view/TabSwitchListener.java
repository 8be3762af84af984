package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jaltelio.QDReader.ui.view.Interaction_base;
import com.jaltelio.QDReader.ui.view.OnTabChangeListener;

/**
 * Keeps InteractionView.activePanel on the panel of the tab shown (null on the forum tab) and
 * closes the keyboard a panel's text box may have left open.
 */
final class TabSwitchListener implements OnTabChangeListener {
	final InteractionView owner;

	TabSwitchListener(InteractionView owner) {
		this.owner = owner;
	}

	@Override
	public final void onTabSelected(int index) {
		View page = owner.tabCenter.getTabView(index);
		owner.activePanel = page instanceof Interaction_base ? (Interaction_base) page : null;
		InputMethodManager imm = (InputMethodManager) owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(owner.getWindowToken(), 0);
		}
	}

	/** A tap on a title: the index is the tab's, as for a drag. */
	@Override
	public final void onTabScrolled(int index) {
		onTabSelected(index);
	}
}
