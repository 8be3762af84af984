package com.jaltelio.QDReader.ui.v3.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.jaltelio.QDReader.ui.v3.BugMonthBagActivity;

/**
 * Shows the outcome of a rent. flag is the number of units the month bag could not cover: when it
 * is positive the dialog offers buying a bag. A closing screen gets a toast instead.
 */
final class MessageRunnable implements Runnable {
	final RentUnitView owner;
	private final String message;
	private final int flag;

	MessageRunnable(RentUnitView owner, String message, int flag) {
		this.owner = owner;
		this.message = message;
		this.flag = flag;
	}

	@Override
	public final void run() {
		if (owner.activity.isFinishing()) {
			Toast.makeText(owner.activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton("确定", null);
		if (flag > 0) {
			builder.setNegativeButton("购买月租包", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					RentClickListener.openMonthBag(owner, BugMonthBagActivity.class, RentClickListener.REQUEST_BUY_BAG);
				}
			});
		}
		builder.show();
	}
}
