/*
 * Click handler for the charge screen: the pay control starts payment through
 * MessageChargeActivity.pay, back closes the screen, and other ids are ignored.
 */
package com.jaltelio.QDReader.ui.v3;

import android.view.View;

import com.jaltelio.QDReader_C6080.R;

/**
 * 返回与支付按钮的点击事件
 *
 */
final class MessageChargeClickListener implements View.OnClickListener {

	final MessageChargeActivity activity;
	MessageChargeClickListener(MessageChargeActivity messagechargeactivity) {
		super();
		activity = messagechargeactivity;
	}

	@Override
	public final void onClick(View v) {
		switch(v.getId()){
		case R.id.pay:
			MessageChargeActivity.pay(activity);
			break;
		case R.id.back:
			activity.finish();
			break;
		}
	}
}
