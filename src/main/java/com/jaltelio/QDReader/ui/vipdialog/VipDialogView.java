package com.jaltelio.QDReader.ui.vipdialog;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.BuyActivity;
import com.jaltelio.QDReader.ui.CompletionCallback;

/**
 * The VIP purchase notice shown over the buy screen: the reader's balance against what the
 * chapters cost, and a button that closes it through the dismiss callback.
 */
public class VipDialogView extends LinearLayout implements View.OnClickListener {
	private final BuyActivity activity;
	private CompletionCallback dismissCallback;

	public VipDialogView(BuyActivity activity) {
		super(activity);
		this.activity = activity;
		setOrientation(VERTICAL);
		int pad = activity.dpToPx(16);
		setPadding(pad, pad, pad, pad);
		setBackgroundColor(0xFFFFFFFF);

		TextView title = new TextView(activity);
		title.setText("VIP章节订阅");
		title.setTextSize(18f);
		title.setTextColor(0xFF000000);
		title.setGravity(Gravity.CENTER);
		addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		TextView message = new TextView(activity);
		message.setTextColor(0xFF333333);
		message.setPadding(0, pad / 2, 0, pad / 2);
		message.setText(buildMessage());
		addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		Button okButton = new Button(activity);
		okButton.setText("知道了");
		okButton.setOnClickListener(this);
		addView(okButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private String buildMessage() {
		StringBuilder text = new StringBuilder();
		text.append("VIP章节需订阅后阅读，订阅后可永久阅读。\n");
		text.append("您的余额：").append(activity.balance).append("点");
		if (activity.isAutoBuy == 1) {
			text.append("\n已开启自动订阅，阅读到VIP章节时将自动扣费。");
		}
		return text.toString();
	}

	/** Called once the reader closes the notice. */
	public final void setDismissCallback(CompletionCallback callback) {
		this.dismissCallback = callback;
	}

	@Override
	public void onClick(View v) {
		if (dismissCallback != null) {
			dismissCallback.onComplete();
		}
	}
}
