package com.jaltelio.QDReader.ui.v3;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.SettingsStore;
import com.jaltelio.QDReader.network.Task;
import com.jaltelio.QDReader.ui.AboutActivity;
import com.jaltelio.QDReader.ui.AutoBuyActivity;
import com.jaltelio.QDReader.ui.IntroActivity;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C6080.R;

/**
 * The one click listener of MoreActivity's rows and back button: it tells them apart by id and
 * opens the screen or dialog of each (login, auto-buy, notices, reset, intro, update check,
 * feedback, about, reading style, display and speech settings).
 */
final class MoreRowClickListener implements View.OnClickListener {
	static final String FEEDBACK_URL = "http://4.if.bookapp.example/Feedback.aspx";

	final MoreActivity activity;

	MoreRowClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	static MoreActivity getActivity(MoreRowClickListener dialog) {
		return dialog.activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.isFinishing()) {
			return;
		}
		int id = v.getId();
		if (id == R.id.btnBack) {
			activity.finish();
		} else if (id == R.id.normal_login) {
			if (BaseActivity.isLoggedIn()) {
				new AlertDialog.Builder(activity).setTitle("提示").setMessage("确定要注销当前账号吗？")
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activity.logout();
								Toast.makeText(activity, "已注销", Toast.LENGTH_SHORT).show();
							}
						}).setNegativeButton("取消", null).show();
			} else {
				activity.promptLogin();
			}
		} else if (id == R.id.normal_autobuy) {
			activity.startActivity(new Intent(activity, AutoBuyActivity.class));
		} else if (id == R.id.normal_updatenotify) {
			chooseSwitch("书架更新提醒", "SettingUpdateNotify");
		} else if (id == R.id.normal_message) {
			chooseSwitch("消息推送", "SettingMessageNotify");
		} else if (id == R.id.normal_shelf) {
			// The row toggles its switch as a tap on the switch would, restart notice included.
			((CheckBox) v.findViewById(R.id.normal_shelf_check)).performClick();
		} else if (id == R.id.other_reset) {
			new AlertDialog.Builder(activity).setTitle("提示").setMessage("重置将清除所有设置并退出软件，确定吗？")
					.setPositiveButton("确认", new ResetConfirmListener(this)).setNegativeButton("取消", null).show();
		} else if (id == R.id.other_intro) {
			activity.startActivity(new Intent(activity, IntroActivity.class));
		} else if (id == R.id.other_updateversion) {
			ProgressDialog progress = ProgressDialog.show(activity, null, "正在检查更新...", true, true);
			new Thread(new DialogTask(this, new Task(activity, new UpdateCheckCallback(this, progress)))).start();
		} else if (id == R.id.other_feedback) {
			SettingsStore.putString(activity.getDataAccess(), "SettingFeedBackNew", "0");
			activity.redPointIcon.setVisibility(View.GONE);
			activity.openUrl(FEEDBACK_URL);
		} else if (id == R.id.other_about) {
			activity.startActivity(new Intent(activity, AboutActivity.class));
		} else if (id == R.id.read_style) {
			activity.startActivity(new Intent(activity, ReadStyleActivity.class));
		} else if (id == R.id.screen_show) {
			openSystemSettings(new Intent(Settings.ACTION_DISPLAY_SETTINGS));
		} else if (id == R.id.read_tts) {
			openSystemSettings(new Intent("com.android.settings.TTS_SETTINGS"));
		}
	}

	/**
	 * An on/off choice saved as "1"/"0" under key.
	 */
	private void chooseSwitch(String title, final String key) {
		int checked = "0".equals(SettingsStore.getString(activity.getDataAccess(), key, "1")) ? 1 : 0;
		new AlertDialog.Builder(activity).setTitle(title)
				.setSingleChoiceItems(new String[] { "开启", "关闭" }, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SettingsStore.putString(activity.getDataAccess(), key, which == 0 ? "1" : "0");
						dialog.dismiss();
					}
				}).show();
	}

	private void openSystemSettings(Intent intent) {
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			activity.toastHelper.show(activity, "本机不支持此设置", 0);
		}
	}
}
