package com.jaltelio.QDReader.ui.v3.view;

import android.widget.CompoundButton;

import com.jaltelio.QDReader.DataAccess.SettingsStore;

/**
 * The "don't ask again" box of the month-ticket question: ticked, later tickets are given without
 * asking (SettingAutoMonthTicket "1").
 */
final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final InteractionView owner;

	CheckChangeListener(InteractionView owner) {
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SettingsStore.putString(owner.activity.getDataAccess(), "SettingAutoMonthTicket", isChecked ? "1" : "0");
	}
}
