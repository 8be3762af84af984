/*
 * Saves the no-image setting as "1" when checked and "0" otherwise. On every change it also stores
 * "1" under SettingNewIcon11.
 */
package com.jaltelio.QDReader.ui.v3;

import android.widget.CompoundButton;

final class SettingCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener
{

    SettingCheckedListener(MoreActivity activity){
		this.activity = activity;
	}
    final MoreActivity activity;
    
    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
    {
    	activity.getDataAccess().saveLabel("SettingBookStoreNoImage", isChecked ? "1" : "0");
    	activity.getDataAccess().saveLabel("SettingNewIcon11", "1");
    }
}
