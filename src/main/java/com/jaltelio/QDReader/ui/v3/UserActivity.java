package com.jaltelio.QDReader.ui.v3;

import android.os.Bundle;
import android.widget.ListView;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.model.DownloadRecord;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

import java.util.ArrayList;

/**
 * The users signed in on this device. A tap on another user makes that user the current one; the
 * row's button forgets a user.
 */
public class UserActivity extends BaseActivity {
	/** The signed-in user; a record with id 0 when nobody is signed in. */
	DownloadRecord currentSelection;
	ArrayList<DownloadRecord> users = new ArrayList<DownloadRecord>();
	ListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_list);
		ListView listView = (ListView) findViewById(R.id.user_list);
		adapter = new ListAdapter(this);
		listView.setAdapter(adapter);
		loadUsers();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadUsers();
	}

	private void loadUsers() {
		application.loadUser();
		// Nobody signed in: a record of id 0 (id|name|url|size|state|path|...), which no saved user has.
		currentSelection = application.user != null ? application.user : DownloadRecord.parse("0|||0|0||0");
		users = getDataAccess().getUserRecords();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Makes record the signed-in user: its token becomes the stored one. Its server session token
	 * is not kept per user, so it is cleared and asked for again at the next request that needs it.
	 */
	final void refreshSelection(DownloadRecord record) {
		SettingsStore.putString(getDataAccess(), "SettingUserToken", record.rawData);
		SettingsStore.putString(getDataAccess(), "SettingCmfuToken", "");
		application.user = record;
		toastHelper.show(this, "已切换到" + record.name, 0);
		loadUsers();
	}
}
